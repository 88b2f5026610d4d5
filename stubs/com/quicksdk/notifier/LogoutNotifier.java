package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's logout result notifier, as the game registers it on QuickSDK.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String code);
}
