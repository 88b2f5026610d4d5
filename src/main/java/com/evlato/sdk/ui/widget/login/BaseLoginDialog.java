/*
 * Holds one AuthDialog, built lazily, whose content is a single RelativeLayout, and sizes that
 * content in dp from dialogType, the host orientation, the login mode and three auto-login flags.
 * init must run first: it stores the context, reads the host orientation and loads the flags.
 * getDialog builds the dialog on the first show2 or hide call, and updateLayout later resizes the
 * same root for a new orientation.
 */
package com.evlato.sdk.ui.widget.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.dialog.AuthDialog;
import com.evlato.sdk.settings.SdkSettings;
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.PrefUtils;

/**
 * 登录界面基类
 */
public abstract class BaseLoginDialog {

    protected Context context;
    protected int orientation;
    protected RelativeLayout rootLayout;
    /**
     * Stays null until getDialog first runs, then is reused, so show2 and hide always act on the
     * same window.
     */
    private AuthDialog dialog = null;

    /**
     * Types 35 and 48 have their own size tables, and any other value, including the default 11,
     * uses the auto-login sizes.
     */
    protected int dialogType = 11;
    protected boolean ready = false;
    private boolean hasShownAutoLogin = false;
    private boolean autoLogin = false;
    private boolean showTimer = false;

    protected void init(Context context) {
        this.context = context;
        // Read from the host context, not the passed one, and never refreshed here; updateLayout
        // takes the new orientation as an argument instead.
        orientation = TrackSDK.mHostContext.getResources().getConfiguration().orientation;
        loadSettings();
    }

    private void loadSettings() {
        ConfigManager.init(TrackSDK.mHostContext);
        String value = ConfigManager.getInstance().getString("autoLogin");
        // Only the exact string "true" sets the flag, so null, "TRUE" or "1" all leave it false.
        if (
                value != null && "true".equals(value)) {
            autoLogin = true;
        } else {
            autoLogin = false;
        }
        value = ConfigManager.getInstance().getString("show_timer");
        if (
                value != null && "true".equals(value)) {
            showTimer = true;
        } else {
            showTimer = false;
        }
        // Together with autoLogin and showTimer, this decides whether the landscape height is 235
        // or 240 dp.
        hasShownAutoLogin = PrefUtils.getBoolean(TrackSDK.mHostContext, "hasShowAutoLogin");
        Log.i("LogUtils", "hasShowAutoLogin：" + hasShownAutoLogin + ", autoLogin：" + autoLogin + ", showTimer：" + showTimer);
    }

    protected View getContentView() {
        // 界面
        if (rootLayout == null) {
            // Created once, so every setContentView call attaches this same view and subclasses
            // fill it in place.
            rootLayout = new RelativeLayout(context);
        }
        return rootLayout;
    }

    //底层dialog
   private Dialog getDialog() {
        if (dialog == null) {
            dialog = new AuthDialog(context);
            // requestWindowFeature must come before setContentView, or Android rejects it once
            // content exists.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches cannot close it, which leaves hide as the way to
            // dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialogType == 35) {
                dialog.setContentView(getContentView()
                        , new ViewGroup.LayoutParams(
                                DimenUtils.dpToPx(context, orientation
                                        == Configuration.ORIENTATION_LANDSCAPE ? 346 : 298)
                                , DimenUtils.dpToPx(context, 300)));
            } else if (dialogType == 48) {
                // Login mode 1 gets a taller box; for example portrait with mode 1 gives 293 x 350
                // dp, and any other mode gives 293 dp in both orientations.
                int mode = SdkSettings.getInstance().getLoginMode();
                int height = 293;
                if (orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    height = mode == 1 ? 320 : 293;
                } else {
                    height = mode == 1 ? 350 : 293;
                }

                dialog.setContentView(getContentView()
                        , new ViewGroup.LayoutParams(
                                DimenUtils.dpToPx(context, orientation
                                        == Configuration.ORIENTATION_LANDSCAPE ? 346 : 293)
                                , DimenUtils.dpToPx(context, height)));
            } else {
                // The shorter 235 dp landscape height applies only when auto-login and the timer
                // are both on and the auto-login view has not yet been shown; portrait stays 280
                // in both cases.
                if (!hasShownAutoLogin && autoLogin && showTimer) {

                    dialog.setContentView(getContentView()
                            , new ViewGroup.LayoutParams(
                                    DimenUtils.dpToPx(context, orientation
                                            == Configuration.ORIENTATION_LANDSCAPE ? 346 : 293)
                                    , DimenUtils.dpToPx(context, orientation
                                            == Configuration.ORIENTATION_LANDSCAPE ? 235 : 280)));
                } else {
                    dialog.setContentView(getContentView()
                            , new ViewGroup.LayoutParams(
                                    DimenUtils.dpToPx(context, orientation
                                            == Configuration.ORIENTATION_LANDSCAPE ? 346 : 293)
                                    , DimenUtils.dpToPx(context, orientation
                                            == Configuration.ORIENTATION_LANDSCAPE ? 240 : 280)));
                }
            }
        }

        return dialog;
    }

    /**
     * Needs getDialog to have run first, so dialog exists and rootLayout already has layout params
     * from setContentView. Every size follows the argument, not the stored orientation.
     */
    protected void updateLayout(int orientation) {
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        // The width is set first for every type, so even type 35 gets 293 dp in portrait until its
        // branch replaces the params.
        params.width = DimenUtils.dpToPx(context, orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 346 : 293);
        if (dialogType == 35) {
            // resets the dialog content with the type's size for the new orientation, and keeps
            // the params it made so the width set above does not replace them
            dialog.setContentView(getContentView()
                    , new ViewGroup.LayoutParams(
                            DimenUtils.dpToPx(context, orientation
                                    == Configuration.ORIENTATION_LANDSCAPE ? 346 : 298)
                            , DimenUtils.dpToPx(context, 300)));
            params = rootLayout.getLayoutParams();
        } else if (dialogType == 48) {
            int mode = SdkSettings.getInstance().getLoginMode();
            int height = 293;
            if (orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                height = mode == 1 ? 320 : 293;
            } else {
                height = mode == 1 ? 350 : 293;
            }
            // Uses the same height table as getDialog, so a rotation gives the size a fresh build
            // would.
            params.height = DimenUtils.dpToPx(context, height);
        } else {
            if (!hasShownAutoLogin && autoLogin && showTimer) {
                params.height = DimenUtils.dpToPx(context, orientation
                        == Configuration.ORIENTATION_LANDSCAPE ? 235 : 280);
            } else {
                params.height = DimenUtils.dpToPx(context, orientation
                        == Configuration.ORIENTATION_LANDSCAPE ? 240 : 280);
            }
        }

        // Reapplying the params makes the edited size take effect and asks for a new layout.
        rootLayout.setLayoutParams(params);
    }

    public void show2() {
        // The first call here builds the dialog, and the isShowing guard makes a repeated show2 do
        // nothing.
        if (!getDialog().isShowing()) {
            getDialog().show();
        }
    }

    public void hide() {
        // On a dialog that was never shown, this still builds it but does not dismiss anything.
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

}
