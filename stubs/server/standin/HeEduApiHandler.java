/*
 * Stand-in server (see StandInServer): HeEdu (广西和教育) sign-in, an outside service that is not
 * rebuilt. Its sign-in page (heedu/oauth/login, where the app's "heEduDomain" setting points): the
 * app posts its client_id and callbackurl, the user posts them again with the account and password,
 * and a right pair is sent on to the callback with a new appToken and the account's userType. Then
 * the endpoint of com.calvevan.thirdparty.api.ApiService that the app calls with that appToken:
 * guangxi/user-reister, the account's children or teacher profile as users of the app.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.StandInServer.Failure;
import standin.StandInServer.Request;
import standin.StandInServer.WebPage;
import standin.State.HeEduAccount;
import standin.State.School;
import standin.State.User;

public class HeEduApiHandler {

    private final State state;

    public HeEduApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("POST", "heedu/oauth/login", this::signIn);
        server.route("POST", "guangxi/user-reister", this::userList);
    }

    /** The sign-in form; a right account and password go on to the app's callback. */
    private Object signIn(Request r) {
        Map<String, String> form;
        try {
            form = StandInServer.query(new String(r.body, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Failure("请求内容不正确");
        }
        String client = form.getOrDefault("client_id", "");
        String callback = form.getOrDefault("callbackurl", "");
        if (client.isEmpty() || callback.isEmpty()) {
            return new WebPage("<html><body><p>缺少 client_id 或 callbackurl</p></body></html>", null);
        }
        if (!form.containsKey("account")) {
            return new WebPage(page("", client, callback), null);
        }
        for (HeEduAccount a : state.heEduAccounts) {
            if (a.account.equals(form.get("account")) && a.password.equals(form.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                state.heEduTokens.put(token, a);
                return new WebPage("", callback + "?appToken=" + token + "&userType=" + a.userType);
            }
        }
        return new WebPage(page("账号或密码错误", client, callback), null);
    }

    /** The form posts back here with the app's client_id and callbackurl. */
    private static String page(String message, String client, String callback) {
        return "<html><body><h3>广西和教育 登录</h3><p>" + message + "</p><form method=\"post\">"
                + "<input type=\"hidden\" name=\"client_id\" value=\"" + escape(client) + "\">"
                + "<input type=\"hidden\" name=\"callbackurl\" value=\"" + escape(callback) + "\">"
                + "<input name=\"account\" placeholder=\"账号\"><input name=\"password\" type=\"password\" placeholder=\"密码\">"
                + "<button type=\"submit\">登录</button></form></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** The signed-in account's children (a parent) or its own profile (a teacher), as UserRegisterEntity reads them. */
    private Object userList(Request r) {
        HeEduAccount account = state.heEduTokens.get(CommonResApiHandler.string(r.json(), "appToken"));
        if (account == null) {
            throw new Failure("和教育登录已失效，请重新登录");
        }
        List<Map<String, Object>> children = new ArrayList<>();
        for (long id : account.childIds) {
            children.add(profile(state.user(id)));
        }
        Map<String, Object> info;
        if (account.userId != 0) {
            info = profile(state.user(account.userId));
        } else {
            info = new LinkedHashMap<>();
            info.put("userName", account.name);
            info.put("name", "");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userInfo", info);
        reply.put("studentData", children);
        return reply;
    }

    /** A user of the app as StudentEntity reads it: its name, school and class ("" without one), and the account it logs in with. */
    private Map<String, Object> profile(User user) {
        School school = state.school(user.schoolId);
        String className = "";
        if (!user.classIds.isEmpty()) {
            State.ClassInfo c = state.classInfo(user.classIds.get(0));
            className = c.alias != null ? c.alias : c.name;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userName", user.fullName);
        row.put("schoolName", school == null ? "" : school.name);
        row.put("className", className);
        row.put("name", user.name);
        row.put("id", Long.parseLong(user.userId));
        row.put("avatar", user.avatar);
        return row;
    }
}
