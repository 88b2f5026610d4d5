package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's init result notifier, as the game registers it on QuickSDK.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String code);
}
