package com.youme.voiceengine.mgr;

import android.content.Context;

/**
 * Stand-in for the YouMe SDK's voice engine set-up (a voice and chat service): keeps the context
 * the engine runs in.
 */
public class YouMeManager {
    private static Context context;

    public static void Init(Context context) {
        YouMeManager.context = context;
    }
}
