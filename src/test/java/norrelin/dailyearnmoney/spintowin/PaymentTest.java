/*
 * Checks the PayTM and PayPal payout forms in two steps. With 20000 points, an empty name marks
 * its field and a slot above the balance is refused by a toast with no dialog. With 200000 points,
 * a request for a known uid stores the server's closing balance and leaves, and an unknown uid is
 * refused. Expected balances are the server's stored points minus the slot's points, not the local
 * score.
 */
package norrelin.dailyearnmoney.spintowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norrelin.dailyearnmoney.spintowin.Activities.PaymentRequest;
import norrelin.dailyearnmoney.spintowin.Activities.PaymentRequestPayPal;
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;

/** The PayTM and PayPal payout forms, against the server's balances of stubs/data/users.json. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends TestSupport {
    /**
     * The server holds 180000 points for this uid, so PayPal's 85000 slot leaves 95000.
     */
    private static final String RAVI_UID = "b496d75588cd8f2c13a36e8802350e3c"; // 180000 points
    private PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.settingsLoaded(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in with the given score, then overrides the uid so the server looks up that user.
     */
    private Activity open(Class<? extends Activity> form, int score, String uid) {
        prefs = TestSupport.signIn(RuntimeEnvironment.getApplication(), score);
        prefs.setString(Config.KEY_EMAIL_UID, uid);
        return Robolectric.buildActivity(form).setup().get();
    }

    private static void request(Activity form, int slotId) {
        form.findViewById(slotId).performClick();
        // Clears toasts between the slot click and the send, so awaitToast waits for this
        // request's reply and not an older toast.
        ShadowToast.reset();
        form.findViewById(R.id.btnPaymentRequest).performClick();
    }

    private static String awaitToast() throws Exception {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** An empty name marks the field; a balance below the slot's points is told, and nothing is sent. */
    private void assertChecks(Class<? extends Activity> form, int slotId, String lowBalance) throws Exception {
        Activity screen = open(form, 20000, TestSupport.UID);
        EditText name = screen.findViewById(R.id.edtName);
        name.setText("");
        request(screen, slotId);
        assertNotNull(name.getError());
        name.setText("Asha Verma");
        request(screen, slotId);
        // 20000 is below the chosen slot, so the toast names that slot's points.
        assertEquals(lowBalance, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A good request stores the server's closing balance and leaves; the server's refusal is toasted. */
    private void assertRequests(Class<? extends Activity> form, String uid, int slotId, int closingBalance) throws Exception {
        final Activity screen = open(form, 200000, uid);
        request(screen, slotId);
        assertEquals("Payment request sent", awaitToast());
        // The score comes from the server's reply, not from 200000 minus the slot.
        assertEquals(closingBalance, prefs.getInt(Config.KEY_SCORE, 0));
        assertTrue(screen.isFinishing());

        // The server knows no user with this uid; the 200000 that signIn set must stay.
        Activity unknown = open(form, 200000, "0123456789abcdef");
        request(unknown, slotId);
        assertEquals("User not found", awaitToast());
        assertEquals(200000, prefs.getInt(Config.KEY_SCORE, 0));
    }

    @Test
    public void payTmChecksTheFormInOrder() throws Exception {
        assertChecks(PaymentRequest.class, R.id.rbSecondSlot, "You Don't Have 28000 Points to Make Request...");
    }

    @Test
    public void payPalChecksTheBalanceAgainstThePayPalSlots() throws Exception {
        assertChecks(PaymentRequestPayPal.class, R.id.rbFirstSlot, "You Don't Have 45000 Points to Make Request...");
    }

    @Test
    public void payTmRequestReachesTheServer() throws Exception {
        // The default user's server balance is 60000; slot one costs 15000, which leaves 45000.
        assertRequests(PaymentRequest.class, TestSupport.UID, R.id.rbFirstSlot, 60000 - 15000);
    }

    @Test
    public void payPalRequestReachesTheServer() throws Exception {
        assertRequests(PaymentRequestPayPal.class, RAVI_UID, R.id.rbSecondSlot, 180000 - 85000);
    }
}
