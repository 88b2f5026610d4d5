package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's exit result notifier, as the game registers it on QuickSDK.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String code);
}
