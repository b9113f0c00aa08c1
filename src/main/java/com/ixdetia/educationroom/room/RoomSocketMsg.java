package com.ixdetia.educationroom.room;

import com.ixdetia.educationroom.room.bean.JoinResDataBean;
import com.ixdetia.educationroom.room.messagebean.StreamSwitchBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.util.List;

/**
 * What a room screen does with the room socket's messages, one method per message kind;
 * RoomMessageType parses a message and calls the matching one. userId arguments name the user
 * the message is about.
 */
public interface RoomSocketMsg {

    /** A trial lesson reached its end. */
    void endCourse();

    /** A chat message; messageData is the whole socket message (BaseData of ChatMessageBean). */
    void receiveTextMessage(String messageData);

    /**
     * The answer to our own join: the room state, the screen-share ratio, the users in the room
     * and those on the mic.
     */
    void onUserSelfJoinRoom(JoinResDataBean dto, double mScreenRatio, List<UserInfo> roomUserList,
                            List<UserInfo> connectedUserList);

    void onMemberJoinRoom(UserInfo userInfo);

    void kickOutRoom(String userId);

    /** The teacher took userId onto the mic. */
    void agreeConnectMic(String userId);

    void refuseConnectMic(String userId);

    /** The teacher took userId off the mic. */
    void interruptMic(String userId);

    void forbidUserSpeak(String userId);

    void allowUserSpeak(String userId);

    void forbidAllSpeak();

    void allowAllSpeak();

    void courseStart(String value);

    void courseLeave(String value);

    /** userId now holds trophyNum trophies. */
    void trophyAward(String userId, int trophyNum);

    /** An answer card: its options, the right answer, status "published", "ended" or "inactivated". */
    void statrAnswer(String value, String problemAnswer, String status, String extra);

    void statisicsAnswer(String value);

    void roomDocConect(String value);

    void roomPersonnelList(String value);

    void whiteboardAccess(String userId);

    void cancelWhiteboardAccess(String userId);

    void videoStatusChanged(String userId, boolean enabled);

    void audioStatusChanged(String userId, boolean enabled);

    /** The server refused the room: 104 room full, 105 already in the room. */
    void error(int code);

    void streamOpened(StreamSwitchBean dto);

    void streamClosed(StreamSwitchBean dto);

    /** The teacher switched the room's layout mode ("normal", "video", "screen"). */
    void modeChangeReq(String mode, double scale);

    /** The number of people in the room, as the server counts them. */
    void updateServiceNum(String serviceNum);
}
