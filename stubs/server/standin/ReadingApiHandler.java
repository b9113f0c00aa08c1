/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.reading.api.ApiService that the
 * app calls (its list of the user's read-aloud works is ReadAloudApiHandler's reading/recite/user-works).
 */
package standin;

import java.util.Arrays;
import java.util.List;

import standin.State.User;

public class ReadingApiHandler {

    private final State state;

    public ReadingApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("POST", "data-analysis/login-record/add", r -> {
            long userId = r.json().get("userId").getAsLong();
            state.user(userId);
            state.loginRecords.add(userId);
            return "";
        });
        // the user's own read-aloud works, by their ids ("3101,3102"), and their feed items
        server.route("POST", "reading/recite/delete-records", r -> {
            User user = state.loggedIn(r);
            List<String> ids = Arrays.asList(r.json().get("idStrs").getAsString().split(","));
            state.readings.removeIf(w -> ids.contains(String.valueOf(w.id)) && String.valueOf(w.createrId).equals(user.userId));
            state.dynamics.removeIf(d -> d.type == 200 && ids.contains(String.valueOf(d.sourceId)) && state.reading(d.sourceId) == null);
            return "";
        });
    }
}
