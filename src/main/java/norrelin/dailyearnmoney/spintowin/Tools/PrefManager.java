/*
 * Wraps the private spin_to_win preference file with typed getters and setters. Writes use apply,
 * so a later read sees them at once while the write to disk happens in the background.
 */
package norrelin.dailyearnmoney.spintowin.Tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file.
 */
public class PrefManager {
    public SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("spin_to_win", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    public void setString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a string.
     */
    public int getInt(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }
}
