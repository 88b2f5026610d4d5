/*
 * A Dialog subclass on the given Context that adds no behavior of its own.
 */
package com.evlato.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The window the login screens are shown in.
 */
public class AuthDialog extends Dialog {

    public AuthDialog(Context context) {
        super(context);
    }
}
