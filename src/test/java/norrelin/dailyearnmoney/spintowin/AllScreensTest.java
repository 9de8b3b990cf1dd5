/*
 * Starts every activity the manifest declares, with settings loaded and a user signed in at 1000
 * points, and fails when any one throws while being set up.
 */
package norrelin.dailyearnmoney.spintowin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest extends TestSupport {

    @Test
    public void everyActivityOfTheManifestOpensForASignedInUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.settingsLoaded(context);
        TestSupport.signIn(context, 1000);
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A lower bound, so a manifest read that returns few activities cannot let the loop pass
        // with little or nothing checked.
        assertTrue(activities.length >= 18);
        for (ActivityInfo info : activities) {
            // Every screen gets the same joData extra, so a screen that reads it finds a Subject
            // and a CreatedDate.
            Intent intent = new Intent().setClassName(context, info.name)
                    .putExtra("joData", "{\"Subject\":\"Payout\",\"CreatedDate\":\"2026-12-01 10:15:00\"}");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
            // setup runs create, start, post-create, resume and visible in turn, so an exception
            // in any of them fails the test.
            Robolectric.buildActivity(screen, intent).setup();
        }
    }
}
