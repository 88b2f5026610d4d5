package com.quicksdk;

/**
 * Stand-in for QuickSDK's Extend: the channel's type and its extras configuration. This stand-in
 * is no real channel: its type is 0 and it carries no extras, so every extras key reads empty.
 */
public class Extend {
    private static final Extend sInstance = new Extend();

    public static Extend getInstance() {
        return sInstance;
    }

    public int getChannelType() {
        return 0;
    }

    public String getExtrasConfig(String key) {
        return "";
    }
}
