/*
 * Constants only; the payout forms compare the stored score with a slot's points before they send
 * a request.
 */
package norrelin.dailyearnmoney.spintowin.Tools;

/**
 * Preference keys, which are also the keys of the server's JSON, and the payout slot points.
 */
public class Config {
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_EMAIL_UID = "uid";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_THUMBNAIL = "thumbnail";
    /**
     * Stored with PrefManager.setInt, unlike the text keys that the tests store with setString.
     */
    public static final String KEY_SCORE = "score";
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_FREE_SPIN = "free_spin";
    public static final String KEY_REWARD_SLOT = "reward_slot";
    public static final String KEY_REWARD_SPIN = "reward_spin";
    public static final String KEY_TO_DATE = "to_date";
    public static final String KEY_RESPONSE_VALUE = "success";
    public static final String KEY_RESPONSE_MESSAGE = "message";

    // PayTM and TEZ slots
    public static final int KEY_FirstSlot = 15000;
    /**
     * A 20000-point balance passes the 15000 slot but not this one; PaymentTest expects the toast
     * that names 28000.
     */
    public static final int KEY_SecondSlot = 28000;
    public static final int KEY_ThirdSlot = 55000;
    // PayPal slots
    public static final int KEY_FirstSlotPP = 45000;
    /**
     * PayPal's first slot of 45000 is already above 20000; a request on this slot from a server
     * balance of 180000 leaves 95000.
     */
    public static final int KEY_SecondSlotPP = 85000;
    public static final int KEY_ThirdSlotPP = 160000;
}
