/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.lib.reading.config.ApiService
 * that the student's screens call — a read-aloud task's detail, which also marks it opened.
 */
package standin;

import standin.State.ReadTask;

public class ReadingLibApiHandler {

    private final State state;

    public ReadingLibApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("GET", "reading/recite/read-task/get-read", r -> {
            long userId = r.longParam("userId");
            state.user(userId);
            for (ReadTask t : state.readTasks) {
                if (t.id == r.longParam("readId")) {
                    if (!t.openedBy.contains(userId)) {
                        t.openedBy.add(userId);
                    }
                    return new StudentApiHandler(state).task(t, userId);
                }
            }
            throw new StandInServer.Failure("任务不存在");
        });
    }
}
