/*
 * Forwards activity lifecycle events to the YIMClient singleton: resume and pause are passed on,
 * and every other hook is left empty.
 */
package com.bradedex.talk;

import android.content.Intent;

import com.bradedex.sdk.JKDelegateBase;
import com.youme.imsdk.YIMClient;

public class JKTalkDelegate implements JKDelegateBase {

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        YIMClient.getInstance().onResume();
    }

    @Override
    public void onPause() {
        // Always passes true to YIMClient's onPause.
        YIMClient.getInstance().onPause(true);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

}
