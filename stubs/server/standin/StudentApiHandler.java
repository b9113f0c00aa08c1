/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.reading.student.api.ApiService
 * that the app calls — the library's books, filters, banners and guide videos, the bookshelf, a
 * class's members, notices, tasks and feed with its likes and plays, and the user's messages.
 */
package standin;

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Request;
import standin.State.Book;
import standin.State.ClassInfo;
import standin.State.Dynamic;
import standin.State.GuideVideo;
import standin.State.Message;
import standin.State.Notice;
import standin.State.ReadTask;
import standin.State.ShelfBook;
import standin.State.User;

public class StudentApiHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final State state;
    private String baseUrl = "";

    public StudentApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        baseUrl = server.baseUrl();
        server.route("GET", "reading/v1.1/book/list", r -> StandInServer.page(books(r), r));
        server.route("GET", "reading/book/all-type", r -> allTypes());
        server.route("GET", "reading/slideshow/list", r -> {
            List<State.Banner> found = new ArrayList<>();
            for (State.Banner b : state.banners) {
                if (b.status == Integer.parseInt(r.param("status"))
                        && (b.schoolId.isEmpty() || b.schoolId.equals(r.query.getOrDefault("schoolId", "")))) {
                    found.add(b);
                }
            }
            return found;
        });
        server.route("GET", "reading/book/list-video-guide", r -> StandInServer.page(state.guideVideos, r));
        server.route("GET", "curricula/course/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (GuideVideo c : state.guideCourses) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.id);
                row.put("name", c.bookName);
                row.put("coverUrl", c.coverPathUrl);
                row.put("ebookDto", ebook(null));
                rows.add(row);
            }
            return StandInServer.page(rows, r);
        });
        server.route("GET", "reading/bookshelf/list", r -> shelf(r.longParam("userId")));
        server.route("POST", "reading/bookshelf/delete-batch", r -> {
            User user = state.loggedIn(r);
            List<Long> ids = new ArrayList<>();
            for (JsonElement id : r.json().getAsJsonArray("ids")) {
                ids.add(id.getAsLong());
            }
            state.bookshelf.removeIf(s -> ids.contains(s.id) && String.valueOf(s.userId).equals(user.userId));
            return "";
        });
        server.route("GET", "wisdom/user/getUserClass", r -> userClasses(state.user(r.longParam("userId"))));
        server.route("GET", "wisdom/userclass/list4teacher", r -> StandInServer.page(members(r.longParam("classId"), 2), r));
        server.route("GET", "wisdom/userclass/list4student", r -> StandInServer.page(members(r.longParam("classId"), 1), r));
        server.route("GET", "reading/notice/list", this::notices);
        server.route("GET", "reading/recite/read-task/list-student", this::studentTasks);
        server.route("GET", "data-analysis/operrecord/reading-list", this::feed);
        server.route("POST", "reading/like/common-add", r -> like(r.json().get("objectId").getAsLong(), r.json().get("createrId").getAsLong(), true));
        server.route("POST", "reading/like/delete", r -> like(r.json().get("objectId").getAsLong(), r.json().get("createrId").getAsLong(), false));
        server.route("GET", "reading/recite/prise", r -> likeWork(r.longParam("id"), r.longParam("userId"), true));
        server.route("POST", "reading/recite/delete-prise", r -> likeWork(r.json().get("objectId").getAsLong(), r.json().get("createrId").getAsLong(), false));
        server.route("GET", "reading/recite/play", r -> {
            State.Reading work = state.reading(r.longParam("id"));
            return work != null ? ++work.playNum : ++dynamic(r.longParam("id")).playNum;
        });
        server.route("GET", "reading/message/list", this::messages);
        server.route("GET", "reading/message/update", r -> {
            for (Message m : state.messages) {
                if (m.id == r.longParam("messageId")) {
                    m.readState = 2;
                }
            }
            return "";
        });
        server.route("GET", "reading/message/update-all", r -> {
            User user = state.loggedIn(r);
            for (Message m : state.messages) {
                if (String.valueOf(m.receiveId).equals(user.userId)) {
                    m.readState = 2;
                }
            }
            return "";
        });
    }

    /** The books the filters keep: students' (type 1) or teachers' (type 2) books, a term, a category or its parent, a recommend type, words of the name or author, a difficulty, with a quiz, e-book formats. */
    private List<Map<String, Object>> books(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Book b : state.books) {
            if (given(r, "type") && b.type != r.longParam("type")
                    || given(r, "termCode") && !b.termCodes.contains(r.param("termCode"))
                    || given(r, "categoryParentId") && b.categoryParentId != r.longParam("categoryParentId")
                    || given(r, "bookCategoryId") && b.categoryId != r.longParam("bookCategoryId")
                    || given(r, "recommendTypeId") && !b.recommendTypeIds.contains(r.longParam("recommendTypeId"))
                    || given(r, "content") && !(b.name.contains(r.param("content")) || b.author.contains(r.param("content")))
                    || given(r, "diffTypeId") && b.diffTypeId != r.longParam("diffTypeId")
                    || given(r, "problemNumber") && b.problemNumber == 0
                    || given(r, "formatTypeList") && !r.param("formatTypeList").contains(b.formatType)) {
                continue;
            }
            rows.add(book(b));
        }
        return rows;
    }

    /** A filter that was sent with a value; "" and 0 mean "any". */
    private static boolean given(Request r, String name) {
        String value = r.query.get(name);
        return value != null && !value.isEmpty() && !value.equals("0");
    }

    /** A book as ReadingBookEntity and BookEntity read it. */
    private Map<String, Object> book(Book b) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", b.id);
        row.put("name", b.name);
        row.put("type", b.type);
        row.put("author", b.author);
        row.put("intro", b.intro);
        row.put("coverUrl", b.coverUrl);
        row.put("coverPath", b.coverUrl);
        row.put("diffTypeId", b.diffTypeId);
        row.put("problemNumber", b.problemNumber);
        row.put("questionNum", b.problemNumber);
        row.put("bookCategoryDtos", new ArrayList<>());
        row.put("bookRoleRelateDtos", new ArrayList<>());
        row.put("ebookDto", ebook(b));
        return row;
    }

    private static Map<String, Object> ebook(Book b) {
        Map<String, Object> ebook = new LinkedHashMap<>();
        ebook.put("id", b == null ? 0 : b.id);
        ebook.put("bookId", b == null ? 0 : b.id);
        ebook.put("name", b == null ? "" : b.name);
        ebook.put("formatType", b == null ? "" : b.formatType);
        ebook.put("path", "");
        ebook.put("pathUrl", "");
        return ebook;
    }

    private Map<String, Object> allTypes() {
        Map<String, Object> types = new LinkedHashMap<>();
        types.put("bookCategoryDtoList", state.bookCategories);
        types.put("readingTermDtoList", state.readingTerms);
        types.put("recommendTypeDtoList", state.recommendTypes);
        types.put("diffTypeDtoList", state.diffTypes);
        return types;
    }

    private List<Map<String, Object>> shelf(long userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ShelfBook s : state.bookshelf) {
            if (s.userId == userId) {
                Book b = bookById(s.bookId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", s.id);
                row.put("userId", s.userId);
                row.put("bookId", b.id);
                row.put("name", b.name);
                row.put("coverPath", b.coverUrl);
                row.put("formatType", b.formatType);
                row.put("pathUrl", "");
                rows.add(row);
            }
        }
        return rows;
    }

    private Book bookById(long id) {
        for (Book b : state.books) {
            if (b.id == id) {
                return b;
            }
        }
        throw new StandInServer.Failure("书籍不存在");
    }

    /** The user's classes with their teacher and student counts. */
    private List<Map<String, Object>> userClasses(User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (long id : user.classIds) {
            ClassInfo c = state.classInfo(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", c.id);
            row.put("name", c.name);
            row.put("alias", c.alias);
            row.put("code", c.code);
            row.put("createrId", c.createrId);
            row.put("grades", c.grades);
            row.put("yearClass", c.yearClass);
            row.put("productType", c.productType);
            row.put("organizationId", Long.parseLong(c.schoolId));
            row.put("teacherCount", members(c.id, 2).size());
            row.put("studentCount", members(c.id, 1).size());
            rows.add(row);
        }
        return rows;
    }

    /** A class's users of one role (1 student, 2 teacher) as ContactsEntity reads them. */
    private List<Map<String, Object>> members(long classId, int role) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : state.users) {
            if (u.classIds.contains(classId) && u.roles.contains(role)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", Long.parseLong(u.userId));
                row.put("userId", Long.parseLong(u.userId));
                row.put("name", u.name);
                row.put("fullName", u.fullName);
                row.put("avatar", u.avatar == null ? "" : u.avatar);
                row.put("gender", u.gender);
                row.put("roleId", role);
                rows.add(row);
            }
        }
        return rows;
    }

    /** A class's notices, newest first, each read or not by the asking student (createrId). */
    private Object notices(Request r) {
        long classId = r.longParam("classId");
        long reader = r.longParam("createrId");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Notice> notices = new ArrayList<>(state.notices);
        notices.sort(Comparator.comparing((Notice n) -> n.createTime).reversed());
        for (Notice n : notices) {
            if (n.classId != classId) {
                continue;
            }
            User teacher = state.user(n.createrId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", n.id);
            row.put("classId", n.classId);
            row.put("createrId", n.createrId);
            row.put("name", teacher.fullName);
            row.put("avatar", teacher.avatar == null ? "" : teacher.avatar);
            row.put("content", n.content);
            row.put("createTime", n.createTime);
            row.put("updateTime", n.createTime);
            row.put("enclosureDtos", new ArrayList<>());
            row.put("readNum", n.readers.size());
            row.put("readStatus", n.readers.contains(reader) ? 1 : 0);
            rows.add(row);
        }
        return StandInServer.page(rows, r);
    }

    /** The tasks of the student's classes, newest first, with the paging fields beside the list as the task lists carry them. */
    private Object studentTasks(Request r) {
        User user = state.user(r.longParam("userId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        List<ReadTask> tasks = new ArrayList<>(state.readTasks);
        tasks.sort(Comparator.comparing((ReadTask t) -> t.createTime).reversed());
        for (ReadTask t : tasks) {
            if (user.classIds.contains(t.classId)) {
                rows.add(task(t, Long.parseLong(user.userId)));
            }
        }
        Map<String, Object> page = StandInServer.page(rows, r);
        page.putAll(pageFields(page));
        return page;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> pageFields(Map<String, Object> page) {
        return (Map<String, Object>) page.get("page");
    }

    /** A task as ClassTaskDetailEntity reads it, for one student: opened or not, days gone and left. */
    Map<String, Object> task(ReadTask t, long userId) {
        LocalDate start = LocalDateTime.parse(t.createTime, TIME).toLocalDate();
        LocalDate end = LocalDateTime.parse(t.endTime, TIME).toLocalDate();
        long left = ChronoUnit.DAYS.between(LocalDate.now(), end);
        User teacher = state.user(t.createrId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", t.classId);
        row.put("readTaskId", t.id);
        row.put("readingId", t.id);
        row.put("releaseId", t.id);
        row.put("objectType", t.objectType);
        row.put("typeStr", t.typeStr);
        row.put("minScore", t.minScore);
        row.put("textId", t.textId);
        row.put("textName", t.textName == null ? "" : t.textName);
        row.put("coverPath", t.coverPath == null ? "" : t.coverPath);
        List<Map<String, Object>> bookDtos = new ArrayList<>();
        if (t.objectType == 1) {
            Book b = bookById(t.bookId);
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("id", b.id);
            dto.put("name", b.name);
            dto.put("coverUrl", b.coverUrl);
            bookDtos.add(dto);
        }
        row.put("bookDtos", bookDtos);
        row.put("createTime", t.createTime);
        row.put("endTime", t.endTime);
        row.put("planDay", (int) ChronoUnit.DAYS.between(start, end) + 1);
        row.put("nowDay", (int) Math.max(0, ChronoUnit.DAYS.between(start, LocalDate.now()) + 1));
        row.put("remainingTime", Math.max(0, left));
        row.put("remainingTimeStr", left < 0 ? "任务已结束" : left + "天");
        row.put("readNum", t.openedBy.size());
        row.put("status", t.openedBy.contains(userId) ? 1 : 0);
        row.put("statusStr", left < 0 ? 0 : 1);
        row.put("readRecordId", 0);
        row.put("readScore", 0);
        row.put("clockFlag", t.clockFlag);
        row.put("testFlag", t.testFlag);
        row.put("reviewFlag", t.reviewFlag);
        row.put("teacherName", teacher.fullName);
        row.put("avatar", teacher.avatar == null ? "" : teacher.avatar);
        row.put("createrId", t.createrId);
        row.put("studentName", state.user(userId).fullName);
        if (t.objectType == 2) {
            ReadAloudApiHandler.progress(state, t, userId, row);
        }
        return row;
    }

    /** A class's feed, newest first, with the asking user's like flag and the like count. */
    private Object feed(Request r) {
        long classId = r.longParam("classId");
        long userId = r.longParam("userId");
        List<Dynamic> items = new ArrayList<>(state.dynamics);
        items.sort(Comparator.comparing((Dynamic d) -> d.createTime).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Dynamic d : items) {
            if (d.classId != classId) {
                continue;
            }
            User author = state.user(d.userId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", d.id);
            row.put("type", d.type);
            row.put("classId", d.classId);
            row.put("sourceId", d.sourceId);
            row.put("userId", d.userId);
            row.put("createrId", d.userId);
            row.put("fullName", author.fullName);
            row.put("userName", author.name);
            row.put("avatar", author.avatar == null ? "" : author.avatar);
            row.put("createTime", d.createTime);
            row.put("updateTime", d.createTime);
            Map<String, Object> info = new LinkedHashMap<>(d.otherInfo);
            if (info.get("path") instanceof String && !((String) info.get("path")).matches("(https?://.*)?")) {
                // a recording the file server holds
                info.put("path", baseUrl + info.get("path"));
            }
            row.put("otherInfo", StandInServer.GSON.toJson(info));
            // a read-aloud item counts the likes and plays of its work
            State.Reading work = d.type == 200 ? state.reading(d.sourceId) : null;
            List<Long> likedBy = work != null ? work.likedBy : d.likedBy;
            row.put("likeCount", likedBy.size());
            row.put("likeFlag", likedBy.contains(userId) ? 1 : 0);
            row.put("playNum", work != null ? work.playNum : d.playNum);
            row.put("commentNum", d.commentNum);
            rows.add(row);
        }
        return StandInServer.page(rows, r);
    }

    private Dynamic dynamic(long sourceId) {
        for (Dynamic d : state.dynamics) {
            if (d.sourceId == sourceId) {
                return d;
            }
        }
        throw new StandInServer.Failure("动态不存在");
    }

    /** One like per user and item: liking twice or taking back a like that isn't there changes nothing. */
    private Object like(long sourceId, long userId, boolean add) {
        Dynamic d = dynamic(sourceId);
        state.user(userId);
        d.likedBy.remove(userId);
        if (add) {
            d.likedBy.add(userId);
        }
        return "";
    }

    /** A like of a read-aloud work (of a feed item where the work is not on the server). */
    private Object likeWork(long sourceId, long userId, boolean add) {
        State.Reading work = state.reading(sourceId);
        if (work == null) {
            return like(sourceId, userId, add);
        }
        state.user(userId);
        work.likedBy.remove(userId);
        if (add) {
            work.likedBy.add(userId);
        }
        return "";
    }

    /** A user's messages, newest first; readState 0 is all, 1 unread, 2 read. */
    private Object messages(Request r) {
        long userId = r.longParam("userId");
        int readState = Integer.parseInt(r.query.getOrDefault("readState", "0"));
        List<Message> found = new ArrayList<>();
        for (Message m : state.messages) {
            if (m.receiveId == userId && (readState == 0 || m.readState == readState)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((Message m) -> m.createTime).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Message m : found) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", m.id);
            row.put("receiveId", m.receiveId);
            row.put("sourceType", m.sourceType);
            row.put("sourceId", m.sourceId);
            row.put("readState", m.readState);
            row.put("createTime", m.createTime);
            Map<String, String> content = new LinkedHashMap<>();
            content.put("title", m.title);
            content.put("template", m.template);
            if (m.classId != 0) {
                content.put("classId", String.valueOf(m.classId));
            }
            row.put("content", StandInServer.GSON.toJson(content));
            rows.add(row);
        }
        return StandInServer.page(rows, r);
    }
}
