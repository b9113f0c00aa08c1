/*
 * Stand-in for the live-class platform's room server, which can't be had here (see StandInServer):
 * the room API the room screens call (com.ixdetia.educationroom.room.RoomApi, under "room/" on the
 * stand-in server; the app's live setting points at it) and the room socket, a websocket server on
 * 127.0.0.1 on a free port (okhttp's MockWebServer upgrades each connection). The API checks the
 * entry key the app's server handed out (LiveApiHandler), answers with the platform's envelope
 * ({"data": ...} or {"errorInfo": {"errno", "error"}}, errno 102 for a key that is unknown or has
 * expired) and renews keys. The socket keeps each room's members with their hand-up and
 * microphone states and the answers to the answer card, and relays each member's chat and stream
 * messages to the room's other members. What the teacher's side sends (an answer card, a
 * courseware page, a microphone invitation, the whiteboard) comes from the start and the tests (teacher*).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class RoomApiHandler {

    /** A member of a room as the room's messages describe it (the app's UserInfo). */
    public static class Member {
        public String id;
        public String nickName;
        public String avatar;
        public String role;
        public String state = "normal";
        public String mediaId;
        public boolean chatBanned;
        public boolean micClosed;
        public boolean camClosed;
        public boolean whiteBoardAccess;
        public int trophyCount;
        public transient boolean handUp;
        transient WebSocket socket;
    }

    /** A room while its lesson runs: the members (the teacher first), the answer card and its answers. */
    public static class Room {
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final Map<String, String> answers = new LinkedHashMap<>();
        public String answerOptions;
        public String rightAnswer;
        long beginTime;
    }

    private final State state;
    private final StandInServer server;
    private final MockWebServer socketServer = new MockWebServer();

    private RoomApiHandler(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** Registers the room API on the stand-in server and starts the room socket. */
    public static RoomApiHandler start(StandInServer server) throws IOException {
        RoomApiHandler h = new RoomApiHandler(server);
        h.register();
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        h.socketServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(h.new Connection());
            }
        });
        h.socketServer.start(InetAddress.getByName("127.0.0.1"), 0);
        return h;
    }

    /** The room API's base address (what the app's live setting holds). */
    public String baseUrl() {
        return server.baseUrl() + "room/";
    }

    /** A seeded live room by id, or null. */
    static State.LiveRoom room(State state, String roomId) {
        for (State.LiveRoom room : state.liveRooms) {
            if (room.roomId.equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    /** The running room: made on first use, with the teacher in it while the class is on. */
    public Room live(String roomId) {
        synchronized (state) {
            State.LiveRoom seed = room(state, roomId);
            if (seed == null) {
                return null;
            }
            if (seed.live == null) {
                seed.live = new Room();
                seed.live.beginTime = System.currentTimeMillis() / 1000 + seed.startOffset;
                if (seed.classOn) {
                    Member teacher = member(seed.teacherId, "1");
                    seed.live.members.put(teacher.id, teacher);
                }
            }
            return seed.live;
        }
    }

    private void register() {
        // where the platform's servers are: told to anyone (the app has no answer to a refused key here)
        server.route("POST", "room/locationReqService", r -> reply(() -> {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("ipLocation", map("hostHttp", baseUrl() + "serverConfigure"));
            location.put("docsWbUrl", server.baseUrl() + "h5/live-courseware/index.html");
            Map<String, Object> sdk = map("host", "127.0.0.1");
            sdk.put("port", socketServer.getPort());
            location.put("sdk", sdk);
            location.put("serverClause", server.baseUrl() + "h5/live-clause");
            location.put("classroomUrl", server.baseUrl() + "h5/live-classroom");
            location.put("ossSupported", 0);
            location.put("videoProfile", map("default", "360P"));
            return location;
        }));
        server.route("POST", "room/getUserInfo", r -> reply(() -> {
            State.SafeKey key = checkKey(form(r));
            Member me = member(key.userId, "3");
            Map<String, Object> user = map("id", me.id);
            user.put("nickName", me.nickName);
            user.put("avatar", me.avatar);
            user.put("role", me.role);
            return user;
        }));
        server.route("POST", "room/getCourseInfo", r -> reply(() -> {
            Map<String, String> form = form(r);
            checkKey(form);
            State.LiveRoom seed = room(state, form.get("classId"));
            if (seed == null) {
                throw new RoomError(101, "课节不存在");
            }
            Room room = live(seed.roomId);
            Map<String, Object> course = map("class_id", seed.roomId);
            course.put("class_name", seed.chapterName);
            course.put("course_name", seed.courseName + " " + seed.chapterName);
            course.put("type", seed.type);
            course.put("class_btime", String.valueOf(room.beginTime));
            course.put("class_etime", String.valueOf(room.beginTime + seed.lengthSeconds));
            course.put("nCurrentTime", System.currentTimeMillis() / 1000);
            course.put("appId", "standin-live");
            course.put("teacherId", seed.teacherId);
            course.put("teacher_name", state.user(Long.parseLong(seed.teacherId)).fullName);
            course.put("assistantId", seed.assistantId);
            course.put("push_rtmp", "");
            course.put("pull_rtmp", "rtmp://127.0.0.1/live/" + seed.roomId);
            return course;
        }));
        server.route("POST", "room/updateSafeKey", r -> reply(() -> {
            State.SafeKey old = checkKey(form(r));
            state.safeKeys.remove(old.key);
            State.SafeKey key = new LiveApiHandler(state).issue(old.userId, old.roomId);
            Map<String, Object> info = map("safeKey", key.key);
            info.put("timeStamp", key.timeStamp);
            info.put("expires_in", key.expiresIn);
            return info;
        }));
        server.route("POST", "room/serverConfigure", r -> {
            Map<String, Object> roomServer = map("host", "127.0.0.1");
            roomServer.put("port", String.valueOf(socketServer.getPort()));
            return new StandInServer.RawReply(map("data", map("roomServer", roomServer)));
        });
        server.route("POST", "room/uploadFile", r -> reply(() -> {
            Map<String, String> form = form(r);
            checkKey(form);
            String path = "files/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            state.files.put(path, Base64.getMimeDecoder().decode(form.getOrDefault("imgBase64", "")));
            return map("url", server.baseUrl() + path);
        }));
        for (String report : new String[]{"uploadScreenshot", "uploadUserLongTime", "uploadDevicesConfig"}) {
            server.route("POST", "room/" + report, r -> reply(() -> {
                checkKey(form(r));
                return new LinkedHashMap<>();
            }));
        }
    }

    /* ---------------- what the teacher's side sends ---------------- */

    /** Publishes an answer card: one option a letter of options ("ABCD"), right the right letters. */
    public void teacherAnswerCard(String roomId, String options, String right) {
        Room room = live(roomId);
        synchronized (state) {
            room.answers.clear();
            room.answerOptions = options;
            room.rightAnswer = right;
        }
        JsonObject data = new JsonObject();
        data.addProperty("value", options);
        data.addProperty("problemAnswer", right);
        data.addProperty("status", "published");
        data.addProperty("extra", "");
        broadcast(room, "startAnswer", data, null);
    }

    /** Ends the answer card: the members see the right answer beside theirs. */
    public void teacherEndAnswerCard(String roomId) {
        Room room = live(roomId);
        JsonObject data = new JsonObject();
        data.addProperty("value", room.answerOptions);
        data.addProperty("problemAnswer", room.rightAnswer);
        data.addProperty("status", "ended");
        data.addProperty("extra", "");
        broadcast(room, "startAnswer", data, null);
    }

    /** The courseware's page as the teacher turns it (the courseware page itself shows it). */
    public void teacherCoursewarePage(String roomId, int page, int total) {
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("totalPage", total);
        data.addProperty("slideId", page);
        broadcast(live(roomId), "roomDocConnect", data, null);
    }

    /** Takes a member onto the microphone (the answer to a raised hand, or an invitation). */
    public void teacherInvitesToMic(String roomId, String userId) {
        Room room = live(roomId);
        synchronized (state) {
            Member m = room.members.get(userId);
            if (m == null) {
                throw new IllegalArgumentException("no member " + userId + " in room " + roomId);
            }
            m.state = "connected";
            m.handUp = false;
            m.mediaId = userId;
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        broadcast(room, "agreeConnectMic", data, null);
    }

    /** Gives a member the whiteboard (the pen over the courseware). */
    public void teacherGrantsWhiteboard(String roomId, String userId) {
        Room room = live(roomId);
        synchronized (state) {
            Member m = room.members.get(userId);
            if (m == null) {
                throw new IllegalArgumentException("no member " + userId + " in room " + roomId);
            }
            m.whiteBoardAccess = true;
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        broadcast(room, "whiteboardAccess", data, null);
    }

    /* ---------------- the socket ---------------- */

    /** One member's connection: the messages it sends, as SendUtils writes them. */
    private class Connection extends WebSocketListener {
        private String roomId;
        private String userId;

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject message = new JsonParser().parse(text).getAsJsonObject();
            String type = message.get("type").getAsString();
            JsonObject data = message.getAsJsonObject("data");
            if (type.equals("joinRoom")) {
                join(socket, data);
                return;
            }
            Room room = roomId == null ? null : live(roomId);
            if (room == null) {
                return;
            }
            switch (type) {
                case "exitRoom":
                    leave(room);
                    break;
                case "commitAnswer":
                    synchronized (state) {
                        room.answers.put(userId, data.get("answer").getAsString());
                    }
                    log(room, name(room) + " answers " + data.get("answer").getAsString());
                    break;
                case "applyConnectMic":
                    synchronized (state) {
                        room.members.get(userId).handUp = true;
                    }
                    log(room, name(room) + " raises a hand");
                    break;
                default:
                    // chat, stream and the other members' messages go to everybody else
                    broadcast(room, type, data, userId);
                    break;
            }
        }

        private void join(WebSocket socket, JsonObject data) {
            roomId = data.get("roomId").getAsString();
            userId = data.get("userId").getAsString();
            Room room = live(roomId);
            if (room == null) {
                socket.close(1008, "no room " + roomId);
                return;
            }
            State.LiveRoom seed = room(state, roomId);
            JsonObject res = new JsonObject();
            boolean arrived;
            synchronized (state) {
                Member me = room.members.get(userId);
                arrived = me == null;
                if (arrived) {
                    me = member(userId, userId.equals(seed.teacherId) ? "1" : "3");
                    room.members.put(userId, me);
                }
                me.socket = socket;
                List<Member> connected = new ArrayList<>();
                for (Member m : room.members.values()) {
                    if ("connected".equals(m.state)) {
                        connected.add(m);
                    }
                }
                res.addProperty("classOn", seed.classOn);
                res.addProperty("chatAllBanned", false);
                res.addProperty("userNum", room.members.size());
                res.addProperty("mode", "normal");
                res.addProperty("scale", 1.0);
                if (seed.classOn && room.members.containsKey(seed.teacherId)) {
                    res.addProperty("streamCamera", StandInServer.GSON.toJson(map("userId", seed.teacherId, "mediaId", seed.teacherId)));
                }
                res.add("users", StandInServer.GSON.toJsonTree(new ArrayList<>(room.members.values())));
                res.add("connectedUsers", StandInServer.GSON.toJsonTree(connected));
            }
            send(socket, "joinRoomRes", res);
            if (arrived) {
                log(room, name(room) + " enters");
                broadcast(room, "memberJoinRoom", StandInServer.GSON.toJsonTree(room.members.get(userId)), userId);
            }
        }

        private void leave(Room room) {
            synchronized (state) {
                if (room.members.remove(userId) == null) {
                    return;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", userId);
            broadcast(room, "exitRoom", data, userId);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            dropped(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            dropped(socket);
        }

        private void dropped(WebSocket socket) {
            Room room = roomId == null ? null : live(roomId);
            if (room != null && room.members.get(userId) != null && room.members.get(userId).socket == socket) {
                leave(room);
            }
        }

        private String name(Room room) {
            Member m = room.members.get(userId);
            return m == null ? userId : m.nickName;
        }
    }

    /** Sends to every member with a socket but the one left out. */
    private void broadcast(Room room, String type, JsonElement data, String leftOut) {
        List<WebSocket> to = new ArrayList<>();
        synchronized (state) {
            for (Member m : room.members.values()) {
                if (m.socket != null && !m.id.equals(leftOut)) {
                    to.add(m.socket);
                }
            }
        }
        for (WebSocket socket : to) {
            send(socket, type, data);
        }
    }

    private static void send(WebSocket socket, String type, JsonElement data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("data", data);
        socket.send(message.toString());
    }

    private void log(Room room, String what) {
        for (State.LiveRoom seed : state.liveRooms) {
            if (seed.live == room) {
                System.out.println("[stand-in room " + seed.roomId + "] " + what);
            }
        }
    }

    /** A member made from the user's record. */
    private Member member(String userId, String role) {
        State.User user = state.user(Long.parseLong(userId));
        Member m = new Member();
        m.id = userId;
        m.nickName = user.fullName;
        m.avatar = user.avatar == null ? "" : user.avatar;
        m.role = role;
        return m;
    }

    /* ---------------- the platform's envelope ---------------- */

    /** A refusal of the platform: its error number and message. */
    static class RoomError extends RuntimeException {
        final int errno;

        RoomError(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    private interface Answer {
        Object data();
    }

    private static StandInServer.RawReply reply(Answer answer) {
        try {
            return new StandInServer.RawReply(map("data", answer.data()));
        } catch (RoomError e) {
            Map<String, Object> error = map("errno", e.errno);
            error.put("error", e.getMessage());
            return new StandInServer.RawReply(map("errorInfo", error));
        }
    }

    /** The entry key the form carries: issued to its user and not yet expired (errno 102 otherwise). */
    private State.SafeKey checkKey(Map<String, String> form) {
        State.SafeKey key = state.safeKeys.get(form.getOrDefault("safeKey", ""));
        if (key == null || !key.userId.equals(form.get("userId"))) {
            throw new RoomError(102, "进入教室的凭证无效，请重新进入");
        }
        if (System.currentTimeMillis() / 1000 >= key.timeStamp + key.expiresIn) {
            throw new RoomError(102, "进入教室的凭证已过期，请重新进入");
        }
        return key;
    }

    private static Map<String, String> form(StandInServer.Request r) {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(r.body, StandardCharsets.UTF_8);
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            try {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
