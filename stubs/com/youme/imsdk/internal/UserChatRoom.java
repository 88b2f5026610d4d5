package com.youme.imsdk.internal;

/**
 * Stand-in for the YouMe SDK's info on a user joining or leaving a chat room (a voice and chat service). Nothing reads
 * its fields, so it has none.
 */
public class UserChatRoom {
}
