/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.reading.api.ApiService that the
 * app calls.
 */
package standin;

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
    }
}
