package com.ixdetia.educationroom.room.sdk;

/**
 * State of the local user in the RTC room, kept up to date by MyTTTRtcEngineEventHandler.
 * mRole is the local client role (1 anchor, 2 connected, 3 audience); 0 until the engine reports one.
 */
public class LocalConfig {
    public static int mRole;
}
