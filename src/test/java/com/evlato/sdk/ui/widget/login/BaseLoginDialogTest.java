/*
 * Checks, under Robolectric, the content-view size BaseLoginDialog chooses for each dialog type
 * and orientation. The Login subclass sets the type, runs init, and lets rotate call updateLayout
 * as a configuration change would. Each test shows the dialog with show2 and compares the content
 * view's layout params with the expected sizes in dp.
 */
package com.evlato.sdk.ui.widget.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseLoginDialogTest {

    /**
     * dialogType is assigned before init(context), so the type is already set when the dialog is
     * built.
     */
    static class Login extends BaseLoginDialog {
        Login(Context context, int type) {
            dialogType = type;
            init(context);
        }

        void rotate(int to) {
            updateLayout(to);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Expected sizes are converted from dp with the activity's own density, so the checks hold at
     * any test screen density.
     */
    private void assertSize(Login login, int width, int height) {
        ViewGroup.LayoutParams params = login.getContentView().getLayoutParams();
        assertEquals(DimenUtils.dpToPx(activity, width), params.width);
        assertEquals(DimenUtils.dpToPx(activity, height), params.height);
    }

    @Test
    public void showSizesByOrientationAndTimerThenRotatesAndHides() {
        Login login = new Login(activity, 11);
        login.show2();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSize(login, 293, 280);
        login.rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertSize(login, 346, 235);
        login.hide();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timerAlreadyShownGivesFullLandscapeHeight() {
        // The landscape qualifier is set before the dialog is made, so the dialog starts in
        // landscape rather than rotating into it.
        RuntimeEnvironment.setQualifiers("+land");
        // commit writes synchronously, so the flag is stored before the dialog is created; with
        // it, the expected landscape height is 240 dp, against 235 dp in the first test.
        activity.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("hasShowAutoLogin", true).commit();
        Login login = new Login(activity, 11);
        login.show2();
        assertSize(login, 346, 240);
    }

    @Test
    public void type48GrowsWithLoginMode1() {
        Login login = new Login(activity, 48);
        login.show2();
        assertSize(login, 293, 350);
        login.rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertSize(login, 346, 320);
    }

    @Test
    public void type35RotatedToPortraitKeepsItsOwnWidth() {
        RuntimeEnvironment.setQualifiers("+land");
        Login login = new Login(activity, 35);
        login.show2();
        assertSize(login, 346, 300);
        login.rotate(Configuration.ORIENTATION_PORTRAIT);
        assertSize(login, 298, 300);
    }
}
