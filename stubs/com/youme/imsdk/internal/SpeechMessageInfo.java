package com.youme.imsdk.internal;

/**
 * Stand-in for the YouMe SDK's result of a speech recording (a voice and chat service).
 */
public class SpeechMessageInfo {
    private final int requestId;
    private final String localPath;
    private final String downloadUrl;
    private final int duration;
    private final String text;

    public SpeechMessageInfo(int requestId, String localPath, String downloadUrl, int duration, String text) {
        this.requestId = requestId;
        this.localPath = localPath;
        this.downloadUrl = downloadUrl;
        this.duration = duration;
        this.text = text;
    }

    public int getRequestID() {
        return requestId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getDownloadURL() {
        return downloadUrl;
    }

    /** Seconds, rounded up. */
    public int getDuration() {
        return duration;
    }

    public String getText() {
        return text;
    }
}
