package com.ixdetia.educationroom.util;

import com.google.gson.JsonObject;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.socket.WebSocketService;

/**
 * The messages the local user sends to the room server over the room socket
 * (Constant.wsService). Each is a JSON object {"type": ..., "data": {...}}; while no socket is
 * open a message is dropped and logged.
 */
public class SendUtils {

    private static final String TAG_LOG = "SendUtils";

    /** Joins the room; isReconnect is 0 on the first join and 1 after a dropped socket. */
    public static void sendJoinRoomMessage(CourseInfo classInfo, String userId, String nickName,
                                           String avatar, int isReconnect) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", classInfo.getClass_id());
        data.addProperty("userId", userId);
        data.addProperty("nickName", nickName);
        data.addProperty("avatar", avatar);
        data.addProperty("isReconnect", isReconnect);
        send("joinRoom", data);
    }

    public static void sendExitRoomMessage(String roomId, String userId) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        data.addProperty("userId", userId);
        send("exitRoom", data);
    }

    /** The student's answer to the current question, e.g. "AC". */
    public static void sendCommitAnswerMessage(String roomId, String userId, String answer) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        data.addProperty("userId", userId);
        data.addProperty("answer", answer);
        send("commitAnswer", data);
    }

    /** Tells the room that userId's stream mediaId of the given type (e.g. "camera") is open. */
    public static void streamOpened(String userId, String roomId, String mediaId, String type) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        data.addProperty("userId", userId);
        data.addProperty("mediaId", mediaId);
        data.addProperty("type", type);
        send("streamOpened", data);
    }

    /** A chat message; type "1" is text, "2" an image address. */
    public static void sendTextMessage(String roomId, String userId, String content, String type) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        data.addProperty("userId", userId);
        data.addProperty("content", content);
        data.addProperty("type", type);
        data.addProperty("time", System.currentTimeMillis());
        send("chatMessage", data);
    }

    /** Asks the teacher to let userId onto the stage (connect the microphone). */
    public static void applyConnectMic(String roomId, String teacherId, String userId) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        data.addProperty("teacherId", teacherId);
        data.addProperty("userId", userId);
        send("applyConnectMic", data);
    }

    private static void send(String type, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("data", data);
        String text = message.toString();
        WebSocketService service = Constant.wsService;
        boolean sent = service != null && service.webSocket != null && service.webSocket.send(text);
        if (sent) {
            LogAarUtil.d(TAG_LOG, "send : " + text);
        } else {
            LogAarUtil.w(TAG_LOG, "not sent, socket closed : " + text);
        }
    }
}
