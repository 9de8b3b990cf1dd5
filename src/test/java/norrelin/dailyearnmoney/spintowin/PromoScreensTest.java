package norrelin.dailyearnmoney.spintowin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norrelin.dailyearnmoney.spintowin.Activities.MainPaymentRequestActivity;
import norrelin.dailyearnmoney.spintowin.Activities.PaymentRequest;
import norrelin.dailyearnmoney.spintowin.Activities.PaymentRequestPayPal;
import norrelin.dailyearnmoney.spintowin.Activities.ProfileActivity;
import norrelin.dailyearnmoney.spintowin.Activities.QueryDetailsActivity;
import norrelin.dailyearnmoney.spintowin.Activities.TodaySpinStatusActivity;
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;

/** The payout method, profile, spin status and query details screens. */
@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest extends TestSupport {
    private PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        prefs = TestSupport.signIn(TestSupport.settingsLoaded(RuntimeEnvironment.getApplication()), 1000);
    }

    /** Waits for the promo card, which shows the server's first app. */
    private static void awaitPromoCard(final Activity activity, int nameId) throws Exception {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.cardview).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Lucky Wheel Quiz", text(activity, nameId));
        assertEquals("Answer a daily quiz and spin for bonus points.", text(activity, R.id.tvDescription));
    }

    @Test
    public void payoutMethodOpensBothFormsAndThePromoCardsStoreLink() throws Exception {
        MainPaymentRequestActivity method = Robolectric.buildActivity(MainPaymentRequestActivity.class).setup().get();
        method.findViewById(R.id.ivPayTM).performClick();
        assertEquals(PaymentRequest.class.getName(), nextScreen(method));
        method.findViewById(R.id.ivPayPal).performClick();
        assertEquals(PaymentRequestPayPal.class.getName(), nextScreen(method));
        awaitPromoCard(method, R.id.tvName);
        method.findViewById(R.id.cardview).performClick();
        Intent store = shadowOf(method).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.luckywheelquiz", store.getDataString());
    }

    @Test
    public void profileShowsThePrefsAndThePromoCard() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Refer Code : 28E609", text(profile, R.id.tvRefer));
        assertEquals("Number : 9876543210", text(profile, R.id.tvNumber));
        awaitPromoCard(profile, R.id.tvName1);
    }

    @Test
    public void profileOfAShortUidWithThePromoFlagOffShowsTheUidAndNoCard() throws Exception {
        prefs.setString(Config.KEY_EMAIL_UID, "ab12");
        ((MyApplication) RuntimeEnvironment.getApplication()).spinToWinCashAdClass.isProfile = false;
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Refer Code : AB12", text(profile, R.id.tvRefer));
        TestSupport.settle();
        assertEquals(View.GONE, profile.findViewById(R.id.cardview).getVisibility());
    }

    @Test
    public void promoScreensLeftBeforeTheServerAnswersLoadNoCard() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(MainPaymentRequestActivity.class, ProfileActivity.class, TodaySpinStatusActivity.class)) {
            Robolectric.buildActivity(screen).create().start().resume().pause().stop().destroy();
        }
        TestSupport.settle();
    }

    @Test
    public void spinStatusCountsTheDaysSpins() throws Exception {
        prefs.setInt(Config.KEY_FREE_SPIN, 12);
        prefs.setInt(Config.KEY_REWARD_SPIN, 3);
        prefs.setInt(Config.KEY_REWARD_SLOT, 1);
        TodaySpinStatusActivity status = Robolectric.buildActivity(TodaySpinStatusActivity.class).setup().get();
        assertEquals("Today Remaining Spin : 20", text(status, R.id.tvNumber));
        assertEquals("Today Used Spin : 30", text(status, R.id.tvEmail));
        awaitPromoCard(status, R.id.tvName1);
    }

    private QueryDetailsActivity query(String json) {
        return Robolectric.buildActivity(QueryDetailsActivity.class, new Intent().putExtra("joData", json)).setup().get();
    }

    @Test
    public void queryDetailsReformatTheDatesAndMarkAMissingReply() {
        QueryDetailsActivity answered = query("{\"Subject\":\"Payout\",\"Message\":\"When?\",\"CreatedDate\":\"2026-12-01 10:15:00\","
                + "\"ReplayMessage\":\"Tomorrow\",\"ReplayDate\":\"2026-12-02 04:30:00\"}");
        assertEquals("01 Dec 2026   10:15 AM", text(answered, R.id.tvQueryDate));
        assertEquals("02 Dec 2026   04:30 AM", text(answered, R.id.tvReplayDate));
        assertEquals("Tomorrow", text(answered, R.id.tvReplayMessage));
        QueryDetailsActivity open = query("{\"Subject\":\"Payout\",\"Message\":\"When?\",\"CreatedDate\":\"2026-12-01 10:15:00\"}");
        assertEquals("-", text(open, R.id.tvReplayDate));
        assertEquals("-", text(open, R.id.tvReplayMessage));
    }
}
