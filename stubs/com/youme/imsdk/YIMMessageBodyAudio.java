package com.youme.imsdk;

/**
 * Stand-in for the body of a YouMe SDK audio message (a voice and chat service): its length, the
 * extra text sent with it, the recognized text and the local audio file.
 */
public class YIMMessageBodyAudio {
    private final int audioTime;
    private final String param;
    private final String text;
    final String localPath;

    YIMMessageBodyAudio(int audioTime, String param, String text, String localPath) {
        this.audioTime = audioTime;
        this.param = param;
        this.text = text;
        this.localPath = localPath;
    }

    /** Seconds, rounded up. */
    public int getAudioTime() {
        return audioTime;
    }

    public String getParam() {
        return param;
    }

    public String getText() {
        return text;
    }
}
