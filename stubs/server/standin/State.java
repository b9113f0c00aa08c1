/*
 * Stand-in server's state (see StandInServer): users, schools and classes, the library's books and
 * filters, the classes' notices, tasks, feed and messages, the AI composition's essays, the courses
 * with their chapters and comments, and the interactive lessons with their questions in memory,
 * seeded from stubs/server/data.json; tokens and SMS codes handed out while it runs.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {

    public static class School {
        public String id;
        public String name;
        public String provinceCode;
        public String provinceName;
        public String cityCode;
        public String cityName;
        public String areaName;
        public String areaCode;
    }

    public static class ClassInfo {
        public long id;
        public String name;
        public String alias;
        public String code;
        public String schoolId;
        public int termId;
        public int yearClass;
        public String grades;
        public int productType;
        public long createrId;
    }

    public static class User {
        public String userId;
        public String name;
        public String fullName;
        public String mobilePhone;
        public String password;
        public int gender;
        public long termId;
        public List<Integer> roles = new ArrayList<>();
        public String schoolId;
        public List<Long> classIds = new ArrayList<>();
        public String avatar;
    }

    /** A user's request to join a class; status 0 waits for the teacher, 1 agreed, 2 refused. */
    public static class Application {
        public long id;
        public long userId;
        public long classId;
        public int status;
        public String createTime;
    }

    public static class Version {
        public String packageName;
        public int versionCode;
        public String versionName;
        public String content;
    }

    public static class Term {
        public long id;
        public String name;
    }

    /**
     * A book of the library, for students (type 1) or for teachers (type 2); termCodes are reading
     * terms ("1-1" = grades 1-2, ...), formatType its e-book file type.
     */
    public static class Book {
        public long id;
        public int type = 1;
        public String name;
        public String author;
        public String intro;
        public String coverUrl;
        public int diffTypeId;
        public int problemNumber;
        public long categoryId;
        public long categoryParentId;
        public List<String> termCodes = new ArrayList<>();
        public List<Long> recommendTypeIds = new ArrayList<>();
        public String formatType;
    }

    /** A named choice of the library's filters: book categories, recommend types, difficulties. */
    public static class Option {
        public long id;
        public String name;
    }

    /** A reading term: code, name and the school stage (key, a termId) it belongs to. */
    public static class ReadingTerm {
        public String code;
        public String value;
        public long key;
    }

    /** A banner of the library; schoolId "" shows it to every school, content says where a tap goes. */
    public static class Banner {
        public long id;
        public String title;
        public String imageUrl;
        public String content;
        public String schoolId;
        public int status;
    }

    /** A guide video of a book (list-video-guide) or a guide course (curricula/course/list). */
    public static class GuideVideo {
        public long id;
        public long fromId;
        public int playNum;
        public String bookName;
        public String recommend;
        public String coverPathUrl;
    }

    /** A book on a user's shelf. */
    public static class ShelfBook {
        public long id;
        public long userId;
        public long bookId;
    }

    /** A class notice and the users who have read it. */
    public static class Notice {
        public long id;
        public long classId;
        public long createrId;
        public String content;
        public String createTime;
        public List<Long> readers = new ArrayList<>();
    }

    /**
     * A task a teacher gave a class: objectType 1 reads a book (bookId), 2 reads a text aloud
     * (textId, textName, coverPath, minScore); openedBy are the students who opened it.
     */
    public static class ReadTask {
        public long id;
        public long classId;
        public long createrId;
        public int objectType;
        public String typeStr;
        public long bookId;
        public long textId;
        public String textName;
        public String coverPath;
        public int minScore;
        public String createTime;
        public String endTime;
        public int clockFlag;
        public int testFlag;
        public int reviewFlag;
        public List<Long> openedBy = new ArrayList<>();
    }

    /** An item of a class's feed: type 1 test, 2 clock-in, 7 read-after, 200 read aloud; sourceId is what likes and plays count on. */
    public static class Dynamic {
        public long id;
        public long classId;
        public long userId;
        public long sourceId;
        public int type;
        public int playNum;
        public int commentNum;
        public String createTime;
        public Map<String, Object> otherInfo = new HashMap<>();
        public List<Long> likedBy = new ArrayList<>();
    }

    /** A work a user uploaded to a reading activity. */
    public static class ActivityWork {
        public long id;
        public long userId;
        public String title;
    }

    /** A message to a user; readState 1 unread, 2 read; classId names the class of a join request. */
    public static class Message {
        public long id;
        public long classId;
        public long receiveId;
        public int sourceType;
        public long sourceId;
        public int readState;
        public String title;
        public String template;
        public String createTime;
    }

    /** An interactive video lesson (a course's chapter) whose video the server serves; its questions name it as chapterId. */
    public static class InteractiveLesson {
        public long id;
        public long courseId;
        public String name;
        public String videoUrl;
    }

    /** An option of a question; correctFlag 1 marks a right one. */
    public static class QuestionOption {
        public long id;
        public long questionId;
        public String optionKey;
        public String optionVal;
        public int correctFlag;
    }

    /** A category of a classify or line question with the items that belong to it (their categoryId). */
    public static class QuestionCategory {
        public long id;
        public long questionId;
        public String category;
        public List<QuestionItem> relateDtos = new ArrayList<>();
    }

    public static class QuestionItem {
        public long id;
        public long categoryId;
        public String content;
        public String contentUrl = "";
    }

    /**
     * A question of a lesson, shown at its time (seconds) in the video. baseType: 1 single choice, 2
     * multiple choice, 3 true or false, 4 image classify, 5 text classify, 6 line connecting, 7 click
     * one, 8 click several; checkType 1 is marked right or wrong. The right answer is in the
     * options' correctFlag, or in the items' categoryId.
     */
    public static class Question {
        public long id;
        public long chapterId;
        public long courseId;
        public int baseType;
        public int subType;
        public int checkType;
        public int times;
        public String stem;
        public String analysis;
        public List<QuestionOption> optionDtos = new ArrayList<>();
        public List<QuestionCategory> categoryDtos = new ArrayList<>();
    }

    /** An answer a student committed, as marked by the server (correctFlag 1 right). */
    public static class QuestionAnswer {
        public long questionId;
        public long userId;
        public String answer;
        public int useTime;
        public int correctFlag;
    }

    /** A question of a book's quiz: options A, B, ... in order, answer the right option's letter, score its points. */
    public static class QuizQuestion {
        public long id;
        public long bookId;
        public int score;
        public String ability;
        public String stem;
        public List<String> options = new ArrayList<>();
        public String answer;
        public String analysis;
    }

    /** A student's answers to a book's quiz, as the app saves them; they are marked when the record is read. */
    public static class TestRecord {
        public long id;
        public long userId;
        public long bookId;
        public long activityId;
        public long readingId;
        public long taskId;
        public long releaseId;
        public int useTime;
        public List<TestAnswer> answerList = new ArrayList<>();
    }

    /** One answer: the question, its number and the chosen option's letter ("" unanswered). */
    public static class TestAnswer {
        public int orderNo;
        public long questionId;
        public String stuAnswer;
    }

    /** A stretch of e-book reading the app reported: the book, the words read and the seconds. */
    public static class UserRead {
        public long userId;
        public long bookId;
        public long wordNumber;
        public int useTime;
    }

    /**
     * An essay of the AI composition: what its writer last saved or had marked (articleType 1-5,
     * grade 1-12), its pictures, and its last marking (markNumber counts the markings).
     */
    public static class Article {
        public long id;
        public long createrId;
        public long classId;
        public long schoolId;
        public String title;
        public String content;
        public int articleType;
        public int grade;
        public List<String> pictures = new ArrayList<>();
        public String createTime;
        public String updateTime;
        public int markNumber;
        public float score;
        public String resultContent = "";
        public String defeatRate = "";
    }

    /** A course (curricula): recommandAge is the key of one of the ageLabels. */
    public static class Course {
        public long id;
        public String name;
        public String coverUrl;
        public int recommandAge;
        public int number;
        public int type;
        public int studyNumber;
        public int status;
        public String createTime;
    }

    /** A chapter of a course: type 1 audio, 2 video, 3 pictures; resourceUrl a file of the file server. */
    public static class Chapter {
        public long id;
        public long courseId;
        public int order;
        public int type;
        public String name;
        public String resourceName;
        public String resourceUrl;
        public int resourceTime;
    }

    /** A dictionary entry (wisdom/dictionary/list), such as a recommended age of the courses. */
    public static class DictionaryEntry {
        public long id;
        public int key;
        public String name;
        public String parentName;
        public int productType;
    }

    /** A comment on a course and the users who praised it. */
    public static class CourseComment {
        public long id;
        public long courseId;
        public long createrId;
        public String comment;
        public String createTime;
        public List<Long> praisedBy = new ArrayList<>();
    }

    /**
     * A live lesson (a live chapter of a course) and its room on the live-class platform: type "1"
     * a standard class, "0" a large class; the class began startOffset seconds from the server's
     * start (negative: before it) and lasts lengthSeconds. The room's members, answers and hands
     * while it runs are kept by RoomApiHandler.
     */
    public static class LiveRoom {
        public String roomId;
        public long chapterId;
        public long courseId;
        public String chapterName;
        public String courseName;
        public String type;
        public String teacherId;
        public String assistantId;
        public long startOffset;
        public long lengthSeconds;
        public boolean classOn;
        public transient RoomApiHandler.Room live;
    }

    /** An entry key of the live-class platform: whose, for which room, issued when (epoch s), for how long. */
    public static class SafeKey {
        public String key;
        public String userId;
        public String roomId;
        public long timeStamp;
        public long expiresIn;
    }

    /** How far a user got in a chapter: seconds into it. */
    public static class StudyRecord {
        public long createrId;
        public long courseId;
        public long chapterId;
        public long studyTime;
    }

    /** A QQ (bindType 3) or WeChat (4) account, by the id the platform gave, bound to a user of the app. */
    public static class PlatformBinding {
        public int bindType;
        public String bindUuid;
        public long userId;
    }

    /**
     * An account of HeEdu (广西和教育), whose sign-in the stand-in server plays: a parent (userType 3)
     * whose children (childIds) are users of the app, or a teacher (1) who is one (userId, 0 for none).
     */
    public static class HeEduAccount {
        public String account;
        public String password;
        public int userType;
        public String name;
        public List<Long> childIds = new ArrayList<>();
        public long userId;
    }

    /**
     * A study circle: its owner (userId), sign the number users search by, joinType 1 joins after
     * the owner agrees and 2 at once, allow lets users who are not members browse it.
     */
    public static class Circle {
        public long id;
        public String name;
        public String logo;
        public String intro;
        public String sign;
        public long userId;
        public int joinType;
        public boolean allow;
        public long createTime;
    }

    /** A member of a circle (its owner too) and when they joined. */
    public static class CircleMember {
        public long circleId;
        public long userId;
        public long time;
    }

    /** A request to join (type 1) or quit (type 2) a circle; status 0 waits for the owner, 1 agreed, 2 refused. */
    public static class CircleRequest {
        public long id;
        public long circleId;
        public long userId;
        public int type;
        public int status;
        public long time;
    }

    /**
     * A theme (type 1), notice (2) or special topic (3) published in a circle by userId, at time;
     * sourceId is the special topic a theme was published under (0 none), visibleRange 1 all users,
     * 2 the circle's members; look hides replies until one has replied, create lets members
     * publish under a special topic; followers are the users who follow it.
     */
    public static class CircleRelease {
        public long releaseId;
        public long activityId;
        public long circleId;
        public long userId;
        public int type;
        public String title;
        public String intro;
        public long time;
        public int browseCount;
        public long sourceId;
        public int visibleRange = 1;
        public boolean look;
        public boolean create;
        public List<Long> followers = new ArrayList<>();
    }

    /** What a user wrote to publish (type 1 theme, 2 notice, 3 special), before and after it goes out to circles; sourceId is the special it is under. */
    public static class CircleActivity {
        public long id;
        public long userId;
        public int type;
        public String title;
        public String content;
        public long sourceId;
    }

    /** A reply to a release: its rich text, words, the stars its circle's owner gave and who gave it flowers. */
    public static class CircleReply {
        public long id;
        public long releaseId;
        public long userId;
        public String content;
        public int wordCount;
        public int starCount;
        public int flowerCount;
        public long time;
        public List<Long> floweredBy = new ArrayList<>();
    }

    /** A comment on a reply (replyId) by userId; targetId is the reply or comment it answers, targetUserId its author. */
    public static class CircleComment {
        public long id;
        public long replyId;
        public long targetId;
        public long targetUserId;
        public long userId;
        public String content;
        public long time;
    }

    public List<Version> versions = new ArrayList<>();
    public List<Term> terms = new ArrayList<>();
    /** Grade names in order; a grade's id is its place, from 1. */
    public List<String> grades = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<ClassInfo> classes = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<Book> books = new ArrayList<>();
    public List<Option> bookCategories = new ArrayList<>();
    public List<Option> recommendTypes = new ArrayList<>();
    public List<Option> diffTypes = new ArrayList<>();
    public List<ReadingTerm> readingTerms = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<GuideVideo> guideVideos = new ArrayList<>();
    public List<GuideVideo> guideCourses = new ArrayList<>();
    public List<ShelfBook> bookshelf = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<ReadTask> readTasks = new ArrayList<>();
    public List<Dynamic> dynamics = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<InteractiveLesson> interactiveLessons = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    public List<QuestionAnswer> questionAnswers = new ArrayList<>();
    /** the teachers' book categories (category/list-by-param type 2) */
    public List<Option> teacherCategories = new ArrayList<>();
    public List<ActivityWork> activityWorks = new ArrayList<>();
    public List<QuizQuestion> quizQuestions = new ArrayList<>();
    public List<TestRecord> testRecords = new ArrayList<>();
    public List<UserRead> userReads = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<Chapter> chapters = new ArrayList<>();
    public List<DictionaryEntry> ageLabels = new ArrayList<>();
    public List<CourseComment> courseComments = new ArrayList<>();
    public List<LiveRoom> liveRooms = new ArrayList<>();
    /** the live-class entry keys handed out, by key */
    public transient Map<String, SafeKey> safeKeys = new HashMap<>();
    public List<PlatformBinding> platformBindings = new ArrayList<>();
    public List<HeEduAccount> heEduAccounts = new ArrayList<>();
    /** HeEdu's appToken -> the account signed in with it */
    public transient Map<String, HeEduAccount> heEduTokens = new HashMap<>();
    public List<Circle> circles = new ArrayList<>();
    public List<CircleMember> circleMembers = new ArrayList<>();
    public List<CircleRequest> circleRequests = new ArrayList<>();
    public List<CircleRelease> circleReleases = new ArrayList<>();
    public List<CircleReply> circleReplies = new ArrayList<>();
    public List<CircleActivity> circleActivities = new ArrayList<>();
    public List<CircleComment> circleComments = new ArrayList<>();
    /** the study progress the app reported */
    public transient List<StudyRecord> studyRecords = new ArrayList<>();

    /** A textbook of the read-aloud texts; schoolId "" shows it to every school. */
    public static class Textbook {
        public long id;
        public String title;
        public String bookCode;
        public String coverUrl;
        public String schoolId = "";
    }

    /**
     * A text to read aloud: its textbook (the app takes the textbook's id as the text's grade too),
     * unit, content (paragraphs in &lt;p&gt;), model reading (a file the server serves), the pinyin
     * of its polyphones, and how often its model reading was played and the text read.
     */
    public static class Text {
        public long id;
        public long textbookId;
        public long unitId;
        public String unitName;
        public String title;
        public String coverUrl;
        public String sourcePath;
        public String content;
        public int playNumber;
        public int reciteNumber;
        public List<Pron> prons = new ArrayList<>();
    }

    /** The pinyin of a character in a text ("觉" -> "jue2"). */
    public static class Pron {
        public String proKey;
        public String proValue;
    }

    /** A syllable of the pinyin table: "chun1" is shown as "chūn" and pronounced by voicePath. */
    public static class Syllable {
        public String interior;
        public String display;
        public String voicePath;
    }

    /**
     * A read-aloud work a user published: the text (contentId), the recording, its scores and the
     * engine's result; readId is the task it was handed in for (0 for none).
     */
    public static class Reading {
        public long id;
        public long createrId;
        public long contentId;
        public String title;
        public String recitePath;
        public int useTime;
        public int score;
        public int phoneScore;
        public int toneScore;
        public int fluencyScore;
        public String evaluateDetailInfo = "";
        public long readId;
        public long activityId;
        public String createTime;
        public int playNum;
        public List<Long> likedBy = new ArrayList<>();
    }

    public List<Textbook> textbooks = new ArrayList<>();
    public List<Text> texts = new ArrayList<>();
    public List<Syllable> syllables = new ArrayList<>();
    public List<Reading> readings = new ArrayList<>();
    /** read-aloud shares the app recorded (reading/share-record/add), as sent */
    public transient List<Map<String, Object>> shareRecords = new ArrayList<>();
    /**
     * The HeEdu app tokens whose fee is paid. The server answers unpaid for every other token and
     * nothing sets one here but a test.
     */
    public transient Set<String> heEduPaidTokens = new HashSet<>();

    /** access token -> userId */
    transient Map<String, String> tokens = new HashMap<>();
    /** phone -> the last SMS code sent to it */
    public transient Map<String, String> smsCodes = new HashMap<>();
    /** the users whose log-ins the app recorded, in order */
    public transient List<Long> loginRecords = new ArrayList<>();
    /** web log-ins confirmed in the app by scanning their QR code: qrCodeId -> the user who confirmed */
    public transient Map<String, Long> webLogins = new HashMap<>();
    /** uploaded files: their path under the server ("files/...") -> bytes */
    public transient Map<String, byte[]> files = new HashMap<>();
    private transient final SecureRandom random = new SecureRandom();

    static State load() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        State state = StandInServer.GSON.fromJson(json, State.class);
        state.tokens = new HashMap<>();
        state.smsCodes = new HashMap<>();
        state.loginRecords = new ArrayList<>();
        state.webLogins = new HashMap<>();
        state.files = new HashMap<>();
        state.shareRecords = new ArrayList<>();
        state.heEduPaidTokens = new HashSet<>();
        state.studyRecords = new ArrayList<>();
        state.safeKeys = new HashMap<>();
        state.heEduTokens = new HashMap<>();
        return state;
    }

    /** Back to the data file's records, with no tokens, codes or log-ins handed out (each test starts here). */
    public synchronized void reset() throws IOException {
        State fresh = load();
        versions = fresh.versions;
        schools = fresh.schools;
        terms = fresh.terms;
        grades = fresh.grades;
        classes = fresh.classes;
        users = fresh.users;
        applications = fresh.applications;
        books = fresh.books;
        bookCategories = fresh.bookCategories;
        recommendTypes = fresh.recommendTypes;
        diffTypes = fresh.diffTypes;
        readingTerms = fresh.readingTerms;
        banners = fresh.banners;
        guideVideos = fresh.guideVideos;
        guideCourses = fresh.guideCourses;
        bookshelf = fresh.bookshelf;
        notices = fresh.notices;
        readTasks = fresh.readTasks;
        dynamics = fresh.dynamics;
        messages = fresh.messages;
        interactiveLessons = fresh.interactiveLessons;
        questions = fresh.questions;
        questionAnswers = fresh.questionAnswers;
        teacherCategories = fresh.teacherCategories;
        activityWorks = fresh.activityWorks;
        textbooks = fresh.textbooks;
        texts = fresh.texts;
        syllables = fresh.syllables;
        readings = fresh.readings;
        shareRecords.clear();
        heEduPaidTokens.clear();
        quizQuestions = fresh.quizQuestions;
        testRecords = fresh.testRecords;
        userReads = fresh.userReads;
        articles = fresh.articles;
        courses = fresh.courses;
        chapters = fresh.chapters;
        ageLabels = fresh.ageLabels;
        courseComments = fresh.courseComments;
        liveRooms = fresh.liveRooms;
        safeKeys.clear();
        platformBindings = fresh.platformBindings;
        heEduAccounts = fresh.heEduAccounts;
        heEduTokens.clear();
        circles = fresh.circles;
        circleMembers = fresh.circleMembers;
        circleRequests = fresh.circleRequests;
        circleReleases = fresh.circleReleases;
        circleReplies = fresh.circleReplies;
        circleActivities = fresh.circleActivities;
        circleComments = fresh.circleComments;
        studyRecords.clear();
        tokens.clear();
        smsCodes.clear();
        loginRecords.clear();
        webLogins.clear();
        files.clear();
    }

    public Text text(long id) {
        for (Text t : texts) {
            if (t.id == id) {
                return t;
            }
        }
        throw new StandInServer.Failure("课文不存在");
    }

    /** A read-aloud work, or null. */
    public Reading reading(long id) {
        for (Reading r : readings) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** A user by account name or phone number. */
    public User findUser(String account) {
        for (User u : users) {
            if (u.name.equals(account) || u.mobilePhone.equals(account)) {
                return u;
            }
        }
        return null;
    }

    public User user(long userId) {
        for (User u : users) {
            if (u.userId.equals(String.valueOf(userId))) {
                return u;
            }
        }
        throw new StandInServer.Failure("用户不存在");
    }

    public School school(String id) {
        for (School s : schools) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    public ClassInfo classInfo(long id) {
        for (ClassInfo c : classes) {
            if (c.id == id) {
                return c;
            }
        }
        throw new StandInServer.Failure("班级不存在");
    }

    public ClassInfo classByCode(String code) {
        for (ClassInfo c : classes) {
            if (c.code.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    public User addUser(String phone, String password) {
        User u = new User();
        long max = 1000;
        for (User other : users) {
            max = Math.max(max, Long.parseLong(other.userId));
        }
        u.userId = String.valueOf(max + 1);
        u.name = phone;
        u.fullName = "";
        u.mobilePhone = phone;
        u.password = password;
        u.termId = 1;
        u.schoolId = "";
        users.add(u);
        return u;
    }

    /** A new access token for the user. */
    public String issueToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.userId);
        return token;
    }

    /** The user the request's token belongs to; an unknown or missing token is an expired login. */
    public User loggedIn(StandInServer.Request request) {
        String userId = request.token == null ? null : tokens.get(request.token);
        if (userId == null) {
            throw new StandInServer.Failure(StandInServer.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user(Long.parseLong(userId));
    }

    /** A new unread message to a user, sent now. */
    public Message sendMessage(long receiveId, int sourceType, long sourceId, long classId, String title, String template) {
        Message m = new Message();
        m.id = messages.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
        m.receiveId = receiveId;
        m.sourceType = sourceType;
        m.sourceId = sourceId;
        m.classId = classId;
        m.readState = 1;
        m.title = title;
        m.template = template;
        m.createTime = now();
        messages.add(m);
        return m;
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** "Sends" an SMS code: kept for the check, and written to the server's log for the person trying the app. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in SMS] to " + phone + ": code " + code);
        return code;
    }

    public void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new StandInServer.Failure("验证码错误");
        }
    }
}
