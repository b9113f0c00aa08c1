package com.ixdetia.educationroom.room.global;

import android.app.Activity;

import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;

/**
 * The large class's remote video area, tied to the screen and its RTC helper. LargeClass2Copy
 * keeps one; the video windows themselves are made by RoomStore, so it has nothing of its own.
 */
public class RoomRemoteLargeView {

    public RoomRemoteLargeView(Activity activity, RoomLiveHelp roomLiveHelp) {
    }
}
