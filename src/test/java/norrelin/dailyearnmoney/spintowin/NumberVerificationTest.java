/*
 * Runs the phone-number screen against the test server for a user that sign-in left without a
 * number. A helper types a number, sends it and waits for the six-digit code to appear in the code
 * field. The tests then enter the right code, a wrong one or a short one and check the outcome:
 * start opens, a toast refuses, or the field is marked.
 */
package norrelin.dailyearnmoney.spintowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import norrelin.dailyearnmoney.spintowin.Activities.NumberVerification;
import norrelin.dailyearnmoney.spintowin.Activities.StartActivity;
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class NumberVerificationTest extends TestSupport {
    private PrefManager prefs;
    private NumberVerification activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.settingsLoaded(RuntimeEnvironment.getApplication());
        // As sign-in leaves an unknown user.
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.setString(Config.KEY_NAME, "New Player");
        // nanoTime makes the email and uid unique per run, so a registration left by an earlier
        // test does not clash with this one.
        prefs.setString(Config.KEY_EMAIL, "player" + System.nanoTime() + "@example.com");
        prefs.setString(Config.KEY_EMAIL_UID, "f00dbabe" + System.nanoTime());
        prefs.setString(Config.KEY_USER_ID, "0");
        // The number must still be "0" after a refusal, as
        // numberTheServerHoldsIsRefusedWithItsMessage checks.
        prefs.setString(Config.KEY_NUMBER, "0");
        activity = Robolectric.buildActivity(NumberVerification.class).setup().get();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Types the number, sends it, and waits for the code view with the code that the SMS brought. */
    private String sendCode(String number) throws Exception {
        field(R.id.editTextMobile).setText(number);
        activity.findViewById(R.id.buttonMobileNumber).performClick();
        // The code arrives asynchronously, so the helper polls until the field holds six
        // characters.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field(R.id.editTextCode).getText().length() == 6;
            }
        });
        // The code section must be visible once a code was sent.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_verify_code).getVisibility());
        return field(R.id.editTextCode).getText().toString();
    }

    private void verify(String code) {
        field(R.id.editTextCode).setText(code);
        activity.findViewById(R.id.buttonVerifyCode).performClick();
    }

    @Test
    public void shortNumberAndShortCodeMarkTheirFields() throws Exception {
        // Five digits are too short: the field gets an error and the code section stays hidden.
        field(R.id.editTextMobile).setText("98765");
        activity.findViewById(R.id.buttonMobileNumber).performClick();
        assertNotNull(field(R.id.editTextMobile).getError());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_layout_verify_code).getVisibility());
        sendCode("9000000001");
        // Three digits against a six-digit code are refused on the screen with a field error.
        verify("123");
        assertNotNull(field(R.id.editTextCode).getError());
    }

    @Test
    public void rightCodeRegistersTheUserAndOpensStart() throws Exception {
        // A 9 and the first nine digits of nanoTime give a ten-digit number the server does not
        // hold; for example, 123456789012345 gives 9123456789.
        verify(sendCode("9" + String.valueOf(System.nanoTime()).substring(0, 9)));
        // The activity finishes only after the server replies, so the test waits for that.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String code = sendCode("9000000002");
        // Picks six digits other than the real code: 000000, or 111111 when the code is 000000
        // itself.
        verify(code.equals("000000") ? "111111" : "000000");
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("Invalid code entered...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void numberTheServerHoldsIsRefusedWithItsMessage() throws Exception {
        // The server already holds 9876543210, so even the right code ends in the server's
        // refusal.
        verify(sendCode("9876543210"));
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("This number is already registered", ShadowToast.getTextOfLatestToast());
        // The stored number stays "0", so a refusal saves nothing.
        assertEquals("0", prefs.getString(Config.KEY_NUMBER, ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
