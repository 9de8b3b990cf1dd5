package norrelin.dailyearnmoney.spintowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norrelin.dailyearnmoney.spintowin.Tools.SpinToWinCashAdClass;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest extends TestSupport {

    @Test
    public void applicationLoadsTheServersFlagsAndVersion() throws Exception {
        SpinToWinCashAdClass settings = TestSupport.settingsLoaded(RuntimeEnvironment.getApplication()).spinToWinCashAdClass;
        assertEquals("1.0", settings.isVersion);
        assertTrue(settings.isSelfList && settings.isGoogleFourteenth && settings.isProfile);
        assertFalse(settings.isGoogle || settings.isUpdate);
    }
}
