/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.reading.curriculum.api.ApiService
 * — a course and its chapters (their files are the file server's), the recommended-age dictionary,
 * the study progress the player reports, and the comments on a course with their praises.
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import standin.StandInServer.Request;
import standin.State.Chapter;
import standin.State.Course;
import standin.State.CourseComment;
import standin.State.DictionaryEntry;
import standin.State.School;
import standin.State.StudyRecord;
import standin.State.User;

public class CurriculumApiHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final State state;

    public CurriculumApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("GET", "curricula/course/get", r -> course(course(r.longParam("id")), server.baseUrl()));
        server.route("GET", "curricula/chapter/list", r -> chapters(course(r.longParam("courseId")).id,
                r.query.containsKey("currentUserId") ? r.longParam("currentUserId") : 0, server.baseUrl()));
        server.route("GET", "wisdom/dictionary/list", r -> {
            List<DictionaryEntry> rows = new ArrayList<>();
            for (DictionaryEntry e : state.ageLabels) {
                if (e.parentName.equals(r.param("parentName")) && String.valueOf(e.productType).equals(r.param("productType"))) {
                    rows.add(e);
                }
            }
            return rows;
        });
        server.route("POST", "curricula/user-course/add-update/studyProcess", r -> {
            StudyRecord sent = r.json(StudyRecord.class);
            state.user(sent.createrId);
            state.studyRecords.removeIf(s -> s.createrId == sent.createrId && s.chapterId == sent.chapterId);
            state.studyRecords.add(sent);
            return "";
        });
        server.route("GET", "curricula/comment/list-comment", r -> {
            long courseId = course(r.longParam("courseId")).id;
            long userId = r.longParam("currentUserId");
            List<Map<String, Object>> rows = new ArrayList<>();
            state.courseComments.stream().filter(c -> c.courseId == courseId)
                    .sorted(Comparator.comparing((CourseComment c) -> c.createTime).reversed())
                    .forEach(c -> rows.add(comment(c, userId)));
            return StandInServer.page(rows, r);
        });
        server.route("POST", "curricula/comment/add-comment", r -> {
            JsonObject body = r.json();
            CourseComment c = new CourseComment();
            c.courseId = course(body.get("courseId").getAsLong()).id;
            c.createrId = Long.parseLong(state.user(body.get("createrId").getAsLong()).userId);
            c.comment = body.get("comment").getAsString();
            c.createTime = LocalDateTime.now().format(TIME);
            c.id = state.courseComments.stream().mapToLong(o -> o.id).max().orElse(9000) + 1;
            state.courseComments.add(c);
            return "";
        });
        server.route("GET", "curricula/praise/exist", r -> comment(r.longParam("commentId")).praisedBy.contains(r.longParam("createrId")));
        server.route("POST", "curricula/praise/add-praise", r -> {
            JsonObject body = r.json();
            long userId = Long.parseLong(state.user(body.get("createrId").getAsLong()).userId);
            List<Long> praisedBy = comment(body.get("commentId").getAsLong()).praisedBy;
            if (!praisedBy.contains(userId)) {
                praisedBy.add(userId);
            }
            return "";
        });
        server.route("POST", "curricula/praise/delete-praise", r -> {
            JsonObject body = r.json();
            comment(body.get("commentId").getAsLong()).praisedBy.remove(Long.valueOf(body.get("createrId").getAsLong()));
            return "";
        });
    }

    private Course course(long id) {
        for (Course c : state.courses) {
            if (c.id == id) {
                return c;
            }
        }
        throw new StandInServer.Failure("课程不存在");
    }

    private CourseComment comment(long id) {
        for (CourseComment c : state.courseComments) {
            if (c.id == id) {
                return c;
            }
        }
        throw new StandInServer.Failure("留言不存在");
    }

    private static Map<String, Object> course(Course c, String baseUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("coverPath", c.coverUrl);
        m.put("coverUrl", baseUrl + c.coverUrl);
        m.put("recommandAge", c.recommandAge);
        m.put("number", c.number);
        m.put("type", c.type);
        m.put("studyNumber", c.studyNumber);
        m.put("status", c.status);
        m.put("createTime", c.createTime);
        return m;
    }

    /** The course's chapters in order, each with how far the user got in it (seconds, "" when not begun). */
    private Map<String, Object> chapters(long courseId, long userId, String baseUrl) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int audio = 0;
        int video = 0;
        for (Chapter ch : state.chapters) {
            if (ch.courseId != courseId) {
                continue;
            }
            audio += ch.type == 1 ? 1 : 0;
            video += ch.type == 2 ? 1 : 0;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", ch.id);
            m.put("courseId", ch.courseId);
            m.put("order", ch.order);
            m.put("type", ch.type);
            m.put("name", ch.name);
            m.put("resourceName", ch.resourceName);
            m.put("resourcePath", ch.resourceUrl);
            m.put("resourceUrl", baseUrl + ch.resourceUrl);
            m.put("resourceTime", ch.resourceTime);
            String progress = "";
            for (StudyRecord s : state.studyRecords) {
                if (s.createrId == userId && s.chapterId == ch.id) {
                    progress = String.valueOf(s.studyTime);
                }
            }
            m.put("studuProgress", progress);
            rows.add(m);
        }
        rows.sort(Comparator.comparingInt(m -> (Integer) m.get("order")));
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("audioNum", audio);
        list.put("chapterDtos", rows);
        list.put("videoNum", video);
        return list;
    }

    private Map<String, Object> comment(CourseComment c, long userId) {
        User u = state.user(c.createrId);
        School school = state.school(u.schoolId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("courseId", c.courseId);
        m.put("createrId", c.createrId);
        m.put("userName", u.fullName.isEmpty() ? u.name : u.fullName);
        m.put("fullName", u.fullName);
        m.put("avatar", u.avatar == null ? "" : u.avatar);
        m.put("schoolName", school == null ? "" : school.name);
        m.put("comment", c.comment);
        m.put("createTime", c.createTime);
        m.put("praiseNum", c.praisedBy.size());
        m.put("praiseStatus", c.praisedBy.contains(userId));
        return m;
    }
}
