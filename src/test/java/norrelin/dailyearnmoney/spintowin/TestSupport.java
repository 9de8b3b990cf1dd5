package norrelin.dailyearnmoney.spintowin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;

import backend.BackendServer;
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.Glob;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;

/**
 * The stand-in server, started once in-process on a free port, and waits for the app's
 * asynchronous answers. Robolectric runs the @BeforeClass of a test class that extends it before
 * it creates the application, so MyApplication loads its settings from this server.
 */
public class TestSupport {
    public static final String UID = "28e609e5ec5b38ec92896421d2555754"; // a user of stubs/data/users.json
    public static BackendServer server;

    @BeforeClass
    public static synchronized void startBackend() throws IOException {
        if (server == null) {
            server = new BackendServer(0, new File("stubs/data"));
        }
        Glob.BASE_URL = "http://localhost:" + server.port() + "/";
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a second, long enough for any answer of the local server. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for MyApplication's remote settings, so they do not change under a test. */
    public static MyApplication settingsLoaded(Context context) throws Exception {
        final MyApplication app = (MyApplication) context.getApplicationContext();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"0".equals(app.spinToWinCashAdClass.isVersion);
            }
        });
        return app;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The class name of the next screen that the activity started. */
    public static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The prefs of the registered user as sign-in stores them. */
    public static PrefManager signIn(Context context, int score) {
        PrefManager prefs = new PrefManager(context);
        prefs.setString("show", "1");
        prefs.setString(Config.KEY_NAME, "Asha Verma");
        prefs.setString(Config.KEY_EMAIL, "asha.verma@example.com");
        prefs.setString(Config.KEY_EMAIL_UID, UID);
        prefs.setString(Config.KEY_NUMBER, "9876543210");
        prefs.setInt(Config.KEY_SCORE, score);
        return prefs;
    }
}
