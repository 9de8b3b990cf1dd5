package norrelin.dailyearnmoney.spintowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norrelin.dailyearnmoney.spintowin.Activities.GoogleSignInActivity;
import norrelin.dailyearnmoney.spintowin.Activities.NumberVerification;
import norrelin.dailyearnmoney.spintowin.Activities.StartActivity;
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends TestSupport {
    private Context context;
    private PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.settingsLoaded(context);
        prefs = new PrefManager(context);
    }

    /** The next screen of this app that the activity opens; intents to other apps are passed over. */
    private static String awaitNextScreen(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null;
            }
        });
        return next[0].getComponent().getClassName();
    }

    private GoogleSignInActivity signInWithGoogle(String email, String name) {
        prefs.setString("show", "1");
        GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, email).putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignInApi.EXTRA_ID, "g-" + name).putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, ""));
        return activity;
    }

    @Test
    public void firstRunShowsTheTipUntilItsButtonIsPressed() {
        Robolectric.buildActivity(GoogleSignInActivity.class).setup();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.btnTipOk).performClick();
        assertFalse(tip.isShowing());
        assertTrue(prefs.pref.contains("show"));
        ShadowDialog.reset();
        Robolectric.buildActivity(GoogleSignInActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void returningUserIsRoutedByTheStoredNumber() throws Exception {
        TestSupport.signIn(context, 0);
        assertEquals(StartActivity.class.getName(), awaitNextScreen(Robolectric.buildActivity(GoogleSignInActivity.class).setup().get()));
        prefs.setString(Config.KEY_NUMBER, "0");
        assertEquals(NumberVerification.class.getName(), awaitNextScreen(Robolectric.buildActivity(GoogleSignInActivity.class).setup().get()));
    }

    @Test
    public void noNetworkShowsTheNoInternetViewUntilTryAgainFindsOne() {
        prefs.setString("show", "1");
        GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.sign_in_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_no_internet).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.btn_try_again).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_sign_in).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_layout_no_internet).getVisibility());
    }

    @Test
    public void googleSignInOfARegisteredUserStoresTheServersValues() throws Exception {
        GoogleSignInActivity activity = signInWithGoogle("asha.verma@example.com", "Asha Verma");
        assertEquals(StartActivity.class.getName(), awaitNextScreen(activity));
        assertEquals(TestSupport.UID, prefs.getString(Config.KEY_EMAIL_UID, ""));
        assertEquals("9876543210", prefs.getString(Config.KEY_NUMBER, ""));
        assertEquals(60000, prefs.getInt(Config.KEY_SCORE, 0));
        assertEquals(12, prefs.getInt(Config.KEY_FREE_SPIN, 0));
        assertEquals(1, prefs.getInt(Config.KEY_REWARD_SLOT, 0));
        assertEquals("16-Dec-2026", prefs.getString(Config.KEY_TO_DATE, ""));
    }

    @Test
    public void googleSignInOfAnUnknownUserLeadsToNumberVerification() throws Exception {
        GoogleSignInActivity activity = signInWithGoogle("new.player@example.com", "New Player");
        assertEquals(NumberVerification.class.getName(), awaitNextScreen(activity));
        assertEquals("new.player@example.com", prefs.getString(Config.KEY_EMAIL, ""));
        assertEquals("New Player", prefs.getString(Config.KEY_NAME, ""));
        assertEquals("0", prefs.getString(Config.KEY_NUMBER, ""));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    private GoogleSignInActivity logInWithFacebook(Intent profile) {
        prefs.setString("show", "1");
        GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        activity.findViewById(R.id.login_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginButton.ACTION_LOGIN, login.intent.getAction());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, profile);
        return activity;
    }

    @Test
    public void facebookLoginOfARegisteredUserStoresTheServersValues() throws Exception {
        GoogleSignInActivity activity = logInWithFacebook(new Intent()
                .putExtra("id", "104729385610").putExtra("name", "Ravi Kumar").putExtra("email", "ravi.kumar@example.com"));
        assertEquals(StartActivity.class.getName(), awaitNextScreen(activity));
        assertEquals("104729385610", prefs.getString(Config.KEY_USER_ID, ""));
        assertEquals("104729385610", prefs.getString(Config.KEY_THUMBNAIL, ""));
        assertEquals(180000, prefs.getInt(Config.KEY_SCORE, 0));
    }

    @Test
    public void facebookLoginWithoutEmailRegistersUnderTheIdAndItsMd5() throws Exception {
        GoogleSignInActivity activity = logInWithFacebook(new Intent().putExtra("id", "555000111").putExtra("name", "No Mail"));
        assertEquals(NumberVerification.class.getName(), awaitNextScreen(activity));
        assertEquals("555000111", prefs.getString(Config.KEY_EMAIL, ""));
        assertEquals("379b406134e9d22d650a5bca92eee80e", prefs.getString(Config.KEY_EMAIL_UID, ""));
    }

    @Test
    public void facebookLoginWhoseProfileRequestFailsStaysOnSignIn() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GoogleSignInActivity activity = logInWithFacebook(new Intent().putExtra("id", "104729385610").putExtra("name", "Ravi Kumar"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
