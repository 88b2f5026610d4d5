/*
 * Runs PwdLoginView in a Robolectric activity and checks the events it sends its listener and its
 * layout in each orientation. setUp logs each two-argument event and fetches the password field by
 * id 4. The tests reach the submit button (id 6) and the forgotten-password control (id 7) the
 * same way.
 */
package com.evlato.sdk.ui.widget.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.widget.BaseLoginView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PwdLoginViewTest {
    private Activity activity;
    private PwdLoginView view;
    private EditText field;
    /**
     * Flat log in which each two-argument onEvent adds the event id, then its Bundle, so the first
     * event sits at indexes 0 and 1 and the second at 2 and 3.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PwdLoginView(activity);
        activity.setContentView(view);
        view.setOnEventListener(new BaseLoginView.OnEventListener() {
            public void onEvent(int event, Bundle data) {
                events.add(event);
                events.add(data);
            }

            public void onEvent(int event, int subEvent, Bundle data) {
            }
        });
        field = view.findViewById(4);
    }

    @Test
    public void buttonFollowsTextAndTapSendsTrimmedPasswordAndHidesKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the tap hiding it can be observed.
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        View button = view.findViewById(6);
        assertFalse(button.isEnabled());
        field.setText(" pw 1 ");
        assertTrue(button.isEnabled());
        // checkedPerformClick fails the test if the button cannot be clicked, so it also confirms
        // the button was enabled.
        shadowOf(button).checkedPerformClick();
        assertEquals(101, events.get(0));
        // The password is trimmed at both ends but keeps its inner space: " pw 1 " is expected as
        // "pw 1".
        assertEquals("pw 1", ((Bundle) events.get(1)).getString("account_pwd"));
        assertEquals(4, ((Bundle) events.get(1)).getInt("account_type"));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        field.setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void doneSends101AndForgotSends103() {
        field.setText("pw");
        // The done action is expected to send the same 101 event as the button, filling indexes 0
        // and 1, so the forgotten-password click lands at 2 and 3 with a null bundle.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        view.findViewById(7).performClick();
        assertEquals(101, events.get(0));
        assertEquals(103, events.get(2));
        assertNull(events.get(3));
    }

    @Test
    public void rotationRelaysTheRow() {
        view.onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
        // Portrait is checked on the width of the field's parent row and landscape on the field's
        // own width; index 0 of getCompoundDrawables is the left drawable, which is expected only
        // in portrait.
        assertEquals(DimenUtils.dpToPx(activity, 240), ((View) field.getParent()).getLayoutParams().width);
        assertNotNull(field.getCompoundDrawables()[0]);
        view.onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(DimenUtils.dpToPx(activity, 200), field.getLayoutParams().width);
        assertNull(field.getCompoundDrawables()[0]);
    }
}
