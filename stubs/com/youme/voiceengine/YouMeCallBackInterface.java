package com.youme.voiceengine;

/**
 * Stand-in for the YouMe SDK's voice engine callback (a voice and chat service): what api reports
 * to the object set with api.SetCallback.
 */
public interface YouMeCallBackInterface {
    void onEvent(int eventType, int errorCode, String channel, Object param);

    void onBroadcast(int type, String channel, String param1, String param2, String content);

    void onMemberChange(String channel, MemberChange[] changes, boolean isUpdate);

    void onRequestRestAPI(int requestId, int errorCode, String query, String result);
}
