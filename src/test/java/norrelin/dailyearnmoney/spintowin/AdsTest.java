/*
 * Checks that an ad helper set up for Facebook logs the no-fill error twice, once through
 * fullDisplayInterstitial and once through loadFBInterstitial called directly. It counts matching
 * lines under the "FB: " tag after running queued main-looper work.
 */
package norrelin.dailyearnmoney.spintowin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import norrelin.dailyearnmoney.spintowin.Tools.UtilityAdClass;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends TestSupport {

    @Test
    public void facebookInterstitialsReportTheirNoFillToTheAdClass() {
        UtilityAdClass ads = new UtilityAdClass(RuntimeEnvironment.getApplication(), false, true);
        ads.fullDisplayInterstitial("google-unit", "facebook-unit");
        ads.loadFBInterstitial("facebook-unit");
        // Runs work posted to the main looper so the callbacks have logged before the logs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int noFills = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FB: ")) {
            noFills += item.msg.equals("1001: No fill = adError") ? 1 : 0;
        }
        assertEquals(2, noFills);
    }
}
