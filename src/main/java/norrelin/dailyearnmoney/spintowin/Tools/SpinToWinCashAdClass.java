package norrelin.dailyearnmoney.spintowin.Tools;

/**
 * The remote settings: which ad network and which screens show ads and promoted apps, and the
 * newest version of the app. Gson fills it from the server under these same names.
 */
public class SpinToWinCashAdClass {
    public boolean isGoogle, isGoogleThird, isGoogleEighth, isGoogleNinth, isGoogleEleventh,
            isGoogleFourteenth, isGoogleFifteenth, isProfile, isSelfList, isUpdate;
    public String isVersion = "0";
}
