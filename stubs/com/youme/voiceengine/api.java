package com.youme.voiceengine;

/**
 * Stand-in for the YouMe SDK's voice engine (a voice and chat service: real-time voice rooms).
 * There is no server, microphone or speaker: it keeps the channel, the user and the switches the
 * calls set, and reports each event to the callback at once. The microphone is silent, so its
 * level is 0 and no speaking reports come; nobody else is in the room. Events: 0 init done, 1 init
 * failed, 2 joined, 3 join failed, 5 left all channels, 22 the microphone's level.
 */
public class api {
    private static YouMeCallBackInterface callback;
    private static String userId = "";
    private static String channel;
    private static int micLevelMax;
    private static boolean speakerMute;
    private static boolean microphoneMute;
    private static boolean micReleased;
    private static boolean releaseMicWhenMute;
    private static boolean vadCallbackEnabled;
    private static boolean autoSendStatus;

    public static void SetCallback(YouMeCallBackInterface youMeCallBack) {
        callback = youMeCallBack;
    }

    public static void init(String appKey, String appSecret, int serverRegion, String extServerRegion) {
        callback.onEvent(appKey.isEmpty() ? 1 : 0, 0, "", "");
    }

    public static void joinChannelSingleMode(String userId, String channelId, int userRole, boolean autoRecv) {
        if (userId.isEmpty() || channelId.isEmpty()) {
            callback.onEvent(3, 1, channelId, userId);
            return;
        }
        api.userId = userId;
        channel = channelId;
        callback.onEvent(2, 0, channelId, userId);
    }

    public static void leaveChannelAll() {
        channel = null;
        callback.onEvent(5, 0, "", userId);
    }

    /** Turning it on inside a channel reports the silent microphone's level, 0. */
    public static void setMicLevelCallback(int maxLevel) {
        micLevelMax = maxLevel;
        if (maxLevel > 0 && channel != null) {
            callback.onEvent(22, 0, channel, userId);
        }
    }

    public static void setVadCallbackEnabled(boolean enabled) {
        vadCallbackEnabled = enabled;
    }

    public static void setAutoSendStatus(boolean enabled) {
        autoSendStatus = enabled;
    }

    public static void setReleaseMicWhenMute(boolean enabled) {
        releaseMicWhenMute = enabled;
    }

    public static void releaseMicSync() {
        micReleased = true;
    }

    public static void resumeMicSync() {
        micReleased = false;
    }

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    public static boolean getSpeakerMute() {
        return speakerMute;
    }

    public static void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public static boolean getMicrophoneMute() {
        return microphoneMute;
    }
}
