package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.UUID;

/**
 * Stand-in for QuickSDK's User: login answers the LoginNotifier with the channel account (a new
 * one after a logout, a new token each login), logout the LogoutNotifier; the game's role is
 * logged. switchAccount plays the player switching in the channel's own account screen.
 */
public class User {
    private static final User sInstance = new User();

    private int accounts;
    private UserInfo current;

    public static User getInstance() {
        return sInstance;
    }

    public void login(Activity activity) {
        LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
        if (!Sdk.getInstance().isInitialised()) {
            Log.d(QuickSDK.TAG, "login before init");
            if (null != notifier) {
                notifier.onFailed("sdk not initialised", "-2");
            }
            return;
        }
        signIn("login");
        if (null != notifier) {
            notifier.onSuccess(current);
        }
    }

    /** The player leaves this account for a new one, as a login after a logout makes. */
    public void switchAccount(Activity activity) {
        current = null;
        signIn("switch to");
        SwitchAccountNotifier notifier = QuickSDK.getInstance().getSwitchAccountNotifier();
        if (null != notifier) {
            notifier.onSuccess(current);
        }
    }

    private void signIn(String how) {
        if (null == current) {
            accounts++;
            current = new UserInfo();
            current.setUID(String.valueOf(100000 + accounts));
            current.setUserName("player" + accounts);
        }
        current.setToken(UUID.randomUUID().toString());
        Log.d(QuickSDK.TAG, how + " " + current.getUID() + " " + current.getUserName());
    }

    public void logout(Activity activity) {
        Log.d(QuickSDK.TAG, "logout " + (null == current ? "nobody" : current.getUID()));
        current = null;
        LogoutNotifier notifier = QuickSDK.getInstance().getLogoutNotifier();
        if (null != notifier) {
            notifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.d(QuickSDK.TAG, "setGameRoleInfo " + gameRoleInfo + (isCreateRole ? " (created)" : ""));
    }
}
