/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.reading.teacher.api.ApiService
 * that the app calls and StudentApiHandler does not already answer for the same path — a class's
 * tasks as its teacher sees them, the teachers' book categories, join requests agreed or refused,
 * a student's uploaded works counted and a student taken out of a class.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Failure;
import standin.StandInServer.Request;
import standin.State.Application;
import standin.State.ClassInfo;
import standin.State.ReadTask;
import standin.State.User;

public class TeacherApiHandler {

    private final State state;
    private final StudentApiHandler tasks;

    public TeacherApiHandler(State state) {
        this.state = state;
        tasks = new StudentApiHandler(state);
    }

    public void register(StandInServer server) {
        server.route("GET", "reading/recite/read-task/list-teacher", this::classTasks);
        server.route("GET", "reading/category/list-by-param", r -> r.param("type").equals("2") ? state.teacherCategories : state.bookCategories);
        server.route("GET", "activity/opus/count", r -> {
            long userId = r.longParam("userId");
            long count = state.activityWorks.stream().filter(w -> w.userId == userId).count();
            // no works: no count at all, which is what lets the teacher take the student out
            return count == 0 ? null : (int) count;
        });
        server.route("POST", "wisdom/userclass/delete", this::removeFromClass);
        server.route("POST", "wisdom/gradeappl/batch-update", this::answerRequests);
    }

    /** A class's tasks, newest first, with the paging fields beside the list as the task lists carry them. */
    private Object classTasks(Request r) {
        long userId = r.longParam("userId");
        long classId = r.longParam("classId");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<ReadTask> found = new ArrayList<>(state.readTasks);
        found.sort(Comparator.comparing((ReadTask t) -> t.createTime).reversed());
        for (ReadTask t : found) {
            if (t.classId == classId) {
                rows.add(tasks.task(t, userId));
            }
        }
        Map<String, Object> page = StandInServer.page(rows, r);
        @SuppressWarnings("unchecked")
        Map<String, Object> fields = (Map<String, Object>) page.get("page");
        page.putAll(fields);
        return page;
    }

    /** The logged-in user must teach the class. */
    private User teacherOf(Request r, long classId) {
        User teacher = state.loggedIn(r);
        if (!teacher.roles.contains(2) || !teacher.classIds.contains(classId)) {
            throw new Failure("您不是该班级的老师");
        }
        return teacher;
    }

    private Object removeFromClass(Request r) {
        JsonObject body = r.json();
        long classId = body.get("classId").getAsLong();
        teacherOf(r, classId);
        User user = state.user(body.get("userId").getAsLong());
        if (!user.classIds.remove(classId)) {
            throw new Failure("该用户不在此班级");
        }
        return "更新成功";
    }

    /** Status 1 agrees (the user joins the class), 2 refuses; only requests still waiting are answered, and the user is told. */
    private Object answerRequests(Request r) {
        JsonObject body = r.json();
        int status = body.get("status").getAsInt();
        if (status != 1 && status != 2) {
            throw new Failure("状态不正确");
        }
        for (JsonElement id : body.getAsJsonArray("applicationIds")) {
            Application a = application(id.getAsLong());
            teacherOf(r, a.classId);
            if (a.status != 0) {
                throw new Failure("该申请已处理");
            }
        }
        for (JsonElement id : body.getAsJsonArray("applicationIds")) {
            Application a = application(id.getAsLong());
            a.status = status;
            ClassInfo c = state.classInfo(a.classId);
            User user = state.user(a.userId);
            if (status == 1 && !user.classIds.contains(c.id)) {
                user.classIds.add(c.id);
            }
            String name = c.alias != null ? c.alias : c.name;
            state.sendMessage(a.userId, status == 1 ? 5 : 6, a.id, c.id, "入班申请",
                    (status == 1 ? "老师同意你加入" : "老师拒绝你加入") + name);
        }
        return "";
    }

    private Application application(long id) {
        for (Application a : state.applications) {
            if (a.id == id) {
                return a;
            }
        }
        throw new Failure("申请不存在");
    }
}
