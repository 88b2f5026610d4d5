/*
 * Queues talk calls so that JKTalkPort runs them on the activity's UI thread. Each public method
 * except startAudioSpeech tags its JSON string with a fixed integer code and passes it to
 * pushMessage. pushMessage switches to the UI thread through the Activity held in m_context,
 * creates one shared Handler there on first use, and sends that Handler a Message. The Handler's
 * switch maps the code back to the matching JKTalkPort method. Callers return before the work
 * runs, and queued calls run in the order they reach the Handler.
 */
package com.bradedex.talk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bradedex.sdk.JKPortBase;

public class JKAsynTalk extends JKPortBase {
    /**
     * Shared by all calls and created on first use inside pushMessage on the UI thread, so the
     * no-argument Handler constructor binds it to that thread's Looper. Because it is public,
     * other code can also send it coded messages.
     */
    public static Handler m_Handler;

    /**
     * Each code must match a case in pushMessage's handler. For example, init sends 1, and case 1
     * turns it into JKTalkPort.init with the same JSON.
     */
    public static void init(String sJson) {
        pushMessage(1, sJson);
    }

    public static void login(String sJson) {
        pushMessage(2, sJson);
    }

    /**
     * The JSON is queued, but case 3 calls logout with no argument, so its content is ignored. The
     * same holds for codes 11, 12, 15 and 25.
     */
    public static void logout(String sJson) {
        pushMessage(3, sJson);
    }

    public static void setUseInfo(String sJson) {
        pushMessage(4, sJson);
    }

    public static void getUseInfo(String sJson) {
        pushMessage(5, sJson);
    }

    public static void joinChatRoom(String sJson) {
        pushMessage(6, sJson);
    }

    public static void leaveChatRoom(String sJson) {
        pushMessage(7, sJson);
    }

    public static void leaveAllChatRooms(String sJson) {
        pushMessage(8, sJson);
    }

    public static void setSpeechRecognizeLanguage(String sJson) {
        pushMessage(9, sJson);
    }

    public static void startRecordAudioMessage(String sJson) {
        pushMessage(10, sJson);
    }

    public static void cancleAudioMessage(String sJson) {
        pushMessage(11, sJson);
    }

    public static void stopAndSendAudioMessage(String sJson) {
        pushMessage(12, sJson);
    }

    public static void downloadAudioMessage(String sJson) {
        pushMessage(13, sJson);
    }

    public static void startPlayAudio(String sJson) {
        pushMessage(14, sJson);
    }

    public static void stopPlayAudio(String sJson) {
        pushMessage(15, sJson);
    }

    public static void setVolume(String sJson) {
        pushMessage(16, sJson);
    }

    public static void blockUser(String sJson) {
        pushMessage(17, sJson);
    }

    public static void joinChannelSingleMode(String sJson) {
        pushMessage(18, sJson);
    }

    public static void leaveChannelAll(String sJson) {
        pushMessage(19, sJson);
    }

    public static void setSpeakerMute(String sJson) {
        pushMessage(20, sJson);
    }

    public static void getSpeakerMute(String sJson) {
        pushMessage(21, sJson);
    }

    public static void setMicrophoneMute(String sJson) {
        pushMessage(22, sJson);
    }

    public static void getMicrophoneMute(String sJson) {
        pushMessage(23, sJson);
    }

    /**
     * Unlike the other methods, this calls JKTalkPort synchronously on the caller's thread so it
     * can return its string, and it never goes through the handler.
     */
    public static String startAudioSpeech(String sJson) {
        return JKTalkPort.getInstance().startAudioSpeech(sJson);
    }

    public static void stopAudioSpeech(String sJson) {
        pushMessage(25, sJson);
    }

    public static void downloadFileByUrl(String sJson) {
        pushMessage(26, sJson);
    }

    // Dispatches the call to JKTalkPort through a handler created on the UI thread
    private static void pushMessage(final int msgWhat, final String sJson) {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            // m_context must be an Activity, or the cast above throws ClassCastException before
            // anything is queued. runOnUiThread runs this at once when already on the UI thread
            // and otherwise posts it, so the null check and Handler creation only ever happen on
            // that one thread.
            public void run() {
                if (JKAsynTalk.m_Handler == null) {
                    JKAsynTalk.m_Handler = new Handler() {
                        public void handleMessage(Message msg) {
                            // A null sJson leaves msg.obj null, and toString then throws a
                            // NullPointerException on the UI thread.
                            String sJson = msg.obj.toString();
                            switch(msg.what) {
                                case 1:
                                    JKTalkPort.getInstance().init(sJson);
                                    break;
                                case 2:
                                    JKTalkPort.getInstance().login(sJson);
                                    break;
                                case 3:
                                    JKTalkPort.getInstance().logout();
                                    break;
                                case 4:
                                    JKTalkPort.getInstance().setUseInfo(sJson);
                                    break;
                                case 5:
                                    JKTalkPort.getInstance().getUseInfo(sJson);
                                    break;
                                case 6:
                                    JKTalkPort.getInstance().joinChatRoom(sJson);
                                    break;
                                case 7:
                                    JKTalkPort.getInstance().leaveChatRoom(sJson);
                                    break;
                                case 8:
                                    JKTalkPort.getInstance().leaveAllChatRooms(sJson);
                                    break;
                                case 9:
                                    JKTalkPort.getInstance().setSpeechRecognizeLanguage(sJson);
                                    break;
                                case 10:
                                    JKTalkPort.getInstance().startRecordAudioMessage(sJson);
                                    break;
                                case 11:
                                    JKTalkPort.getInstance().cancleAudioMessage();
                                    break;
                                case 12:
                                    JKTalkPort.getInstance().stopAndSendAudioMessage();
                                    break;
                                case 13:
                                    JKTalkPort.getInstance().downloadAudioMessage(sJson);
                                    break;
                                case 14:
                                    JKTalkPort.getInstance().startPlayAudio(sJson);
                                    break;
                                case 15:
                                    JKTalkPort.getInstance().stopPlayAudio();
                                    break;
                                case 16:
                                    JKTalkPort.getInstance().setVolume(sJson);
                                    break;
                                case 17:
                                    JKTalkPort.getInstance().blockUser(sJson);
                                    break;
                                case 18:
                                    JKTalkPort.getInstance().joinChannelSingleMode(sJson);
                                    break;
                                case 19:
                                    JKTalkPort.getInstance().leaveChannelAll(sJson);
                                    break;
                                case 20:
                                    JKTalkPort.getInstance().setSpeakerMute(sJson);
                                    break;
                                case 21:
                                    JKTalkPort.getInstance().getSpeakerMute(sJson);
                                    break;
                                case 22:
                                    JKTalkPort.getInstance().setMicrophoneMute(sJson);
                                    break;
                                case 23:
                                    JKTalkPort.getInstance().getMicrophoneMute(sJson);
                                    break;
                                case 24:
                                    JKTalkPort.getInstance().startAudioSpeech(sJson);
                                    break;
                                case 25:
                                    JKTalkPort.getInstance().stopAudioSpeech();
                                    break;
                                case 26:
                                    JKTalkPort.getInstance().downloadFileByUrl(sJson);
                                    break;
                                // Codes without a case are dropped without effect.
                                default:
                                    break;
                            }

                        }
                    };
                }

                // Message.obtain takes a recycled Message from the pool instead of allocating a
                // new one. sendMessage only queues it, so handleMessage runs on a later loop pass,
                // after this runnable has returned.
                Message msg = Message.obtain();
                msg.obj = sJson;
                msg.what = msgWhat;
                JKAsynTalk.m_Handler.sendMessage(msg);
            }
        });
    }
}
