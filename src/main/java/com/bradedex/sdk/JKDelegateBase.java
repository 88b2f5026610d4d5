/*
 * Activity lifecycle callbacks that JKDelegateManager forwards, one method per event, to every
 * registered implementation.
 */
package com.bradedex.sdk;

import android.content.Intent;

public interface JKDelegateBase {
	void onResume();

	void onPause();

	void onCreate();

	void onNewIntent(Intent intent);

	void onStart();

	void onStop();

	void onDestroy();

	void onRestart();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
