package com.youme.imsdk;

/**
 * Stand-in for a YouMe SDK chat message (a voice and chat service). The stand-in only sends audio
 * messages, so each one is of type 5 (audio) with a YIMMessageBodyAudio body.
 */
public class YIMMessage {
    private static final int AUDIO = 5;
    private final long messageId;
    private final String senderId;
    private final String receiveId;
    private final int chatType;
    private final YIMMessageBodyAudio body;

    YIMMessage(long messageId, String senderId, String receiveId, int chatType, YIMMessageBodyAudio body) {
        this.messageId = messageId;
        this.senderId = senderId;
        this.receiveId = receiveId;
        this.chatType = chatType;
        this.body = body;
    }

    public long getMessageID() {
        return messageId;
    }

    public String getSenderID() {
        return senderId;
    }

    public String getReceiveID() {
        return receiveId;
    }

    public int getChatType() {
        return chatType;
    }

    public int getMessageType() {
        return AUDIO;
    }

    public Object getMessageBody() {
        return body;
    }
}
