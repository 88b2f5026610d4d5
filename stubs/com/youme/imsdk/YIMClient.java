package com.youme.imsdk;

import android.content.Context;
import android.util.Log;

import com.youme.imsdk.callback.YIMEventCallback;
import com.youme.imsdk.internal.BlockUserInfo;
import com.youme.imsdk.internal.ChatRoom;
import com.youme.imsdk.internal.SendVoiceMsgInfo;
import com.youme.imsdk.internal.SpeechMessageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the YouMe SDK's IM client (a voice and chat service: chat rooms, audio messages,
 * speech, playback). There is no server, microphone or speaker here: it keeps what the calls set
 * (the logged-in user, chat rooms, user info, blocked users, volume, the audio cache folder made
 * at init) and answers each callback at once from that and its input. A recording is a silent WAV
 * file as long as the recording took; downloads copy what the URL gives (a file: URL or a server
 * on this machine); nobody else is in the rooms, so no message or join notice ever comes in.
 */
public class YIMClient {
    private static final int PARAM_INVALID = 1;
    private static final int NOT_LOGIN = 2;
    private static final int NOT_FOUND = 3;
    private static final int IO_ERROR = 4;

    /** What a join or leave notice says; none come, as nobody else is here. */
    public enum ChannelEventType {
    }

    public static class MessageSendStatus {
        private final int errorCode;

        MessageSendStatus(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private static YIMClient instance;
    private File cacheDir;
    private boolean paused;
    private String userId;
    private final Map<String, YIMExtraUserInfo> userInfos = new HashMap<String, YIMExtraUserInfo>();
    private final Set<String> rooms = new HashSet<String>();
    private final Set<String> blocked = new HashSet<String>();
    private final Map<Long, YIMMessage> sent = new HashMap<Long, YIMMessage>();
    private YIMEventCallback.ReconnectCallback reconnectCallback;
    private YIMEventCallback.UserJoinLeaveChannelCallback joinLeaveCallback;
    private YIMEventCallback.MessageEventCallback messageCallback;
    private YIMEventCallback.AutoDownloadVoiceCallback autoDownloadCallback;
    private int speechLanguage;
    private float volume = 1f;
    private String recordTo;
    private int recordChatType;
    private String recordExtra;
    private long recordStart = -1;
    private int speechId;
    private long speechStart = -1;
    private long lastMessageId;
    private String playing;

    public static YIMClient getInstance() {
        if (instance == null) {
            instance = new YIMClient();
        }
        return instance;
    }

    /**
     * The app key, secret key and server zone are ignored in this stub, unlike the YouMe SDK,
     * which uses them to reach its service; only the context is used, to make the audio cache
     * folder.
     */
    public void init(Context context, String appKey, String secretKey, int serverZone) {
        cacheDir = new File(context.getCacheDir(), "yim_audio");
        cacheDir.mkdirs();
    }

    public void onResume() {
        paused = false;
        Log.i("YIMClient", "resumed");
    }

    public void onPause(boolean pauseReceivingMessages) {
        paused = true;
        Log.i("YIMClient", "paused, receiving messages " + (pauseReceivingMessages ? "paused" : "on"));
    }

    public void login(String userId, String password, String token, YIMEventCallback.ResultCallback<String> callback) {
        if (!userId.isEmpty()) {
            this.userId = userId;
        }
        answer(callback, userId.isEmpty() ? PARAM_INVALID : 0, token);
    }

    public void logout(YIMEventCallback.OperationCallback callback) {
        int code = userId == null ? NOT_LOGIN : 0;
        userId = null;
        rooms.clear();
        answer(callback, code);
    }

    public String getAudioCachePath() {
        return cacheDir.getAbsolutePath();
    }

    public void clearAudioCachePath() {
        for (File file : cacheDir.listFiles()) {
            file.delete();
        }
    }

    public void registerReconnectCallback(YIMEventCallback.ReconnectCallback callback) {
        reconnectCallback = callback;
    }

    public void registerUserJoinLeaveCallback(YIMEventCallback.UserJoinLeaveChannelCallback callback) {
        joinLeaveCallback = callback;
    }

    public void registerMsgEventCallback(YIMEventCallback.MessageEventCallback callback) {
        messageCallback = callback;
    }

    public void registerAutoDownloadCallback(YIMEventCallback.AutoDownloadVoiceCallback callback) {
        autoDownloadCallback = callback;
    }

    public void setUserInfo(YIMExtraUserInfo info) {
        userInfos.put(info.userId, info);
    }

    public void getUserInfo(String userId, YIMEventCallback.ResultCallback<YIMExtraUserInfo> callback) {
        YIMExtraUserInfo info = userInfos.get(userId);
        answer(callback, info == null ? NOT_FOUND : 0, info);
    }

    public void joinChatRoom(String roomId, YIMEventCallback.ResultCallback<ChatRoom> callback) {
        int code = userId == null ? NOT_LOGIN : roomId.isEmpty() ? PARAM_INVALID : 0;
        if (code == 0) {
            rooms.add(roomId);
        }
        answer(callback, code, new ChatRoom());
    }

    public void leaveChatRoom(String roomId, YIMEventCallback.ResultCallback<ChatRoom> callback) {
        answer(callback, rooms.remove(roomId) ? 0 : NOT_FOUND, new ChatRoom());
    }

    public void leaveAllChatRooms(YIMEventCallback.OperationCallback callback) {
        rooms.clear();
        answer(callback, userId == null ? NOT_LOGIN : 0);
    }

    public void setSpeechRecognizeLanguage(int language) {
        speechLanguage = language;
    }

    /** The microphone is silent, so the one volume report says 0. */
    public void startRecordAudioMessage(String recvId, int chatType, String extraText, boolean recognizeText,
            boolean onlyRecognizeText) {
        recordTo = recvId;
        recordChatType = chatType;
        recordExtra = extraText;
        recordStart = System.currentTimeMillis();
        if (messageCallback != null) {
            messageCallback.onRecordVolume(0f);
        }
    }

    public void cancleAudioMessage() {
        recordStart = -1;
    }

    public void stopAndSendAudioMessage(YIMEventCallback.AudioMsgEventCallback callback) {
        long ms = System.currentTimeMillis() - recordStart;
        int code = recordStart < 0 ? NOT_FOUND : userId == null ? NOT_LOGIN : 0;
        recordStart = -1;
        File file = new File(cacheDir, "message_" + (lastMessageId + 1) + ".wav");
        if (code == 0 && !writeSilence(file, ms)) {
            code = IO_ERROR;
        }
        if (code != 0) {
            callback.onStartSendAudioMessage(0, code, "not sent", "", 0);
            return;
        }
        YIMMessage message = new YIMMessage(++lastMessageId, userId, recordTo, recordChatType,
                new YIMMessageBodyAudio((int) ((ms + 999) / 1000), recordExtra, "", file.getAbsolutePath()));
        sent.put(lastMessageId, message);
        callback.onStartSendAudioMessage(lastMessageId, 0, "", file.getAbsolutePath(), (int) ms);
        callback.onSendAudioMessageStatus(0, new SendVoiceMsgInfo());
    }

    public MessageSendStatus startAudioSpeech(boolean translate) {
        if (userId == null) {
            return new MessageSendStatus(NOT_LOGIN);
        }
        speechId++;
        speechStart = System.currentTimeMillis();
        return new MessageSendStatus(0);
    }

    /** Reports the recording with its file: URL as download URL; nothing is recognized in silence. */
    public void stopAudioSpeech(YIMEventCallback.SpeechEventCallback callback) {
        long ms = System.currentTimeMillis() - speechStart;
        File file = new File(cacheDir, "speech_" + speechId + ".wav");
        int code = speechStart < 0 ? NOT_FOUND : writeSilence(file, ms) ? 0 : IO_ERROR;
        speechStart = -1;
        callback.onStopAudioSpeechStatus(code, code != 0 ? null : new SpeechMessageInfo(speechId,
                file.getAbsolutePath(), file.toURI().toString(), (int) ((ms + 999) / 1000), ""));
    }

    public void downloadFileByUrl(String url, String savePath, int fileType,
            YIMEventCallback.DownloadByUrlCallback callback) {
        long start = System.currentTimeMillis();
        int code = copy(url, savePath);
        callback.onDownloadByUrl(code, url, savePath, (int) (System.currentTimeMillis() - start));
    }

    public void downloadAudioMessage(long messageId, String savePath, YIMEventCallback.DownloadFileCallback callback) {
        YIMMessage message = sent.get(messageId);
        int code = message == null ? NOT_FOUND
                : copy(new File(((YIMMessageBodyAudio) message.getMessageBody()).localPath).toURI().toString(), savePath);
        callback.onDownload(code, message, savePath);
    }

    public void startPlayAudio(String path, YIMEventCallback.ResultCallback<String> callback) {
        boolean exists = new File(path).isFile();
        if (exists) {
            playing = path;
        }
        answer(callback, exists ? 0 : NOT_FOUND, path);
    }

    public void stopPlayAudio() {
        playing = null;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void blockUser(String userId, boolean block, YIMEventCallback.ResultCallback<BlockUserInfo> callback) {
        int code = this.userId == null ? NOT_LOGIN : userId.isEmpty() ? PARAM_INVALID : 0;
        if (code == 0 && block) {
            blocked.add(userId);
        } else if (code == 0) {
            blocked.remove(userId);
        }
        answer(callback, code, new BlockUserInfo());
    }

    private static <T> void answer(YIMEventCallback.ResultCallback<T> callback, int code, T result) {
        if (code == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code, result);
        }
    }

    private static void answer(YIMEventCallback.OperationCallback callback, int code) {
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onFailed(code);
        }
    }

    /** 8 kHz 8-bit mono silence, ms long. */
    private static boolean writeSilence(File file, long ms) {
        int size = (int) (ms * 8);
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        try {
            Files.write(file.toPath(), wav.array());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int copy(String url, String savePath) {
        try (InputStream in = new URL(url).openStream()) {
            File target = new File(savePath).getAbsoluteFile();
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return url.isEmpty() || savePath.isEmpty() ? PARAM_INVALID : NOT_FOUND;
        }
    }
}
