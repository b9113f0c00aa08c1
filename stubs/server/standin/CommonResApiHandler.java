/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.common.res.api.ApiService that
 * the app calls — log-in, the user's details, SMS codes, registering, roles and passwords, classes,
 * their join requests and their QR codes, and a web log-in confirmed by scanning its QR code.
 */
package standin;

import com.calvevan.common.res.utils.EasyAES;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import standin.StandInServer.Failure;
import standin.StandInServer.Request;
import standin.State.Application;
import standin.State.ClassInfo;
import standin.State.School;
import standin.State.User;

public class CommonResApiHandler {

    private final State state;

    public CommonResApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("POST", "sso/oauth2/doLogin", this::login);
        server.route("POST", "sso/oauth2/login2", this::loginWithoutPassword);
        server.route("GET", "wisdom/user/detail", r -> userDetail(state.user(r.longParam("userId"))));
        server.route("POST", "wisdom/userbind/check-phone", r -> state.findUser(r.param("telNum")) == null);
        server.route("POST", "wisdom/userbind/bind-phone", this::bindPhone);
        server.route("GET", "wisdom/userbind/unbind-phone", r -> {
            User user = state.loggedIn(r);
            if (!r.param("telNum").equals(user.mobilePhone)) {
                throw new Failure("原手机号不正确");
            }
            user.mobilePhone = "";
            return "";
        });
        server.route("GET", "wisdom/userclass/has-class", r -> !state.user(r.longParam("userId")).classIds.isEmpty());
        server.route("GET", "wisdom/phone/sendMsg", this::sendSms);
        server.route("GET", "wisdom/userbind/check-phone-code", r -> {
            state.checkSms(r.param("telNum"), r.param("code"));
            return "";
        });
        server.route("POST", "wisdom/register/phone-register", this::phoneRegister);
        server.route("POST", "wisdom/register/bind-register", this::bindRegister);
        server.route("POST", "wisdom/role/addUserRole", this::addUserRole);
        server.route("POST", "wisdom/password/phone-verification", this::phoneVerification);
        server.route("POST", "wisdom/password/update-phone", this::updatePasswordByPhone);
        server.route("POST", "wisdom/password/update", r -> modifyPassword(state, r));
        server.route("POST", "wisdom/qrcode-login/update", this::updateWebLogin);
        server.route("GET", "wisdom/gradeappl/list4class", this::applications);
        server.route("GET", "wisdom/class/find-by-code", r -> classCard(state.classByCode(r.param("code"))));
        server.route("POST", "wisdom/user/update", r -> {
            state.user(r.json().get("userId").getAsLong()).fullName = string(r.json(), "fullName");
            return "";
        });
        server.route("POST", "wisdom/gradeappl/add", this::applyToJoin);
        server.route("GET", "wisdom/gradeappl/delete", r -> {
            state.applications.removeIf(a -> a.id == r.longParam("id"));
            return "";
        });
        server.route("GET", "wisdom/area/list4province", r -> areas(school -> true, school -> school.provinceCode, school -> school.provinceName));
        server.route("GET", "wisdom/area/list4city", r -> areas(school -> school.provinceCode.equals(r.param("provinceCode")), school -> school.cityCode, school -> school.cityName));
        server.route("GET", "wisdom/area/list4District", r -> areas(school -> school.cityCode.equals(r.param("cityCode")), school -> school.areaCode, school -> school.areaName));
        server.route("GET", "wisdom/school/list4School", r -> {
            List<School> found = new ArrayList<>();
            for (School school : state.schools) {
                if (school.areaCode.equals(r.param("code"))) {
                    found.add(school);
                }
            }
            return found;
        });
        server.route("GET", "wisdom/term/list4Term", r -> state.terms);
        server.route("GET", "wisdom/grade/list", r -> grades());
        server.route("POST", "wisdom/class/add", this::createClass);
        server.route("GET", "reading/fileserver/get-upload-url", r -> server.baseUrl() + "fileserver/upload");
        server.route("GET", "wisdom/user/get-upload-url", r -> server.baseUrl() + "fileserver/upload");
        server.route("POST", "fileserver/upload", r -> new StandInServer.RawReply(upload(r, server.baseUrl())));
        server.route("POST", "wisdom/user/update-avatar", r -> {
            state.loggedIn(r).avatar = string(r.json(), "avatar");
            return "";
        });
        server.route("GET", "wisdom/class/detail", r -> classDetail(state.classInfo(r.longParam("classId"))));
        server.route("GET", "wisdom/gradeappl/list4user", this::classRequests);
        server.route("POST", "qrcode/gen", r -> "data:image/png;base64," + Base64.getEncoder().encodeToString(qrCode(string(r.json(), "content"))));
    }

    /** A class with its members counted, as ClassEntity reads it. */
    private Map<String, Object> classDetail(ClassInfo c) {
        Map<String, Object> row = classCard(c);
        int teachers = 0;
        for (User u : state.users) {
            if (u.classIds.contains(c.id) && u.roles.contains(2)) {
                teachers++;
            }
        }
        row.put("teacherCount", teachers);
        row.put("productType", c.productType);
        return row;
    }

    /** The requests to join a class, newest first, of one status (-1: all), a page at a time. */
    private Object classRequests(Request r) {
        long classId = r.longParam("classId");
        int status = Integer.parseInt(r.query.getOrDefault("status", "-1"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.applications.size() - 1; i >= 0; i--) {
            Application a = state.applications.get(i);
            if (a.classId == classId && (status == -1 || a.status == status)) {
                User u = state.user(a.userId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("applicationId", a.id);
                row.put("fullName", u.fullName);
                row.put("mobilePhone", u.mobilePhone);
                row.put("avatar", u.avatar == null ? "" : u.avatar);
                row.put("createTime", a.createTime);
                row.put("status", a.status);
                rows.add(row);
            }
        }
        return StandInServer.page(rows, r);
    }

    /** The QR code of the text as a black-on-white grey-scale PNG. */
    static byte[] qrCode(String content) {
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < m.getHeight(); y++) {
                    z.write(0);
                    for (int x = 0; x < m.getWidth(); x++) {
                        z.write(m.get(x, y) ? 0 : 255);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0};
            header[2] = (byte) (m.getWidth() >> 8);
            header[3] = (byte) m.getWidth();
            header[6] = (byte) (m.getHeight() >> 8);
            header[7] = (byte) m.getHeight();
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (WriterException | java.io.IOException e) {
            throw new Failure("二维码生成失败");
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws java.io.IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        png.write(name);
        png.write(data);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /**
     * The file server: stores each file part of a multipart upload under files/, and answers with
     * the attachments (uuid, save_file, save_path, friendly_url). A part without bytes is refused.
     */
    private List<Map<String, String>> upload(Request r, String baseUrl) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        if (!body.startsWith("--") || lineEnd < 0) {
            throw new StandInServer.HttpFailure(400, "请求内容不正确");
        }
        String delimiter = "\r\n" + body.substring(0, lineEnd);
        List<Map<String, String>> saved = new ArrayList<>();
        for (int at = lineEnd; ; ) {
            int headersEnd = body.indexOf("\r\n\r\n", at);
            int next = body.indexOf(delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(body.substring(at, headersEnd));
            if (name.find()) {
                byte[] bytes = Arrays.copyOfRange(r.body, headersEnd + 4, next);
                if (bytes.length == 0) {
                    throw new StandInServer.HttpFailure(400, "文件为空");
                }
                String file = name.group(1);
                String uuid = UUID.randomUUID().toString().replace("-", "");
                String path = "files/" + uuid + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
                state.files.put(path, bytes);
                Map<String, String> attachment = new LinkedHashMap<>();
                attachment.put("uuid", uuid);
                attachment.put("save_file", file);
                attachment.put("save_path", path);
                attachment.put("friendly_url", baseUrl + path);
                saved.add(attachment);
            }
            at = next + delimiter.length();
        }
        if (saved.isEmpty()) {
            throw new StandInServer.HttpFailure(400, "没有文件");
        }
        return saved;
    }

    /** The areas (code and name) of the schools the filter keeps, each once, in the data file's order. */
    private List<Map<String, String>> areas(Predicate<School> keep,
                                            Function<School, String> code, Function<School, String> name) {
        Map<String, Map<String, String>> areas = new LinkedHashMap<>();
        for (School school : state.schools) {
            if (keep.test(school) && !areas.containsKey(code.apply(school))) {
                Map<String, String> area = new LinkedHashMap<>();
                area.put("code", code.apply(school));
                area.put("name", name.apply(school));
                areas.put(code.apply(school), area);
            }
        }
        return new ArrayList<>(areas.values());
    }

    /** Every grade with its id (its place from 1) and the year its pupils started school. */
    private List<Map<String, Object>> grades() {
        int year = Year.now().getValue();
        List<Map<String, Object>> grades = new ArrayList<>();
        for (int i = 0; i < state.grades.size(); i++) {
            Map<String, Object> grade = new LinkedHashMap<>();
            grade.put("id", i + 1);
            grade.put("name", state.grades.get(i));
            grade.put("grades", String.valueOf(year - i));
            grades.add(grade);
        }
        return grades;
    }

    /**
     * A new class of a school's grade, named by the grade and its number, with the teacher in it;
     * when the school's grade already has it, the class's id and addStatus 2 (already in it) or 1 (ask to join).
     */
    private Object createClass(Request r) {
        JsonObject body = r.json();
        User teacher = state.user(body.get("createrId").getAsLong());
        String schoolId = body.get("organizationId").getAsString();
        int yearClass = body.get("yearClass").getAsInt();
        String name = state.grades.get(yearClass - 1) + string(body, "name");
        Map<String, Object> reply = new LinkedHashMap<>();
        for (ClassInfo c : state.classes) {
            if (c.schoolId.equals(schoolId) && c.yearClass == yearClass && c.name.equals(name)) {
                reply.put("id", c.id);
                reply.put("isCreateSuccess", false);
                reply.put("addStatus", teacher.classIds.contains(c.id) ? 2 : 1);
                return reply;
            }
        }
        ClassInfo c = new ClassInfo();
        c.id = state.classes.stream().mapToLong(x -> x.id).max().orElse(200) + 1;
        c.name = name;
        c.code = c.id + String.format("%02d", c.id % 97);
        c.schoolId = schoolId;
        c.termId = body.get("termId").getAsInt();
        c.yearClass = yearClass;
        c.grades = String.valueOf(Year.now().getValue() - yearClass + 1);
        c.productType = body.get("productType").getAsInt();
        c.createrId = Long.parseLong(teacher.userId);
        state.classes.add(c);
        teacher.classIds.add(c.id);
        reply.put("id", c.id);
        reply.put("name", c.name);
        reply.put("code", c.code);
        reply.put("isCreateSuccess", true);
        return reply;
    }

    /** A class as its card shows it, with its student count; null for no class. */
    private Map<String, Object> classCard(ClassInfo c) {
        if (c == null) {
            return null;
        }
        int students = 0;
        for (User u : state.users) {
            if (u.classIds.contains(c.id) && u.roles.contains(1)) {
                students++;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", c.id);
        row.put("name", c.name);
        row.put("alias", c.alias);
        row.put("code", c.code);
        row.put("grades", c.grades);
        row.put("studentCount", students);
        row.put("createrId", c.createrId);
        return row;
    }

    /** A request to join a class (master: the user, slave: the class), waiting for the teacher. */
    private Object applyToJoin(Request r) {
        long userId = r.json().get("masterId").getAsLong();
        long classId = r.json().get("slaveId").getAsLong();
        state.classInfo(classId);
        if (state.user(userId).classIds.contains(classId)) {
            throw new Failure("您已在此班");
        }
        for (Application a : state.applications) {
            if (a.userId == userId && a.classId == classId && a.status == 0) {
                throw new Failure("已申请加入此班，请等待老师审核");
            }
        }
        Application a = new Application();
        a.id = state.applications.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
        a.userId = userId;
        a.classId = classId;
        a.createTime = State.now();
        state.applications.add(a);
        ClassInfo c = state.classInfo(classId);
        User user = state.user(userId);
        for (User teacher : state.users) {
            if (teacher.roles.contains(2) && teacher.classIds.contains(classId)) {
                state.sendMessage(Long.parseLong(teacher.userId), 4, a.id, classId, "入班申请",
                        (user.fullName.isEmpty() ? user.mobilePhone : user.fullName) + "申请加入" + (c.alias != null ? c.alias : c.name));
            }
        }
        return "申请已提交，请等待老师审核";
    }

    /** The classes a user asked to join, with the asked status, a page of ten at a time. */
    private Object applications(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Application a : state.applications) {
            if (a.userId == r.longParam("userId") && String.valueOf(a.status).equals(r.param("status"))) {
                Map<String, Object> row = classCard(state.classInfo(a.classId));
                row.put("status", a.status);
                row.put("applicationId", a.id);
                rows.add(row);
            }
        }
        return StandInServer.page(rows, r);
    }

    /** Account name or phone, and the password as EasyAES sends it. */
    private Object login(Request r) {
        JsonObject body = r.json();
        User user = state.findUser(string(body, "name"));
        String password = EasyAES.decryptString(string(body, "password"));
        if (user == null || !user.password.equals(password)) {
            throw new Failure("账号或密码错误");
        }
        return loginReply(user);
    }

    /** The single sign-on log-in by account name alone (a start with extras). */
    private Object loginWithoutPassword(Request r) {
        User user = state.findUser(string(r.json(), "name"));
        if (user == null) {
            throw new Failure("账号不存在");
        }
        return loginReply(user);
    }

    private JsonObject loginReply(User user) {
        JsonObject reply = new JsonObject();
        reply.add("token", token(user));
        JsonObject u = new JsonObject();
        u.addProperty("id", Long.parseLong(user.userId));
        u.addProperty("name", user.name);
        u.addProperty("avatar", user.avatar == null ? "" : user.avatar);
        reply.add("user", u);
        return reply;
    }

    private JsonObject token(User user) {
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", state.issueToken(user));
        token.addProperty("refreshToken", state.issueToken(user));
        token.addProperty("expires", 7200);
        return token;
    }

    /** The signature is the MD5 of the number followed by its last four digits. */
    private Object sendSms(Request r) {
        String phone = r.param("telNum");
        if (phone.length() < 11 || !md5(phone + phone.substring(phone.length() - 4)).equalsIgnoreCase(r.param("secretSign"))) {
            throw new Failure("请求校验失败");
        }
        state.sendSms(phone);
        return "";
    }

    /** The logged-in user binds a phone number not yet taken, with the SMS code sent to it. */
    private Object bindPhone(Request r) {
        User user = state.loggedIn(r);
        JsonObject body = r.json();
        String phone = string(body, "telNum");
        state.checkSms(phone, string(body, "code"));
        User owner = state.findUser(phone);
        if (owner != null && owner != user) {
            throw new Failure("该手机号已被绑定");
        }
        user.mobilePhone = phone;
        return "";
    }

    /**
     * bindType 1: register with a phone number, its SMS code and a password; or set the password of
     * a QQ or WeChat user who has just bound that phone and has none yet.
     */
    private Object phoneRegister(Request r) {
        JsonObject body = r.json();
        String phone = string(body, "bindUuid");
        state.checkSms(phone, string(body, "code"));
        User user = state.findUser(phone);
        if (user != null && !user.password.isEmpty()) {
            throw new Failure("手机号已注册");
        }
        if (user == null) {
            user = state.addUser(phone, string(body, "password"));
        } else {
            user.password = string(body, "password");
        }
        return bindReply(user);
    }

    /**
     * bindType 3 (QQ) or 4 (WeChat) with the platform's id: the user bound to that account, a new
     * one (no phone, password or role yet) the first time, logged in.
     */
    private Object bindRegister(Request r) {
        JsonObject body = r.json();
        int type = body.get("bindType").getAsInt();
        String uuid = string(body, "bindUuid");
        if (type != 3 && type != 4) {
            throw new Failure("不支持的登录方式");
        }
        for (State.PlatformBinding b : state.platformBindings) {
            if (b.bindType == type && b.bindUuid.equals(uuid)) {
                return bindReply(state.user(b.userId));
            }
        }
        User user = state.addUser("", "");
        user.name = (type == 3 ? "qq_" : "wx_") + user.userId;
        State.PlatformBinding b = new State.PlatformBinding();
        b.bindType = type;
        b.bindUuid = uuid;
        b.userId = Long.parseLong(user.userId);
        state.platformBindings.add(b);
        return bindReply(user);
    }

    /** The log-in of a registered or platform user, and whether a phone and a role are still to be set. */
    private JsonObject bindReply(User user) {
        JsonObject reply = new JsonObject();
        reply.add("token", token(user));
        reply.addProperty("userId", Long.parseLong(user.userId));
        reply.addProperty("isMobilePhoneMark", !user.mobilePhone.isEmpty());
        reply.addProperty("isRoleMark", !user.roles.isEmpty());
        return reply;
    }

    private Object addUserRole(Request r) {
        JsonObject body = r.json();
        User user = state.user(body.get("userId").getAsLong());
        int role = body.get("roleId").getAsInt();
        if (role != 1 && role != 2) {
            throw new Failure("角色不存在");
        }
        user.roles.clear();
        user.roles.add(role);
        return "";
    }

    /** The logged-in user scanned a web page's log-in code: state 2 confirms that log-in (qrCodeId) for the user. */
    private Object updateWebLogin(Request r) {
        User user = state.loggedIn(r);
        JsonObject body = r.json();
        String qrCodeId = string(body, "qrCodeId");
        if (body.get("state").getAsInt() == 2) {
            state.webLogins.put(qrCodeId, Long.parseLong(user.userId));
            System.out.println("[stand-in] web log-in " + qrCodeId + " confirmed for user " + user.userId + " (" + user.name + ")");
        }
        return "";
    }

    /** Forgotten password, step 1: the phone and its SMS code give the user's id. */
    private Object phoneVerification(Request r) {
        JsonObject body = r.json();
        String phone = string(body, "telNum");
        state.checkSms(phone, string(body, "code"));
        User user = state.findUser(phone);
        if (user == null) {
            throw new Failure("该手机号未注册");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", Long.parseLong(user.userId));
        return reply;
    }

    /** Forgotten password, step 2: the new password for that user. */
    private Object updatePasswordByPhone(Request r) {
        JsonObject body = r.json();
        state.user(body.get("userId").getAsLong()).password = string(body, "password");
        return "";
    }

    /** The logged-in user changes the password, giving the old one. */
    static Object modifyPassword(State state, Request r) {
        User user = state.loggedIn(r);
        JsonObject body = r.json();
        if (!user.password.equals(string(body, "oldPassword"))) {
            throw new Failure("原密码错误");
        }
        user.password = string(body, "newPassword");
        return "";
    }

    /** The user as com.project.common's UserEntity reads it. */
    JsonObject userDetail(User user) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", user.userId);
        u.addProperty("name", user.name);
        u.addProperty("fullName", user.fullName);
        u.addProperty("avatar", user.avatar == null ? "" : user.avatar);
        u.addProperty("gender", user.gender);
        u.addProperty("mobilePhone", user.mobilePhone);
        u.addProperty("termId", user.termId);
        School school = state.school(user.schoolId);
        if (school != null) {
            JsonObject s = new JsonObject();
            s.addProperty("id", school.id);
            s.addProperty("name", school.name);
            s.addProperty("provinceName", school.provinceName);
            s.addProperty("cityName", school.cityName);
            s.addProperty("areaName", school.areaName);
            u.add("schoolInfo", s);
        }
        JsonArray classes = new JsonArray();
        for (long id : user.classIds) {
            ClassInfo c = state.classInfo(id);
            JsonObject dto = new JsonObject();
            dto.addProperty("id", c.id);
            dto.addProperty("name", c.name);
            dto.addProperty("productType", c.productType);
            dto.addProperty("grades", c.grades);
            classes.add(dto);
        }
        u.add("classDtoList", classes);
        if (!user.roles.isEmpty()) {
            JsonArray roles = new JsonArray();
            for (int id : user.roles) {
                JsonObject role = new JsonObject();
                role.addProperty("id", id);
                role.addProperty("name", id == 1 ? "学生" : "老师");
                roles.add(role);
            }
            u.add("roleList", roles);
        }
        return u;
    }

    static String string(JsonObject body, String name) {
        if (!body.has(name) || body.get(name).isJsonNull()) {
            throw new Failure("缺少参数 " + name);
        }
        return body.get(name).getAsString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
