/*
 * Finds the launcher activity through the package manager, builds it with Robolectric and prints
 * each visible text on screen, marking buttons, then does the same for a dialog still showing. It
 * asserts nothing, so it passes unless creation throws.
 */
package norrelin.dailyearnmoney.spintowin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: launches the manifest's launcher activity against the stand-in server and
 * prints what the screen shows. Not a test; run it with -Dtest=LaunchExample.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample extends TestSupport {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, which
        // would throw here.
        String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launcher)).setup().get();
        System.out.println("== " + launcher);
        print(activity.getWindow().getDecorView());
        // Only the latest dialog is checked; one shown earlier and still open is not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Depth-first in child order, so texts print in layout order; a view that is not shown ends
     * its whole branch, because isShown also checks its ancestors.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // Button extends TextView, so buttons arrive here and get the tag; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
