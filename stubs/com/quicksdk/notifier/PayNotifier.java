package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's pay result notifier, as the game registers it on QuickSDK.
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onFailed(String cpOrderId, String message, String data);

    void onCancel(String cpOrderId);
}
