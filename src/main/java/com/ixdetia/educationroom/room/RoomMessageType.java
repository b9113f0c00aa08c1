package com.ixdetia.educationroom.room;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ixdetia.educationroom.room.bean.JoinResDataBean;
import com.ixdetia.educationroom.room.messagebean.StreamSwitchBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one message of the room socket and passes it to the matching RoomSocketMsg callback.
 * Every message is a JSON object {"type": ..., "data": {...}}; the constants below are the types
 * the room understands, with the data fields each one reads. Messages of other types, or that
 * cannot be read, are logged and dropped.
 */
public class RoomMessageType {
    private static final String TAG_CLASS = "RoomMessageType";

    /** Answer to the local user's join message; data as JoinResDataBean.DataBean. */
    public static final String JOIN_ROOM_RES = "joinRoomRes";
    /** Another user entered; data as UserInfo. */
    public static final String MEMBER_JOIN_ROOM = "memberJoinRoom";
    /** A user left the room or was removed from it: userId. */
    public static final String KICK_OUT_ROOM = "kickOutRoom";
    public static final String EXIT_ROOM = "exitRoom";
    /** A chat message; data as ChatMessageBean. */
    public static final String CHAT_MESSAGE = "chatMessage";
    /** The trial lesson is over. */
    public static final String END_COURSE = "endCourse";
    /** The teacher started / ended the class; the data is passed on as text. */
    public static final String COURSE_START = "courseStart";
    public static final String COURSE_LEAVE = "courseLeave";
    /** Mic requests and their answers: userId. */
    public static final String AGREE_CONNECT_MIC = "agreeConnectMic";
    public static final String REFUSE_CONNECT_MIC = "refuseConnectMic";
    public static final String INTERRUPT_MIC = "interruptMic";
    /** Chat bans: userId for one user, nothing for everyone. */
    public static final String FORBID_USER_SPEAK = "forbidUserSpeak";
    public static final String ALLOW_USER_SPEAK = "allowUserSpeak";
    public static final String FORBID_ALL_SPEAK = "forbidAllSpeak";
    public static final String ALLOW_ALL_SPEAK = "allowAllSpeak";
    /** userId, trophyNum: the user's trophy count after the award. */
    public static final String TROPHY_AWARD = "trophyAward";
    /** Answer card: value (one letter per option), problemAnswer, status, extra. */
    public static final String START_ANSWER = "startAnswer";
    public static final String STATISTICS_ANSWER = "statisticsAnswer";
    public static final String ROOM_DOC_CONNECT = "roomDocConnect";
    public static final String ROOM_PERSONNEL_LIST = "roomPersonnelList";
    /** Whiteboard rights: userId. */
    public static final String WHITEBOARD_ACCESS = "whiteboardAccess";
    public static final String CANCEL_WHITEBOARD_ACCESS = "cancelWhiteboardAccess";
    /** userId and camClosed / micClosed: true when the camera / microphone was turned off. */
    public static final String VIDEO_STATUS_CHANGED = "videoStatusChanged";
    public static final String AUDIO_STATUS_CHANGED = "audioStatusChanged";
    /** code: 104 room full, 105 user already in the room. */
    public static final String ERROR = "error";
    /** A stream opened / closed; data as StreamSwitchBean. */
    public static final String STREAM_OPENED = "streamOpened";
    public static final String STREAM_CLOSED = "streamClosed";
    /** Room layout change: mode and scale. */
    public static final String MODE_CHANGE = "modeChange";
    /** serviceNum: the number shown in the personnel list. */
    public static final String SERVICE_NUM = "serviceNum";

    private static final Gson sGson = new Gson();

    private final RoomSocketMsg mSocketMsg;

    public RoomMessageType(RoomSocketMsg socketMsg) {
        this.mSocketMsg = socketMsg;
    }

    /**
     * dataType is the message's "type" field and message the whole JSON text.
     */
    public void appendData(String dataType, String message) {
        if (mSocketMsg == null || dataType == null) {
            return;
        }
        JsonObject root;
        try {
            JsonElement element = new JsonParser().parse(message);
            if (!element.isJsonObject()) {
                LogAarUtil.e(TAG_CLASS, " appendData no object : " + message);
                return;
            }
            root = element.getAsJsonObject();
        } catch (JsonParseException e) {
            LogAarUtil.e(TAG_CLASS, " appendData : " + e);
            return;
        }
        JsonElement dataElement = root.get("data");
        JsonObject data = dataElement != null && dataElement.isJsonObject()
                ? dataElement.getAsJsonObject() : new JsonObject();
        switch (dataType) {
            case JOIN_ROOM_RES:
                joinRoomRes(root);
                break;
            case MEMBER_JOIN_ROOM:
                UserInfo userInfo = parse(data, UserInfo.class);
                if (userInfo != null && userInfo.getId() != null) {
                    mSocketMsg.onMemberJoinRoom(userInfo);
                }
                break;
            case KICK_OUT_ROOM:
            case EXIT_ROOM:
                mSocketMsg.kickOutRoom(text(data, "userId"));
                break;
            case CHAT_MESSAGE:
                mSocketMsg.receiveTextMessage(message);
                break;
            case END_COURSE:
                mSocketMsg.endCourse();
                break;
            case COURSE_START:
                mSocketMsg.courseStart(text(root, "data"));
                break;
            case COURSE_LEAVE:
                mSocketMsg.courseLeave(text(root, "data"));
                break;
            case AGREE_CONNECT_MIC:
                mSocketMsg.agreeConnectMic(text(data, "userId"));
                break;
            case REFUSE_CONNECT_MIC:
                mSocketMsg.refuseConnectMic(text(data, "userId"));
                break;
            case INTERRUPT_MIC:
                mSocketMsg.interruptMic(text(data, "userId"));
                break;
            case FORBID_USER_SPEAK:
                mSocketMsg.forbidUserSpeak(text(data, "userId"));
                break;
            case ALLOW_USER_SPEAK:
                mSocketMsg.allowUserSpeak(text(data, "userId"));
                break;
            case FORBID_ALL_SPEAK:
                mSocketMsg.forbidAllSpeak();
                break;
            case ALLOW_ALL_SPEAK:
                mSocketMsg.allowAllSpeak();
                break;
            case TROPHY_AWARD:
                mSocketMsg.trophyAward(text(data, "userId"), (int) number(data, "trophyNum"));
                break;
            case START_ANSWER:
                mSocketMsg.statrAnswer(text(data, "value"), text(data, "problemAnswer"),
                        text(data, "status"), text(data, "extra"));
                break;
            case STATISTICS_ANSWER:
                mSocketMsg.statisicsAnswer(text(root, "data"));
                break;
            case ROOM_DOC_CONNECT:
                mSocketMsg.roomDocConect(text(root, "data"));
                break;
            case ROOM_PERSONNEL_LIST:
                mSocketMsg.roomPersonnelList(text(root, "data"));
                break;
            case WHITEBOARD_ACCESS:
                mSocketMsg.whiteboardAccess(text(data, "userId"));
                break;
            case CANCEL_WHITEBOARD_ACCESS:
                mSocketMsg.cancelWhiteboardAccess(text(data, "userId"));
                break;
            case VIDEO_STATUS_CHANGED:
                mSocketMsg.videoStatusChanged(text(data, "userId"), flag(data, "camClosed"));
                break;
            case AUDIO_STATUS_CHANGED:
                mSocketMsg.audioStatusChanged(text(data, "userId"), flag(data, "micClosed"));
                break;
            case ERROR:
                mSocketMsg.error((int) number(data, "code"));
                break;
            case STREAM_OPENED:
            case STREAM_CLOSED:
                StreamSwitchBean stream = parse(data, StreamSwitchBean.class);
                if (stream == null || stream.getUserId() == null || stream.getMediaId() == null) {
                    LogAarUtil.e(TAG_CLASS, " appendData bad stream : " + message);
                } else if (STREAM_OPENED.equals(dataType)) {
                    mSocketMsg.streamOpened(stream);
                } else {
                    mSocketMsg.streamClosed(stream);
                }
                break;
            case MODE_CHANGE:
                mSocketMsg.modeChangeReq(text(data, "mode"), ratio(number(data, "scale")));
                break;
            case SERVICE_NUM:
                mSocketMsg.updateServiceNum(text(data, "serviceNum"));
                break;
            default:
                LogAarUtil.w(TAG_CLASS, " appendData unknown type : " + dataType);
                break;
        }
    }

    /**
     * A missing user list arrives as an empty one and a missing scale as 1.0.
     */
    private void joinRoomRes(JsonObject root) {
        JoinResDataBean dto = parse(root, JoinResDataBean.class);
        if (dto == null || dto.getData() == null) {
            LogAarUtil.e(TAG_CLASS, " joinRoomRes without data : " + root);
            return;
        }
        List<UserInfo> roomUsers = dto.getData().getUsers();
        List<UserInfo> connectedUsers = dto.getData().getConnectedUsers();
        mSocketMsg.onUserSelfJoinRoom(dto, ratio(dto.getData().getScale()),
                roomUsers == null ? new ArrayList<>() : roomUsers,
                connectedUsers == null ? new ArrayList<>() : connectedUsers);
    }

    private static double ratio(double scale) {
        return scale > 0 ? scale : 1.0;
    }

    private static <T> T parse(JsonElement element, Class<T> type) {
        try {
            return sGson.fromJson(element, type);
        } catch (JsonParseException e) {
            LogAarUtil.e(TAG_CLASS, " parse " + type.getSimpleName() + " : " + e);
            return null;
        }
    }

    /** The field as text: a string as it is, an object or array as JSON, "" when absent. */
    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The field as a number, 0 when absent or not numeric. */
    private static double number(JsonObject object, String key) {
        try {
            return Double.parseDouble(text(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean flag(JsonObject object, String key) {
        return Boolean.parseBoolean(text(object, key));
    }
}
