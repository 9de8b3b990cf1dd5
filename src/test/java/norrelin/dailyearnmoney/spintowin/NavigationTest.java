/*
 * Drives StartActivity, HomeActivity and MoreAppsActivity with settings loaded and a user signed
 * in at 1000 points. Each click is checked by the class name of the screen it starts. Home's score
 * line must refresh on resume, an update dialog must appear once the settings carry version 1.1
 * and not with the default, and the exit screen's list must fill with the two apps of the test
 * server.
 */
package norrelin.dailyearnmoney.spintowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import norrelin.dailyearnmoney.spintowin.Activities.EventActivity;
import norrelin.dailyearnmoney.spintowin.Activities.HomeActivity;
import norrelin.dailyearnmoney.spintowin.Activities.MainPaymentRequestActivity;
import norrelin.dailyearnmoney.spintowin.Activities.MoreAppsActivity;
import norrelin.dailyearnmoney.spintowin.Activities.ProfileActivity;
import norrelin.dailyearnmoney.spintowin.Activities.ReferActivity;
import norrelin.dailyearnmoney.spintowin.Activities.RouletteActivity;
import norrelin.dailyearnmoney.spintowin.Activities.SpinHistoryActivity;
import norrelin.dailyearnmoney.spintowin.Activities.StartActivity;
import norrelin.dailyearnmoney.spintowin.Activities.TodaySpinStatusActivity;
import norrelin.dailyearnmoney.spintowin.Activities.ViewAllPaymentRequest;
import norrelin.dailyearnmoney.spintowin.Activities.ViewAllUserWinner;
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;
import norrelin.dailyearnmoney.spintowin.Tools.UserInstruction;

/** The main screen, home and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends TestSupport {
    /**
     * Reassigned before each test, so no test sees another's objects.
     */
    private MyApplication app;
    private PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.settingsLoaded(RuntimeEnvironment.getApplication());
        prefs = TestSupport.signIn(app, 1000);
    }

    /**
     * The click must start exactly the given class; a listener that starts nothing or another
     * screen fails here.
     */
    private static void assertOpens(Activity activity, int buttonId, Class<?> screen) {
        activity.findViewById(buttonId).performClick();
        assertEquals(screen.getName(), nextScreen(activity));
    }

    @Test
    public void startOpensItsScreensAndBackOpensTheExitScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertOpens(start, R.id.btnHome, HomeActivity.class);
        assertOpens(start, R.id.btnProfile, ProfileActivity.class);
        assertOpens(start, R.id.btnSpinStatus, TodaySpinStatusActivity.class);
        assertOpens(start, R.id.btnInstruction, UserInstruction.class);
        // Called directly rather than through a key event, so only the override runs.
        start.onBackPressed();
        assertEquals(MoreAppsActivity.class.getName(), nextScreen(start));
    }

    @Test
    public void homeShowsThePrefsAndOpensItsSevenScreens() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // These texts come from the prefs that signIn wrote; the Ref part is compared as a fixed
        // string for that user.
        assertEquals("Name : Asha Verma", text(home, R.id.tvName));
        assertEquals("Email ID : asha.verma@example.com", text(home, R.id.tvEmail));
        assertEquals("Score : 1000    Ref : 28E609", text(home, R.id.tvRefer));
        assertOpens(home, R.id.btnReference, ReferActivity.class);
        assertOpens(home, R.id.btnHistory, SpinHistoryActivity.class);
        assertOpens(home, R.id.btnRedeem, MainPaymentRequestActivity.class);
        assertOpens(home, R.id.btnPayHistory, ViewAllPaymentRequest.class);
        assertOpens(home, R.id.btnTopWinner, ViewAllUserWinner.class);
        assertOpens(home, R.id.btnEvent, EventActivity.class);
        assertOpens(home, R.id.btnPlaySpin, RouletteActivity.class);
        // Changes the stored score behind home's back; the pause and resume that follow prove the
        // line is read again on resume, not only in onCreate.
        prefs.setInt(Config.KEY_SCORE, 250);
        controller.pause().resume();
        assertEquals("Score : 250    Ref : 28E609", text(home, R.id.tvRefer));
        // Back from home must open start and also finish home, so home does not stay beneath it.
        home.onBackPressed();
        assertEquals(StartActivity.class.getName(), nextScreen(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOffersTheUpdateOnlyWhenTheServersVersionIsNewer() {
        // With the default settings, version "0", no dialog is shown.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // Changes the settings object that MyApplication holds, which the next HomeActivity reads
        // when created.
        app.spinToWinCashAdClass.isVersion = "1.1";
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // android.R.id.message is the id of a standard alert dialog's message text.
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("1.1"));
    }

    @Test
    public void exitScreenListsTheServersAppsAndOffersExitCancelAndBack() throws Exception {
        ActivityController<MoreAppsActivity> controller = Robolectric.buildActivity(MoreAppsActivity.class).setup();
        MoreAppsActivity exitScreen = controller.get();
        final RecyclerView list = exitScreen.findViewById(R.id.rvApp);
        // The list fills from the server asynchronously, so the test polls until the adapter holds
        // both apps.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // Measuring and laying out at 1080 by 1920 creates the row views that getChildAt returns.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Lucky Wheel Quiz", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The tap on row 1 goes through AppAdapter's listener, which starts an ACTION_VIEW intent
        // with that app's store_link.
        list.getChildAt(1).performClick();
        Intent store = shadowOf(exitScreen).getNextStartedActivity();
        assertEquals("market://details?id=com.example.scratchandwin", store.getDataString());

        // Back shows a dialog here instead of leaving; its cancel leads to start.
        exitScreen.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        exitScreen.findViewById(R.id.cancel).performClick();
        assertEquals(StartActivity.class.getName(), nextScreen(exitScreen));
        // Exit is tested on a second screen, since the first one's cancel has already started
        // another screen.
        MoreAppsActivity second = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        second.findViewById(R.id.exit).performClick();
        // Exit finishes the screen instead of starting another.
        assertTrue(second.isFinishing());
    }
}
