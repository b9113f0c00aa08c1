/*
 * Stand-in server's state (see StandInServer): users, schools and classes in memory, seeded from
 * stubs/server/data.json; tokens and SMS codes handed out while it runs.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** A user's request to join a class; status 0 waits for the teacher. */
    public static class Application {
        public long id;
        public long userId;
        public long classId;
        public int status;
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

    public List<Version> versions = new ArrayList<>();
    public List<Term> terms = new ArrayList<>();
    /** Grade names in order; a grade's id is its place, from 1. */
    public List<String> grades = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<ClassInfo> classes = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();

    /** access token -> userId */
    transient Map<String, String> tokens = new HashMap<>();
    /** phone -> the last SMS code sent to it */
    public transient Map<String, String> smsCodes = new HashMap<>();
    /** the users whose log-ins the app recorded, in order */
    public transient List<Long> loginRecords = new ArrayList<>();
    /** uploaded files: their path under the server ("files/...") -> bytes */
    public transient Map<String, byte[]> files = new HashMap<>();
    private transient final SecureRandom random = new SecureRandom();

    static State load() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        State state = StandInServer.GSON.fromJson(json, State.class);
        state.tokens = new HashMap<>();
        state.smsCodes = new HashMap<>();
        state.loginRecords = new ArrayList<>();
        state.files = new HashMap<>();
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
        tokens.clear();
        smsCodes.clear();
        loginRecords.clear();
        files.clear();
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
