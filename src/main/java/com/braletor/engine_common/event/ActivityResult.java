/*
 * Immutable holder for the three onActivityResult values, so they can travel as the single data
 * object of event -9.
 */
package com.braletor.engine_common.event;

import android.content.Intent;

/**
 * An activity result as posted on the EventBus.
 */
public class ActivityResult {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
