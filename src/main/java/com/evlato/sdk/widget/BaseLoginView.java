/*
 * Gives the login screens a shared vertical layout and one event path. The constructor sets the
 * orientation and then calls initViews and initFooter, so subclasses build their children in those
 * hooks, which run before any field initializer of the subclass itself. Clicks routed here go on
 * to onViewClick, and subclasses report results through listener, which stays null until
 * setOnEventListener is called.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The base of the login screens' views: a vertical column built by initViews then initFooter,
 * whose children hand their clicks to onViewClick; events go to the listener.
 */
public abstract class BaseLoginView extends LinearLayout implements View.OnClickListener {

    /**
     * Hears the view's events: a code and its data.
     */
    public interface OnEventListener {
        void onEvent(int event, Bundle data);

        void onEvent(int event, int subEvent, Bundle data);
    }

    protected Context context;
    protected OnEventListener listener;

    public BaseLoginView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        initViews();
        initFooter();
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    protected void initViews() {
    }

    protected void initFooter() {
    }

    public void onOrientationChange(int orientation) {
    }

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    protected abstract void onViewClick(View view);
}
