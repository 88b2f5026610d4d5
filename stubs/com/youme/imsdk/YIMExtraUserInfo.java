package com.youme.imsdk;

/**
 * Stand-in for the YouMe SDK's custom user info (a voice and chat service): the values a game
 * attaches to its user, kept by YIMClient under the user id.
 */
public class YIMExtraUserInfo {
    final String roleName, serverId, channel, pf, vip, gender, headUrl, extra;
    final int level, vipLevel;
    String userId = "";

    public YIMExtraUserInfo(String roleName, String serverId, String channel, String pf, int level, int vipLevel,
            String vip, String gender, String headUrl, String extra) {
        this.roleName = roleName;
        this.serverId = serverId;
        this.channel = channel;
        this.pf = pf;
        this.level = level;
        this.vipLevel = vipLevel;
        this.vip = vip;
        this.gender = gender;
        this.headUrl = headUrl;
        this.extra = extra;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }
}
