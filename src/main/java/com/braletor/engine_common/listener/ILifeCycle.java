/*
 * Lifecycle callbacks for an SDK wrapper. Some receive the activity or the result values, others
 * take no arguments.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity lifecycle as the SDK wrappers hear it.
 */
public interface ILifeCycle {
    void onCreate(Activity activity);

    void onStart();

    void onResume(Activity activity);

    void onRestart();

    void onSaveInstanceState();

    void onPause(Activity activity);

    void onStop();

    void onDestroy();

    void onNewIntent();

    /**
     * Two onActivityResult forms, one with no arguments and one with the full result values.
     */
    void onActivityResult();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onBackPressed();
}
