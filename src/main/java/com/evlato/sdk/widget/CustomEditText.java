/*
 * A plain EditText subclass that adds no behaviour and takes only a context.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * The input field of the login screens.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }
}
