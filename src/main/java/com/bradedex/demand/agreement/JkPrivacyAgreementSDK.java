/*
 * Shows a web page in a dialog over the given activity. It may be called from any thread, because
 * it logs the address and then builds the view and dialog on the UI thread. The page loads into a
 * WebView that has its own client, and the dialog's OK button only dismisses it.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The privacy agreement: the page at the server's address, shown in a dialog.
 */
public class JkPrivacyAgreementSDK {
    private static final String TAG = "JkPrivacyAgreementSDK";

    public static void showPrivacyAgreement(final Activity activity, final String serverUrl) {
        Log.d(TAG, "showPrivacyAgreement " + serverUrl);
        // Views must be created on the UI thread, so the WebView and dialog are built inside this
        // Runnable rather than on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(activity);
                // Links inside the agreement open in the dialog, not in a browser.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(serverUrl);
                new AlertDialog.Builder(activity)
                        .setTitle("Privacy agreement")
                        .setView(webView)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
