/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.module_circle.api.Api that the
 * circle and membership screens call — my circles, search, create, edit and dissolve, join and quit
 * requests that the owner agrees to or refuses (each a message to the owner), members added from a
 * class or another circle, removed, or their password reset, and the themes, notices and special
 * topics published in a circle, with their views, follows and who may see them: written first
 * (rich text with the media uploaded), then sent to the chosen circles now or at a set time, and
 * edited by their author; and their replies ("回复后可见" ones hidden until one has replied),
 * flowers, stars and comments. Only a teacher creates a circle; only its owner manages it; the
 * owner can't quit, only dissolve.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.StandInServer.Failure;
import standin.StandInServer.Request;
import standin.State.Circle;
import standin.State.CircleActivity;
import standin.State.CircleMember;
import standin.State.CircleRelease;
import standin.State.CircleRequest;
import standin.State.User;

public class CircleApiHandler {

    static final int JOIN = 1;
    static final int QUIT = 2;
    static final int WAITING = 0;
    static final int AGREED = 1;
    static final int REFUSED = 2;

    private final State state;

    public CircleApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("GET", "circle/fileserver/uploadurl", r -> {
            Map<String, String> url = new LinkedHashMap<>();
            url.put("uploadPath", server.baseUrl() + "fileserver/upload");
            return url;
        });
        server.route("GET", "circle/listforme", r -> {
            long me = me(r);
            return StandInServer.page(circles(c -> role(c, me) < 3, me), r);
        });
        server.route("GET", "circle/mycircles", r -> {
            long me = me(r);
            return circles(c -> c.userId == me, me);
        });
        server.route("GET", "circle/choosecirclelist", r -> {
            long me = me(r);
            long except = r.longParam("id");
            return StandInServer.page(circles(c -> c.userId == me && c.id != except, me), r);
        });
        server.route("GET", "circle/list4android", r -> {
            long me = me(r);
            String word = r.query.getOrDefault("condition", "").trim();
            return StandInServer.page(circles(c -> c.name.contains(word) || c.sign.equals(word)
                    || state.user(c.userId).fullName.contains(word), me), r);
        });
        server.route("POST", "circle/add", this::create);
        server.route("POST", "circle/update", r -> {
            JsonObject body = r.json();
            Circle c = owned(r, Long.parseLong(CommonResApiHandler.string(body, "id")));
            c.name = CommonResApiHandler.string(body, "name");
            c.intro = CommonResApiHandler.string(body, "intro");
            c.joinType = body.get("joinType").getAsInt();
            c.allow = body.get("allow").getAsBoolean();
            // no new logo picked: the circle keeps its logo
            String logo = CommonResApiHandler.string(body, "logo");
            c.logo = logo.isEmpty() ? c.logo : logo;
            return "";
        });
        server.route("GET", "circle/delete", r -> {
            Circle c = owned(r, r.longParam("id"));
            state.circles.remove(c);
            state.circleMembers.removeIf(m -> m.circleId == c.id);
            state.circleRequests.removeIf(q -> q.circleId == c.id);
            state.circleReleases.removeIf(x -> x.circleId == c.id);
            return "";
        });
        server.route("POST", "circle/audit/applyjoin", this::applyToJoin);
        server.route("GET", "circle/audit/applyquit", this::applyToQuit);
        server.route("GET", "circle/audit/list4android", this::requests);
        server.route("POST", "circle/audit/approvejoin", r -> answer(r, JOIN, AGREED));
        server.route("POST", "circle/audit/approvequit", r -> answer(r, QUIT, AGREED));
        server.route("POST", "circle/audit/refusejoin", r -> answer(r, JOIN, REFUSED));
        server.route("POST", "circle/audit/refusequit", r -> answer(r, QUIT, REFUSED));
        server.route("GET", "circle/member/list4all", this::members);
        server.route("GET", "circle/member/invitedlist", r -> {
            long me = me(r);
            Circle from = circle(r.longParam("circleId"));
            Circle to = owned(r, r.longParam("invitedId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (CircleMember m : state.circleMembers) {
                if (m.circleId == from.id && m.userId != me && member(to.id, m.userId) == null) {
                    rows.add(user(state.user(m.userId)));
                }
            }
            return rows;
        });
        server.route("POST", "circle/member/add", r -> {
            JsonObject body = r.json();
            Circle c = owned(r, body.get("circleId").getAsLong());
            for (JsonElement id : body.getAsJsonArray("userIds")) {
                if (member(c.id, id.getAsLong()) == null) {
                    addMember(c.id, state.user(id.getAsLong()));
                }
            }
            return "";
        });
        server.route("POST", "circle/member/delete", r -> {
            JsonObject body = r.json();
            Circle c = owned(r, body.get("circleId").getAsLong());
            for (JsonElement id : body.getAsJsonArray("userIds")) {
                if (id.getAsLong() != c.userId) {
                    state.circleMembers.remove(member(c.id, id.getAsLong()));
                }
            }
            return "";
        });
        server.route("POST", "circle/user/resetpwd", r -> {
            try {
                return resetPassword(r);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        });
        server.route("GET", "circle/member/getrole", r -> role(circle(r.longParam("circleId")), me(r)));
        server.route("GET", "circle/release/list4circle", r -> releases(r, x -> x.sourceId == 0));
        server.route("GET", "circle/release/list", r -> {
            int type = Integer.parseInt(r.param("activityType"));
            return releases(r, x -> x.sourceId == 0 && x.type == type);
        });
        server.route("GET", "circle/release/listbyspecial", r -> {
            long special = r.longParam("sourceId");
            return releases(r, x -> x.sourceId == special);
        });
        server.route("GET", "circle/reply/list4android", this::replies);
        server.route("POST", "circle/reply/add", this::reply);
        server.route("GET", "circle/reply/delete", r -> {
            State.CircleReply y = circleReply(r.longParam("id"));
            if (y.userId != me(r)) {
                throw new Failure("不是您的回帖不能删除");
            }
            state.circleReplies.remove(y);
            state.circleComments.removeIf(c -> c.replyId == y.id);
            return "";
        });
        server.route("POST", "circle/appraise/add", this::flower);
        server.route("GET", "circle/reply/star", r -> {
            State.CircleReply y = circleReply(r.longParam("id"));
            Circle c = circle(release(y.releaseId).circleId);
            if (c.userId != me(r)) {
                throw new Failure("只有圈主可以给回帖评星");
            }
            y.starCount = Integer.parseInt(r.param("starCount"));
            return "";
        });
        server.route("POST", "circle/comment/add", this::comment);
        server.route("GET", "circle/comment/list", r -> {
            circleReply(r.longParam("sourceId"));
            return StandInServer.page(comments(r.longParam("sourceId")), r);
        });
        server.route("GET", "circle/release/detail", r -> theme(release(r.longParam("id")), me(r)));
        server.route("GET", "circle/activity/detail", r -> theme(release(r.longParam("sourceId")), me(r)));
        server.route("GET", "circle/release/option", r -> {
            CircleRelease x = release(r.longParam("id"));
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("activityId", x.activityId);
            option.put("circleId", x.circleId);
            option.put("create", x.create);
            option.put("direct", true);
            option.put("look", x.look);
            option.put("time", x.time);
            option.put("visibleRange", x.visibleRange);
            return option;
        });
        server.route("GET", "circle/count/updatebrowsecount", r -> {
            release(r.longParam("releaseId")).browseCount++;
            return "";
        });
        server.route("GET", "circle/auth/membervisible", r -> {
            CircleRelease x = release(r.longParam("releaseId"));
            if (x.visibleRange == 2 && role(circle(x.circleId), me(r)) == 3) {
                throw new Failure("该内容只对本圈成员开放");
            }
            return "";
        });
        server.route("GET", "circle/relationunilateral/isexist", r -> release(r.longParam("slaveId")).followers.contains(me(r)));
        server.route("POST", "circle/relationunilateral/add", r -> follow(r, true));
        server.route("POST", "circle/relationunilateral/delete", r -> follow(r, false));
        server.route("GET", "circle/release/delete", r -> {
            CircleRelease x = release(r.longParam("id"));
            mayDelete(r, x);
            state.circleReleases.removeIf(y -> y == x || y.sourceId == x.releaseId);
            return "";
        });
        server.route("GET", "circle/activity/delete", r -> {
            long activityId = r.longParam("id");
            List<CircleRelease> gone = new ArrayList<>();
            for (CircleRelease x : state.circleReleases) {
                if (x.activityId == activityId) {
                    mayDelete(r, x);
                    gone.add(x);
                }
            }
            for (CircleRelease x : gone) {
                state.circleReleases.removeIf(y -> y == x || y.sourceId == x.releaseId);
            }
            return "";
        });
        server.route("POST", "circle/activity/add", this::write);
        server.route("POST", "circle/activity/update", this::rewrite);
        server.route("GET", "circle/release/circlelist4unrelease", r -> {
            long me = me(r);
            long activityId = r.longParam("activityId");
            return circles(c -> role(c, me) < 3
                    && state.circleReleases.stream().noneMatch(x -> x.activityId == activityId && x.circleId == c.id), me);
        });
        server.route("POST", "circle/release/add", this::publish);
    }

    private long me(Request r) {
        return Long.parseLong(state.loggedIn(r).userId);
    }

    private Circle circle(long id) {
        for (Circle c : state.circles) {
            if (c.id == id) {
                return c;
            }
        }
        throw new Failure("学习圈不存在");
    }

    /** A circle of the asking user's; anyone else may not manage it. */
    private Circle owned(Request r, long id) {
        Circle c = circle(id);
        if (c.userId != me(r)) {
            throw new Failure("只有圈主可以管理学习圈");
        }
        return c;
    }

    private CircleMember member(long circleId, long userId) {
        for (CircleMember m : state.circleMembers) {
            if (m.circleId == circleId && m.userId == userId) {
                return m;
            }
        }
        return null;
    }

    /** 1 the circle's owner, 2 a member, 3 anyone else (the app's roles; lists show 0 for anyone else). */
    private int role(Circle c, long userId) {
        return c.userId == userId ? 1 : member(c.id, userId) != null ? 2 : 3;
    }

    private void addMember(long circleId, User user) {
        CircleMember m = new CircleMember();
        m.circleId = circleId;
        m.userId = Long.parseLong(user.userId);
        m.time = System.currentTimeMillis();
        state.circleMembers.add(m);
    }

    private CircleRequest waiting(long circleId, long userId, int type) {
        for (CircleRequest q : state.circleRequests) {
            if (q.circleId == circleId && q.userId == userId && q.type == type && q.status == WAITING) {
                return q;
            }
        }
        return null;
    }

    /** The circles the filter keeps, newest first, as StudycircleEntity reads them for the asking user. */
    private List<Map<String, Object>> circles(Predicate<Circle> keep, long me) {
        List<Circle> found = new ArrayList<>();
        for (Circle c : state.circles) {
            if (keep.test(c)) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingLong((Circle c) -> c.createTime).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Circle c : found) {
            rows.add(circle(c, me));
        }
        return rows;
    }

    private Map<String, Object> circle(Circle c, long me) {
        User owner = state.user(c.userId);
        State.School school = state.school(owner.schoolId);
        int role = role(c, me);
        CircleRequest join = waiting(c.id, me, JOIN);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", c.id);
        row.put("name", c.name);
        row.put("logo", c.logo);
        row.put("intro", c.intro);
        row.put("sign", c.sign);
        row.put("userId", c.userId);
        row.put("userName", owner.fullName);
        row.put("schoolName", school == null ? "" : school.name);
        row.put("createTime", String.valueOf(c.createTime));
        row.put("memberCount", state.circleMembers.stream().filter(m -> m.circleId == c.id).count());
        row.put("joinType", c.joinType);
        row.put("allow", c.allow);
        row.put("role", role == 3 ? 0 : role);
        row.put("status", join != null ? 1 : 0);
        return row;
    }

    /** A new circle of the asking teacher's, who is its first member. */
    private Object create(Request r) {
        User me = state.loggedIn(r);
        if (!me.roles.contains(2)) {
            throw new Failure("只有老师可以创建学习圈");
        }
        JsonObject body = r.json();
        Circle c = new Circle();
        c.id = state.circles.stream().mapToLong(x -> x.id).max().orElse(700) + 1;
        c.name = CommonResApiHandler.string(body, "name");
        c.logo = CommonResApiHandler.string(body, "logo");
        c.intro = CommonResApiHandler.string(body, "intro");
        c.joinType = body.get("joinType").getAsInt();
        c.allow = body.get("allow").getAsBoolean();
        c.sign = String.valueOf(100000 + c.id);
        c.userId = Long.parseLong(me.userId);
        c.createTime = System.currentTimeMillis();
        if (c.name.trim().isEmpty()) {
            throw new Failure("请输入学习圈名称");
        }
        state.circles.add(c);
        addMember(c.id, me);
        return circle(c, c.userId);
    }

    /** A circle that needs the owner's yes gets a request (and the owner a message); a free one takes the user at once. */
    private Object applyToJoin(Request r) {
        User me = state.loggedIn(r);
        long userId = Long.parseLong(me.userId);
        Circle c = circle(r.json().get("circleId").getAsLong());
        if (role(c, userId) != 3) {
            throw new Failure("您已加入该学习圈");
        }
        if (c.joinType == 2) {
            addMember(c.id, me);
        } else if (waiting(c.id, userId, JOIN) == null) {
            request(c, me, JOIN);
        }
        return "";
    }

    /** A member asks to quit; they stay in the circle until the owner agrees. */
    private Object applyToQuit(Request r) {
        User me = state.loggedIn(r);
        long userId = Long.parseLong(me.userId);
        Circle c = circle(r.longParam("circleId"));
        int role = role(c, userId);
        if (role == 1) {
            throw new Failure("圈主不能退出学习圈，可以解散学习圈");
        }
        if (role == 3) {
            throw new Failure("您不是该学习圈的成员");
        }
        if (waiting(c.id, userId, QUIT) == null) {
            request(c, me, QUIT);
        }
        return "";
    }

    private void request(Circle c, User user, int type) {
        CircleRequest q = new CircleRequest();
        q.id = state.circleRequests.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
        q.circleId = c.id;
        q.userId = Long.parseLong(user.userId);
        q.type = type;
        q.status = WAITING;
        q.time = System.currentTimeMillis();
        state.circleRequests.add(q);
        boolean join = type == JOIN;
        state.sendMessage(c.userId, join ? 602 : 601, c.id, 0, join ? "入圈申请" : "退圈申请",
                user.fullName + (join ? "申请加入" : "申请退出") + c.name);
    }

    /** The waiting requests to the asking owner's circles, newest first, of one circle and type when asked. */
    private Object requests(Request r) {
        long me = me(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<CircleRequest> found = new ArrayList<>(state.circleRequests);
        found.sort(Comparator.comparingLong((CircleRequest q) -> q.time).reversed());
        for (CircleRequest q : found) {
            Circle c = circle(q.circleId);
            if (q.status == WAITING && c.userId == me && matches(r, "circleId", c.id) && matches(r, "type", q.type)) {
                Map<String, Object> row = user(state.user(q.userId));
                row.put("circleId", c.id);
                row.put("name", c.name);
                row.put("time", q.time);
                row.put("type", q.type);
                rows.add(row);
            }
        }
        return StandInServer.page(rows, r);
    }

    private static boolean matches(Request r, String param, long value) {
        return !r.query.containsKey(param) || r.longParam(param) == value;
    }

    /** The owner agrees to or refuses the users' waiting requests of one type; agreeing adds or removes the members. */
    private Object answer(Request r, int type, int status) {
        JsonObject body = r.json();
        Circle c = owned(r, body.get("circleId").getAsLong());
        for (JsonElement id : body.getAsJsonArray("userIds")) {
            CircleRequest q = waiting(c.id, id.getAsLong(), type);
            if (q == null) {
                throw new Failure("没有待审核的申请");
            }
            q.status = status;
            if (status == AGREED && type == JOIN) {
                addMember(c.id, state.user(q.userId));
            } else if (status == AGREED) {
                state.circleMembers.remove(member(c.id, q.userId));
            }
        }
        return "";
    }

    /** The members (owners left out) of the asking owner's circles, of one circle when asked. */
    private Object members(Request r) {
        long me = me(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (CircleMember m : state.circleMembers) {
            Circle c = circle(m.circleId);
            if (c.userId == me && m.userId != me && matches(r, "circleId", c.id)) {
                Map<String, Object> row = user(state.user(m.userId));
                row.put("circleId", c.id);
                row.put("name", c.name);
                row.put("time", m.time);
                rows.add(row);
            }
        }
        return StandInServer.page(rows, r);
    }

    /** A member of one of the asking owner's circles gets their role's first password back. */
    private Object resetPassword(Request r) throws java.io.UnsupportedEncodingException {
        long me = me(r);
        String form = new String(r.body, StandardCharsets.UTF_8);
        long userId = -1;
        for (String pair : form.split("&")) {
            if (pair.startsWith("userId=")) {
                userId = Long.parseLong(URLDecoder.decode(pair.substring(7), "UTF-8"));
            }
        }
        User user = state.user(userId);
        boolean mine = false;
        for (CircleMember m : state.circleMembers) {
            mine |= m.userId == userId && circle(m.circleId).userId == me && userId != me;
        }
        if (!mine) {
            throw new Failure("只能重置本圈成员的密码");
        }
        user.password = user.roles.contains(2) ? "qd654321" : "000000";
        return "";
    }

    private CircleRelease release(long releaseId) {
        for (CircleRelease x : state.circleReleases) {
            if (x.releaseId == releaseId) {
                return x;
            }
        }
        throw new Failure("内容不存在或已删除");
    }

    /** The circle's releases the filter keeps that are out by now, newest first ("Asc" true: oldest first). */
    private Object releases(Request r, Predicate<CircleRelease> keep) {
        long me = me(r);
        long circleId = r.longParam("circleId");
        long now = System.currentTimeMillis();
        List<CircleRelease> found = new ArrayList<>();
        for (CircleRelease x : state.circleReleases) {
            if (x.circleId == circleId && x.time <= now && keep.test(x)) {
                found.add(x);
            }
        }
        Comparator<CircleRelease> byTime = Comparator.comparingLong(x -> x.time);
        found.sort("true".equals(r.query.get("Asc")) ? byTime : byTime.reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (CircleRelease x : found) {
            rows.add(theme(x, me));
        }
        return StandInServer.page(rows, r);
    }

    /** A release as ThemeEntity reads it for the asking user. */
    private Map<String, Object> theme(CircleRelease x, long me) {
        User author = state.user(x.userId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("releaseId", x.releaseId);
        row.put("activityId", x.activityId);
        row.put("circleId", x.circleId);
        row.put("circleName", circle(x.circleId).name);
        row.put("userId", x.userId);
        row.put("trueName", author.fullName);
        row.put("userImage", author.avatar);
        row.put("type", x.type);
        row.put("title", x.title);
        row.put("intro", x.intro);
        row.put("time", x.time);
        row.put("createTime", x.time);
        row.put("browseCount", x.browseCount);
        row.put("replyCount", state.circleReplies.stream().filter(y -> y.releaseId == x.releaseId).count());
        row.put("activityCount", state.circleReleases.stream().filter(y -> y.sourceId == x.releaseId).count());
        row.put("isAttention", x.followers.contains(me));
        row.put("attentionCount", x.followers.size());
        return row;
    }

    /**
     * A release's replies, newest first ("descend" false: oldest first), only the five-star ones
     * ("essence") or one user's ("userId") when asked.
     */
    private Object replies(Request r) {
        long me = me(r);
        long releaseId = r.longParam("releaseId");
        CircleRelease x = release(releaseId);
        // "回复后可见": until they have replied, others see none of the replies; its author and the circle's owner see all
        boolean hidden = x.look && x.userId != me && circle(x.circleId).userId != me
                && state.circleReplies.stream().noneMatch(y -> y.releaseId == releaseId && y.userId == me);
        List<State.CircleReply> found = new ArrayList<>();
        for (State.CircleReply y : state.circleReplies) {
            if (!hidden && y.releaseId == releaseId && (!"true".equals(r.query.get("essence")) || y.starCount == 5)
                    && matches(r, "userId", y.userId)) {
                found.add(y);
            }
        }
        Comparator<State.CircleReply> byTime = Comparator.comparingLong(y -> y.time);
        found.sort("false".equals(r.query.get("descend")) ? byTime : byTime.reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.CircleReply y : found) {
            Map<String, Object> row = user(state.user(y.userId));
            row.put("id", y.id);
            row.put("content", y.content);
            row.put("createTime", y.time);
            row.put("wordCount", y.wordCount);
            row.put("starCount", y.starCount);
            row.put("flowerCount", y.flowerCount);
            row.put("flowered", y.floweredBy.contains(me));
            List<Map<String, Object>> comments = comments(y.id);
            row.put("commentCount", comments.size());
            // the latest three
            row.put("comment", comments.subList(Math.max(0, comments.size() - 3), comments.size()));
            rows.add(row);
        }
        return StandInServer.page(rows, r);
    }

    private State.CircleReply circleReply(long id) {
        for (State.CircleReply y : state.circleReplies) {
            if (y.id == id) {
                return y;
            }
        }
        throw new Failure("回帖不存在或已删除");
    }

    /** The asking member's reply to a release, its rich text (text and the media tags of the uploads) as the app sends it. */
    private Object reply(Request r) {
        long me = me(r);
        JsonObject body = r.json();
        CircleRelease x = release(Long.parseLong(CommonResApiHandler.string(body, "releaseId")));
        if (role(circle(x.circleId), me) == 3) {
            throw new Failure("加入学习圈后才能回帖");
        }
        State.CircleReply y = new State.CircleReply();
        y.id = state.circleReplies.stream().mapToLong(z -> z.id).max().orElse(7300) + 1;
        y.releaseId = x.releaseId;
        y.userId = me;
        y.content = CommonResApiHandler.string(body, "content");
        y.wordCount = body.get("wordCount").getAsInt();
        y.time = System.currentTimeMillis();
        state.circleReplies.add(y);
        return new LinkedHashMap<>();
    }

    /** Flowers (count) for another user's reply, once per user. */
    private Object flower(Request r) {
        long me = me(r);
        JsonObject body = r.json();
        State.CircleReply y = circleReply(body.get("objectId").getAsLong());
        if (y.userId == me) {
            throw new Failure("不能给自己的回帖送花");
        }
        if (y.floweredBy.contains(me)) {
            throw new Failure("您已经送过花了");
        }
        y.floweredBy.add(me);
        y.flowerCount += body.get("count").getAsInt();
        return new LinkedHashMap<>();
    }

    /** A comment on a reply, answering the reply or one of its comments (targetId). */
    private Object comment(Request r) {
        long me = me(r);
        JsonObject body = r.json();
        State.CircleReply y = circleReply(Long.parseLong(CommonResApiHandler.string(body, "sourceId")));
        State.CircleComment c = new State.CircleComment();
        c.id = state.circleComments.stream().mapToLong(z -> z.id).max().orElse(7400) + 1;
        c.replyId = y.id;
        c.targetId = Long.parseLong(CommonResApiHandler.string(body, "targetId"));
        c.targetUserId = Long.parseLong(CommonResApiHandler.string(body, "targetUserId"));
        c.userId = me;
        c.content = CommonResApiHandler.string(body, "content");
        c.time = System.currentTimeMillis();
        if (c.content.trim().isEmpty()) {
            throw new Failure("请输入评论内容");
        }
        state.circleComments.add(c);
        return comment(c);
    }

    /** A reply's comments, oldest first, as ThemeCommentEntity reads them. */
    private List<Map<String, Object>> comments(long replyId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.CircleComment c : state.circleComments) {
            if (c.replyId == replyId) {
                rows.add(comment(c));
            }
        }
        return rows;
    }

    private Map<String, Object> comment(State.CircleComment c) {
        Map<String, Object> row = user(state.user(c.userId));
        row.put("id", c.id);
        row.put("content", c.content);
        row.put("createTime", c.time);
        // a comment that answers another comment names whom it answers
        row.put("userName", c.targetId == c.replyId ? "" : state.user(c.targetUserId).fullName);
        return row;
    }

    private Object follow(Request r, boolean add) {
        long me = me(r);
        CircleRelease x = release(r.json().get("slaveId").getAsLong());
        x.followers.remove(me);
        if (add) {
            x.followers.add(me);
        }
        return "";
    }

    /** A theme, notice or special the asking user writes (its rich text, media in it), not yet out in any circle. */
    private Object write(Request r) {
        JsonObject body = r.json();
        CircleActivity a = new CircleActivity();
        a.id = Math.max(state.circleActivities.stream().mapToLong(x -> x.id).max().orElse(7200),
                state.circleReleases.stream().mapToLong(x -> x.activityId).max().orElse(7200)) + 1;
        a.userId = me(r);
        a.type = body.get("type").getAsInt();
        a.title = CommonResApiHandler.string(body, "title");
        a.content = CommonResApiHandler.string(body, "content");
        // under a special topic: its release ("null" elsewhere)
        String source = body.has("sourceId") && !body.get("sourceId").isJsonNull() ? body.get("sourceId").getAsString() : "";
        a.sourceId = source.matches("\\d+") ? Long.parseLong(source) : 0;
        state.circleActivities.add(a);
        Map<String, Object> id = new LinkedHashMap<>();
        id.put("id", a.id);
        return id;
    }

    /** Its author edits an activity: its title and content change wherever it is out. */
    private Object rewrite(Request r) {
        long me = me(r);
        JsonObject body = r.json();
        long id = body.get("id").getAsLong();
        String title = CommonResApiHandler.string(body, "title");
        String content = CommonResApiHandler.string(body, "content");
        boolean found = false;
        for (CircleActivity a : state.circleActivities) {
            if (a.id == id && a.userId == me) {
                a.title = title;
                a.content = content;
                found = true;
            }
        }
        for (CircleRelease x : state.circleReleases) {
            if (x.activityId == id && x.userId == me) {
                x.title = title;
                x.intro = content;
                found = true;
            }
        }
        if (!found) {
            throw new Failure("只能编辑自己发布的内容");
        }
        return "";
    }

    /** An activity goes out to the chosen circles the author is in, now or at the time set, with who may see it and the reply rule. */
    private Object publish(Request r) {
        long me = me(r);
        JsonObject body = r.json();
        long activityId = body.get("activityId").getAsLong();
        CircleActivity a = state.circleActivities.stream().filter(x -> x.id == activityId && x.userId == me)
                .findFirst().orElseThrow(() -> new Failure("内容不存在或已删除"));
        long time = body.get("direct").getAsBoolean() ? System.currentTimeMillis() : body.get("time").getAsLong();
        for (JsonElement id : body.getAsJsonArray("circleIdList")) {
            Circle c = circle(id.getAsLong());
            if (role(c, me) == 3) {
                throw new Failure("您不是该学习圈的成员");
            }
            CircleRelease x = new CircleRelease();
            x.releaseId = state.circleReleases.stream().mapToLong(y -> y.releaseId).max().orElse(7100) + 1;
            x.activityId = a.id;
            x.circleId = c.id;
            x.userId = me;
            x.type = a.type;
            x.title = a.title;
            x.intro = a.content;
            x.time = time;
            x.sourceId = a.sourceId;
            x.visibleRange = body.get("visibleRange").getAsInt();
            x.look = body.get("look").getAsBoolean();
            x.create = body.get("create").getAsBoolean();
            state.circleReleases.add(x);
        }
        return "";
    }

    /** Its author or the circle's owner may delete a release. */
    private void mayDelete(Request r, CircleRelease x) {
        long me = me(r);
        if (x.userId != me && circle(x.circleId).userId != me) {
            throw new Failure("只能删除自己发布的内容");
        }
    }

    /** A user as the member rows read them. */
    private static Map<String, Object> user(User u) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", Long.parseLong(u.userId));
        row.put("trueName", u.fullName);
        row.put("userImage", u.avatar);
        return row;
    }
}
