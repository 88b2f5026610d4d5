/*
 * Builds a password login dialog on a bare Activity and drives it step by step, printing the view
 * tree after it is shown and again after rotation. PwdLoginDialog wires a listener that prints
 * every event the view sends, and rotate hands a new orientation to both the view and the dialog.
 * run calls idle after show, rotate and hide so that posted layout work has run before the tree is
 * printed or checked.
 */
package com.evlato.example;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.ui.widget.login.BaseLoginDialog;
import com.evlato.sdk.ui.widget.login.PwdLoginView;
import com.evlato.sdk.widget.BaseLoginView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's example of the user-center SDK's login UI, the library caller's part: a login dialog
 * holding the password view, shown, typed into, tapped, emptied and rotated, under Robolectric
 * with the app's manifest and resources. It prints what shows and the events the view sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdLoginExample {

    /** The caller's dialog: the password view inside the base's content view. */
    static class PwdLoginDialog extends BaseLoginDialog {
        /**
         * Kept as a field so run can find the children and print the tree under the view's parent.
         */
        final PwdLoginView loginView;

        PwdLoginDialog(Context context) {
            // init must run first, because orientation and the content view used right below come
            // from the base dialog.
            init(context);
            loginView = new PwdLoginView(context);
            // The view gets the dialog's current orientation before it is attached.
            loginView.onOrientationChange(orientation);
            loginView.setOnEventListener(new BaseLoginView.OnEventListener() {
                @Override
                public void onEvent(int event, Bundle data) {
                    // With data, prints the password and the account type read from the bundle;
                    // getInt gives 0 when account_type is absent.
                    System.out.println("event " + event + (data == null ? "" : " account_pwd=\""
                            + data.getString("account_pwd") + "\" account_type=" + data.getInt("account_type")));
                }

                @Override
                public void onEvent(int event, int subEvent, Bundle data) {
                    System.out.println("event " + event + "/" + subEvent);
                }
            });
            ((RelativeLayout) getContentView()).addView(loginView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void rotate(int newOrientation) {
            // The view is told first, then the dialog lays itself out for the same orientation.
            loginView.onOrientationChange(newOrientation);
            updateLayout(newOrientation);
        }
    }

    public static void main(String[] args) {
        // Runs the test through JUnitCore so it can be launched as a plain program; the exit
        // status is 0 only on success.
        Result result = JUnitCore.runClasses(PwdLoginExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        // A plain Activity, fully set up, is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's log is echoed to standard output only while the dialog is being built.
        ShadowLog.stream = System.out;
        PwdLoginDialog dialog = new PwdLoginDialog(activity);
        ShadowLog.stream = null;
        dialog.show2();
        idle();
        System.out.println("-- shown, portrait:");
        print((View) dialog.loginView.getParent(), "");
        // Children are found by numeric id; findViewById returns null for an id the view does not
        // use, and the next call on it would then fail.
        EditText field = dialog.loginView.findViewById(4);
        Button login = dialog.loginView.findViewById(6);
        System.out.println("login enabled: " + login.isEnabled());
        // The enabled state is read right after setText, without idling, so only changes the
        // field's listeners make synchronously show up; the spaces are typed as given.
        field.setText("  hunter2 ");
        System.out.println("typed \"  hunter2 \", login enabled: " + login.isEnabled());
        // checkedPerformClick throws unless the view is visible and enabled, so this step also
        // checks that login accepts the click.
        shadowOf(login).checkedPerformClick();
        TextView forgot = dialog.loginView.findViewById(7);
        shadowOf(forgot).checkedPerformClick();
        field.setText("");
        System.out.println("emptied, login enabled: " + login.isEnabled());
        // The qualifiers change before rotate so that resources read during the new layout resolve
        // as landscape.
        RuntimeEnvironment.setQualifiers("+land");
        dialog.rotate(Configuration.ORIENTATION_LANDSCAPE);
        idle();
        System.out.println("-- rotated, landscape:");
        print((View) dialog.loginView.getParent(), "");
        dialog.hide();
        idle();
        // isShown turns false once the view or any ancestor is not visible or is detached from its
        // window.
        System.out.println("hidden: " + !dialog.loginView.isShown());
    }

    private static void idle() {
        // Five steps of 20 ms advance the main looper's clock by 100 ms, running short delayed
        // tasks as well as immediate ones.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** One line a view: class, id, size and place in dp, text and left icon. */
    private static void print(View view, String indent) {
        // Pixel values become dp by dividing by density and rounding: 540 px at density 3.0 prints
        // as 180dp.
        float density = view.getResources().getDisplayMetrics().density;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getId());
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(" gone");
        }
        line.append(' ').append(Math.round(view.getWidth() / density)).append('x')
                .append(Math.round(view.getHeight() / density)).append("dp at ")
                .append(Math.round(view.getLeft() / density)).append(',').append(Math.round(view.getTop() / density));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so an empty input still shows what it asks
            // for.
            line.append(" \"").append(text.length() > 0 ? text.getText() : text.getHint()).append('"');
            // Index 0 of getCompoundDrawables is the left drawable; only its intrinsic width is
            // printed.
            Drawable left = text.getCompoundDrawables()[0];
            if (left != null) {
                line.append(" icon ").append(Math.round(left.getIntrinsicWidth() / density)).append("dp");
            }
        } else if (view instanceof ImageView && view.getBackground() != null) {
            line.append(" image ").append(Math.round(view.getBackground().getIntrinsicWidth() / density)).append("dp");
        }
        System.out.println(line);
        // Children print depth first, each level indented by two more spaces.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
