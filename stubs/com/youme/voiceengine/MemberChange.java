package com.youme.voiceengine;

/**
 * Stand-in for the YouMe SDK's voice room member change (a voice and chat service): who joined or
 * left. Nobody else is in this stand-in's rooms, so api reports none.
 */
public class MemberChange {
    public String userID;
    public boolean isJoin;
}
