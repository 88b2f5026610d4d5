/*
 * Base TextWatcher that holds one EditText and an int type for subclasses. The TextWatcher methods
 * are left to the subclasses.
 */
package com.evlato.sdk.ui.widget.login.watcher;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A watcher on one input field of a login screen; the screen reacts to the changes.
 */
public abstract class InputWatcher implements TextWatcher {
    protected final EditText editText;
    /**
     * Passed in unchanged and never read in this class.
     */
    protected final int type;

    public InputWatcher(EditText editText, int type) {
        this.editText = editText;
        this.type = type;
    }
}
