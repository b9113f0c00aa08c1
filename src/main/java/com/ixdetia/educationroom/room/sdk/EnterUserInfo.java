package com.ixdetia.educationroom.room.sdk;

/**
 * A user who entered the RTC room, as onUpdateLiveView receives it. Nothing reads its members yet.
 */
public class EnterUserInfo {
}
