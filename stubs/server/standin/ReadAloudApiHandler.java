/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.reading.readaloud.api.ApiService
 * that the app calls - the textbooks and their texts, a text's content and model reading with its
 * play and reading counts, the pinyin table, publishing a read-aloud work (it joins its author's
 * class feeds), everyone's works, a user's works, shares of a work, a read-aloud task waiting for
 * the student, and the HeEdu fee query (unpaid unless a test has paid for the token). Likes and
 * plays of works are counted by StudentApiHandler's reading/recite/prise and reading/recite/play.
 */
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Request;
import standin.State.ClassInfo;
import standin.State.Dynamic;
import standin.State.Pron;
import standin.State.ReadTask;
import standin.State.Reading;
import standin.State.Syllable;
import standin.State.Text;
import standin.State.Textbook;
import standin.State.User;

public class ReadAloudApiHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final State state;
    private String baseUrl = "";

    public ReadAloudApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        baseUrl = server.baseUrl();
        server.route("GET", "reading/recite/read-task/get-user-read", r -> hasTaskToDo(state.user(r.longParam("userId"))) ? 1 : 0);
        server.route("GET", "reading/recite/rr-chapter/books-list", r -> {
            String schoolId = r.query.getOrDefault("schoolId", "0");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Textbook b : state.textbooks) {
                if (b.schoolId.isEmpty() || b.schoolId.equals(schoolId)) {
                    rows.add(textbook(b));
                }
            }
            return rows;
        });
        server.route("GET", "reading/recite/rr-chapter/text-list-no-page", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Text t : state.texts) {
                if (!r.query.containsKey("parentId") || t.textbookId == r.longParam("parentId")) {
                    rows.add(text(t));
                }
            }
            return rows;
        });
        server.route("GET", "reading/recite/rr-chapter/detailChapter", r -> detail(state.text(r.longParam("id"))));
        server.route("GET", "reading/recite/rr-chapter/add-play-number", r -> ++state.text(r.longParam("id")).playNumber);
        server.route("GET", "reading/recite/rr-chapter/add-recite-number", r -> ++state.text(r.longParam("id")).reciteNumber);
        server.route("GET", "reading/recite/syllable/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Syllable s : state.syllables) {
                if (s.interior.equals(r.param("interior"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("display", s.display);
                    row.put("voicePath", url(s.voicePath));
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, r);
        });
        server.route("POST", "reading/recite/add", this::publish);
        server.route("GET", "reading/recite/listByParam", this::everyone);
        server.route("GET", "reading/recite/user-works", this::works);
        server.route("POST", "reading/share-record/add", r -> {
            JsonObject body = r.json();
            Map<String, Object> share = new LinkedHashMap<>();
            for (String key : body.keySet()) {
                share.put(key, body.get(key).getAsString());
            }
            state.user(body.get("createrId").getAsLong());
            state.shareRecords.add(share);
            return "";
        });
        server.route("POST", "guangxi/user-fee-query", r -> state.heEduPaidTokens.contains(r.json().get("appToken").getAsString()));
    }

    /** A read-aloud task of one of the student's classes, still running, for which the student has handed in nothing. */
    private boolean hasTaskToDo(User user) {
        for (ReadTask t : state.readTasks) {
            if (t.objectType == 2 && user.classIds.contains(t.classId)
                    && LocalDateTime.parse(t.endTime, TIME).isAfter(LocalDateTime.now())
                    && latest(state, t.id, Long.parseLong(user.userId)) == null) {
                return true;
            }
        }
        return false;
    }

    /** A textbook as TeachingMaterialEntity reads it (its own grade, with the counts of its texts). */
    private Map<String, Object> textbook(Textbook b) {
        int plays = 0;
        int readings = 0;
        for (Text t : state.texts) {
            if (t.textbookId == b.id) {
                plays += t.playNumber;
                readings += t.reciteNumber;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", b.id);
        row.put("parentId", 0);
        row.put("bookCode", b.bookCode);
        row.put("type", 1);
        row.put("title", b.title);
        row.put("coverUrl", url(b.coverUrl));
        row.put("gradeName", b.title);
        row.put("gradeId", b.id);
        row.put("unitId", 0);
        row.put("unitName", "");
        row.put("playNumber", plays);
        row.put("reciteNumber", readings);
        return row;
    }

    /** A text as TeachingMaterialEntity reads it: its textbook is its parent and its grade. */
    private Map<String, Object> text(Text t) {
        Textbook book = textbookOf(t);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", t.id);
        row.put("parentId", t.textbookId);
        row.put("bookCode", book.bookCode);
        row.put("type", 2);
        row.put("title", t.title);
        row.put("coverUrl", url(t.coverUrl));
        row.put("gradeName", book.title);
        row.put("gradeId", t.textbookId);
        row.put("unitId", t.unitId);
        row.put("unitName", t.unitName);
        row.put("playNumber", t.playNumber);
        row.put("reciteNumber", t.reciteNumber);
        return row;
    }

    private Textbook textbookOf(Text t) {
        for (Textbook b : state.textbooks) {
            if (b.id == t.textbookId) {
                return b;
            }
        }
        throw new StandInServer.Failure("教材不存在");
    }

    /** A text's content as TeachingMaterialChapterDetailEntity reads it. */
    private Map<String, Object> detail(Text t) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", t.id);
        row.put("title", t.title);
        row.put("sourcePath", url(t.sourcePath));
        row.put("content", t.content);
        row.put("pureContent", "");
        row.put("gradeId", t.textbookId);
        List<Map<String, Object>> prons = new ArrayList<>();
        for (Pron p : t.prons) {
            Map<String, Object> pron = new LinkedHashMap<>();
            pron.put("symbol", "");
            pron.put("proKey", p.proKey);
            pron.put("proValue", p.proValue);
            prons.add(pron);
        }
        row.put("chapterDetailProDtos", prons);
        return row;
    }

    /**
     * Stores a work (ReciteAddEntity) for the user logged in and puts it in the feeds of the
     * user's classes. The app names the recording "save_path/save_file" of its upload; the file
     * server keeps it under save_path.
     */
    private Object publish(Request r) {
        User user = state.loggedIn(r);
        JsonObject body = r.json();
        Text text = state.text(body.get("contentId").getAsLong());
        String path = body.get("recitePath").getAsString();
        if (!state.files.containsKey(path) && path.contains("/") && state.files.containsKey(path.substring(0, path.lastIndexOf('/')))) {
            path = path.substring(0, path.lastIndexOf('/'));
        }
        if (!state.files.containsKey(path)) {
            throw new StandInServer.Failure("录音文件不存在");
        }
        Reading reading = new Reading();
        reading.id = state.readings.stream().mapToLong(x -> x.id).max().orElse(3000) + 1;
        reading.createrId = Long.parseLong(user.userId);
        reading.contentId = text.id;
        reading.title = body.get("title").getAsString();
        reading.recitePath = path;
        reading.useTime = body.get("useTime").getAsInt();
        reading.score = body.get("score").getAsInt();
        reading.phoneScore = body.get("phoneScore").getAsInt();
        reading.toneScore = body.get("toneScore").getAsInt();
        reading.fluencyScore = body.get("fluencyScore").getAsInt();
        reading.evaluateDetailInfo = body.get("evaluateDetailInfo").getAsString();
        reading.readId = Math.max(0, body.get("readId").getAsLong());
        reading.activityId = body.get("activityId").getAsLong();
        reading.createTime = State.now();
        state.readings.add(reading);
        for (long classId : user.classIds) {
            Dynamic d = new Dynamic();
            d.id = state.dynamics.stream().mapToLong(x -> x.id).max().orElse(2000) + 1;
            d.classId = classId;
            d.userId = reading.createrId;
            d.sourceId = reading.id;
            d.type = 200;
            d.createTime = reading.createTime;
            d.otherInfo.put("textName", reading.title);
            d.otherInfo.put("score", reading.score);
            d.otherInfo.put("path", reading.recitePath);
            state.dynamics.add(d);
        }
        return "";
    }

    /** Everyone's works, newest first: of one user (userId, 0 for all), one school, one text by title or id; flag is the asking user's like. */
    private Object everyone(Request r) {
        long currentUserId = Long.parseLong(r.query.getOrDefault("currentUserId", "0"));
        long userId = Long.parseLong(r.query.getOrDefault("userId", "0"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Reading w : newestFirst()) {
            User author = state.user(w.createrId);
            if (userId != 0 && w.createrId != userId
                    || r.query.containsKey("schoolId") && !r.param("schoolId").equals(author.schoolId)
                    || r.query.containsKey("title") && !r.param("title").equals(w.title)
                    || r.query.containsKey("contentId") && w.contentId != r.longParam("contentId")) {
                continue;
            }
            Text text = state.text(w.contentId);
            State.School school = state.school(author.schoolId);
            ClassInfo cls = author.classIds.isEmpty() ? null : state.classInfo(author.classIds.get(0));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", w.id);
            row.put("createrId", w.createrId);
            row.put("type", 1);
            row.put("playNumber", w.playNum);
            row.put("priseNumber", w.likedBy.size());
            row.put("recitePath", url(w.recitePath));
            row.put("title", w.title);
            row.put("useTime", w.useTime);
            row.put("contentId", w.contentId);
            row.put("createTime", w.createTime);
            row.put("avatar", author.avatar == null ? "" : author.avatar);
            row.put("fullName", author.fullName);
            row.put("classId", cls == null ? 0 : cls.id);
            row.put("schoolId", author.schoolId.isEmpty() ? 0 : Long.parseLong(author.schoolId));
            row.put("score", w.score);
            row.put("schoolName", school == null ? "" : school.name);
            row.put("className", cls == null ? "" : cls.alias);
            row.put("bookName", textbookOf(text).title);
            row.put("flag", w.likedBy.contains(currentUserId));
            rows.add(row);
        }
        return StandInServer.page(rows, r);
    }

    /** A user's works, newest first, as WorksItemEntity / ReadAloudWorksEntitiy read them. */
    private Object works(Request r) {
        long userId = r.longParam("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Reading w : newestFirst()) {
            if (w.createrId != userId) {
                continue;
            }
            Text text = state.text(w.contentId);
            Textbook book = textbookOf(text);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", w.id);
            row.put("playNumber", w.playNum);
            row.put("useTime", w.useTime);
            row.put("title", w.title);
            row.put("priseNumber", w.likedBy.size());
            row.put("commentNumber", 0);
            row.put("score", w.score);
            row.put("unitId", text.unitId);
            row.put("unitName", text.unitName);
            row.put("bookId", book.id);
            row.put("bookName", book.title);
            row.put("coverUrl", url(text.coverUrl));
            rows.add(row);
        }
        return StandInServer.page(rows, r);
    }

    private List<Reading> newestFirst() {
        List<Reading> all = new ArrayList<>(state.readings);
        all.sort(Comparator.comparing((Reading w) -> w.createTime).thenComparing(w -> w.id).reversed());
        return all;
    }

    /** The user's latest work handed in for a task, or null. */
    static Reading latest(State state, long taskId, long userId) {
        Reading found = null;
        for (Reading w : state.readings) {
            if (w.readId == taskId && w.createrId == userId && (found == null || w.createTime.compareTo(found.createTime) >= 0)) {
                found = w;
            }
        }
        return found;
    }

    /**
     * A read-aloud task's progress on a task row for one user: the user's last work for it
     * (readRecordId, readScore, statusStr 2, or 3 when handed in after the end), the students of
     * the class who handed one in and who did not, and their average score.
     */
    static void progress(State state, ReadTask t, long userId, Map<String, Object> row) {
        Reading own = latest(state, t.id, userId);
        if (own != null) {
            row.put("readRecordId", own.id);
            row.put("readScore", own.score);
            row.put("statusStr", own.createTime.compareTo(t.endTime) > 0 ? 3 : 2);
        }
        int done = 0;
        int students = 0;
        int sum = 0;
        for (User u : state.users) {
            if (u.classIds.contains(t.classId) && u.roles.contains(1)) {
                students++;
                Reading w = latest(state, t.id, Long.parseLong(u.userId));
                if (w != null) {
                    done++;
                    sum += w.score;
                }
            }
        }
        row.put("achieveNum", done);
        row.put("unfinishedNum", students - done);
        row.put("avgScore", done == 0 ? 0 : Math.round((float) sum / done));
    }

    /** A file the file server holds ("files/...") as its address; addresses and "" stay as they are. */
    private String url(String path) {
        return path == null || path.isEmpty() || path.matches("https?://.*") ? (path == null ? "" : path) : baseUrl + path;
    }
}
