package com.youme.imsdk.internal;

/**
 * Stand-in for the YouMe SDK's info on a chat room joined or left (a voice and chat service). Nothing reads
 * its fields, so it has none.
 */
public class ChatRoom {
}
