package com.ixdetia.educationroom.room.global;

import com.ixdetia.educationroom.room.live.LargeClassActivity;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * After the room socket came back, brings the large class's on-mic users in line with the list the
 * room sent: those who left the mic while the socket was down lose their video, the room's list
 * becomes the stored one.
 */
public class DisConSocketView {
    private static final DisConSocketView INSTANCE = new DisConSocketView();

    private DisConSocketView() {
    }

    public static DisConSocketView getInstance() {
        return INSTANCE;
    }

    public void largeDisWebConnectList(List<UserInfo> connectList, LargeClassActivity activity) {
        List<UserInfo> before = new ArrayList<>(RoomStore.getInstance().getConnectedUserList());
        for (UserInfo user : before) {
            boolean still = false;
            for (UserInfo now : connectList) {
                still |= now.getId().equals(user.getId());
            }
            if (!still) {
                activity.interruptMic(user.getId());
            }
        }
        RoomStore.getInstance().setConnectedUserList(connectList);
    }
}
