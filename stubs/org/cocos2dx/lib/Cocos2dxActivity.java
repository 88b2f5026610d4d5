package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity: no GL view, and the GL thread is the UI thread.
 */
public class Cocos2dxActivity extends Activity {

    /**
     * Runs the task on the UI thread, where Cocos2d-x queues it on its GL view to run on the
     * render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
