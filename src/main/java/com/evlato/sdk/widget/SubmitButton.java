/*
 * A Button subclass with only the context constructor and no behaviour of its own.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.widget.Button;

/**
 * The submit button of the login screens.
 */
public class SubmitButton extends Button {

    public SubmitButton(Context context) {
        super(context);
    }
}
