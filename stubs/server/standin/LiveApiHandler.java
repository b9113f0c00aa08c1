/*
 * Stand-in server (see StandInServer): the endpoint of com.calvevan.lib.live.api.ApiService —
 * entering a live lesson's room: the app's server checks the room and hands the user an entry key
 * for the live-class platform (RoomApiHandler), which the room's requests carry.
 */
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveApiHandler {

    /** How long an entry key lasts, in seconds. */
    static final long KEY_LIFETIME = 2 * 60 * 60;

    private final State state;
    private final SecureRandom random = new SecureRandom();

    public LiveApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("POST", "curricula/chapter/enter-live-room", r -> {
            State.User user = state.loggedIn(r);
            JsonObject body = r.json();
            String roomId = CommonResApiHandler.string(body, "classId");
            State.LiveRoom room = RoomApiHandler.room(state, roomId);
            if (room == null) {
                throw new StandInServer.Failure("直播间不存在");
            }
            State.SafeKey key = issue(user.userId, roomId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("UID", user.userId);
            info.put("safeKey", key.key);
            info.put("timeStamp", key.timeStamp);
            info.put("expires_in", String.valueOf(key.expiresIn));
            info.put("classId", roomId);
            info.put("classRoomUrl", server.baseUrl() + "h5/live-classroom/?code=" + roomId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", StandInServer.CODE_SUCCESS);
            data.put("data", info);
            return data;
        });
    }

    /** A new entry key of the user for the room, valid from now for KEY_LIFETIME. */
    State.SafeKey issue(String userId, String roomId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        State.SafeKey key = new State.SafeKey();
        key.key = hex.toString();
        key.userId = userId;
        key.roomId = roomId;
        key.timeStamp = System.currentTimeMillis() / 1000;
        key.expiresIn = KEY_LIFETIME;
        state.safeKeys.put(key.key, key);
        return key;
    }
}
