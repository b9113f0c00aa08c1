/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.lib.reading.config.ApiService
 * that the app calls — a read-aloud task's detail, which also marks it opened; its progress (the
 * whole class, the students who handed in a work with their last one, the students who did not),
 * its excellent works (the three best) and deleting it.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.State.ReadTask;
import standin.State.Reading;
import standin.State.User;

/**
 * Serves read-aloud task routes from the shared State, building each row through
 * StudentApiHandler.task and finding handed-in work with ReadAloudApiHandler.latest. Opening a
 * task's detail records the user in openedBy once. The excellent list keeps the three
 * highest-scoring latest works of the class, and only the task's creator may delete it.
 */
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
        server.route("GET", "reading/recite/read-task/get-readPlan", r -> {
            User asking = state.loggedIn(r);
            ReadTask t = task(r.longParam("id"));
            int status = Integer.parseInt(r.query.getOrDefault("status", "0"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (status == 0) {
                rows.add(new StudentApiHandler(state).task(t, Long.parseLong(asking.userId)));
                return rows;
            }
            for (User u : state.users) {
                if (u.classIds.contains(t.classId) && u.roles.contains(1)
                        && (ReadAloudApiHandler.latest(state, t.id, Long.parseLong(u.userId)) != null) == (status == 2)) {
                    rows.add(student(t, u));
                }
            }
            return rows;
        });
        server.route("GET", "reading/recite/read-task/get-excellent", r -> {
            ReadTask t = task(r.longParam("readId"));
            List<Reading> best = new ArrayList<>();
            for (User u : state.users) {
                Reading w = ReadAloudApiHandler.latest(state, t.id, Long.parseLong(u.userId));
                if (w != null && u.classIds.contains(t.classId)) {
                    best.add(w);
                }
            }
            best.sort(Comparator.comparingInt((Reading w) -> w.score).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Reading w : best.subList(0, Math.min(3, best.size()))) {
                rows.add(student(t, state.user(w.createrId)));
            }
            return rows;
        });
        server.route("GET", "reading/recite/read-task/delete", r -> {
            User teacher = state.loggedIn(r);
            ReadTask t = task(r.longParam("readId"));
            if (!String.valueOf(t.createrId).equals(teacher.userId)) {
                throw new StandInServer.Failure("只能删除自己发布的任务");
            }
            state.readTasks.remove(t);
            return "";
        });
    }

    private ReadTask task(long id) {
        for (ReadTask t : state.readTasks) {
            if (t.id == id) {
                return t;
            }
        }
        throw new StandInServer.Failure("任务不存在");
    }

    /** One student's row of a task: the student (createrId, name, avatar) with the last work handed in for it, if any. */
    private Map<String, Object> student(ReadTask t, User u) {
        long userId = Long.parseLong(u.userId);
        Map<String, Object> row = new StudentApiHandler(state).task(t, userId);
        Reading w = ReadAloudApiHandler.latest(state, t.id, userId);
        row.put("createrId", userId);
        row.put("avatar", u.avatar == null ? "" : u.avatar);
        row.put("createTime", w == null ? "" : w.createTime);
        return row;
    }
}
