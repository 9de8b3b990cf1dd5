package norrelin.dailyearnmoney.spintowin.Tools;

import java.security.MessageDigest;

public class Glob {
    /**
     * The backend server; by default the stand-in server on this machine. The system property
     * spintowin.base_url, or a test, points it elsewhere.
     */
    public static String BASE_URL = System.getProperty("spintowin.base_url", "http://localhost:8080/");

    /**
     * Set when a screen is left through an interstitial; HomeActivity reloads its ad once per set.
     */
    public static boolean isBack = false;

    /**
     * Lower-case hex MD5 of the text, or "" when it cannot be computed.
     */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
