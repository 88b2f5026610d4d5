package com.youme.imsdk.callback;

import com.youme.imsdk.YIMClient;
import com.youme.imsdk.YIMMessage;
import com.youme.imsdk.internal.BlockUserInfo;
import com.youme.imsdk.internal.SendVoiceMsgInfo;
import com.youme.imsdk.internal.SpeechMessageInfo;
import com.youme.imsdk.internal.UserChatRoom;

/**
 * Stand-in for the YouMe SDK's IM callback interfaces (a voice and chat service): the ones
 * JKTalkPort implements.
 */
public class YIMEventCallback {

    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailed(int code, T result);
    }

    public interface OperationCallback {
        void onSuccess();

        void onFailed(int code);
    }

    public interface ReconnectCallback {
        void onStartReconnect();

        void onRecvReconnectResult(int result);
    }

    public interface UserJoinLeaveChannelCallback {
        void joinLeaveNotify(YIMClient.ChannelEventType eventType, UserChatRoom userChatRoom);
    }

    public interface MessageEventCallback {
        void onRecvMessage(YIMMessage message);

        void onRecordVolume(float volume);

        void onGetRecognizeSpeechText(int requestId, long errorCode, String text);

        void onRecvNewMessage(int chatType, String chatId);
    }

    public interface AutoDownloadVoiceCallback {
        void onAutoDownload(int errorCode, YIMMessage message, String voicePath);
    }

    public interface AudioMsgEventCallback {
        void onSendAudioMessageStatus(int result, SendVoiceMsgInfo info);

        void onStartSendAudioMessage(long messageId, int errorCode, String errorMsg, String audioPath, int mSeconds);
    }

    public interface SpeechEventCallback {
        void onStopAudioSpeechStatus(int errorCode, SpeechMessageInfo info);
    }

    public interface DownloadByUrlCallback {
        void onDownloadByUrl(int result, String url, String filePath, int elapse);
    }

    public interface DownloadFileCallback {
        void onDownload(int errorCode, YIMMessage message, String downloadPath);
    }
}
