/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.reading.composition.api.ApiService
 * that the app calls (the user's classes, wisdom/user/getUserClass, are StudentApiHandler's): the AI
 * composition's essays. Reading handwriting and marking essays is the real server's AI, which no
 * package here does, so this picture check and this marking are PLAIN, though computed from what
 * they are sent: the picture check reads no writing, and gives as the recognised text each uploaded
 * page's size and how much of it is ink; the marking counts the essay's characters, sentences,
 * paragraphs and different characters against the length its grade asks for, and looks at the title.
 */
package standin;

import static standin.CommonResApiHandler.string;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import standin.StandInServer.Failure;
import standin.StandInServer.Request;
import standin.State.Article;
import standin.State.ClassInfo;
import standin.State.User;

public class CompositionApiHandler {

    /** The text types by articleType, from 1, as the app lists them. */
    private static final String[] TYPES = {"记叙文", "说明文", "应用文", "议论文", "散文"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final State state;

    public CompositionApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("POST", "article/index/picture-check", this::pictureCheck);
        server.route("POST", "article/index/add", this::add);
        server.route("GET", "article/index/article-detail", r -> {
            state.loggedIn(r);
            return detail(article(r.longParam("id")));
        });
        server.route("POST", "article/index/artcile-update", this::update);
        server.route("POST", "article/index/marking-article", this::marking);
    }

    /** The photographed pages, uploaded to the file server: a title and, as the text, what each page shows. */
    private Object pictureCheck(Request r) {
        User user = state.loggedIn(r);
        JsonObject body = r.json();
        List<String> urls = new ArrayList<>();
        if (body.has("enclosureAddFormList") && body.get("enclosureAddFormList").isJsonArray()) {
            for (JsonElement url : body.getAsJsonArray("enclosureAddFormList")) {
                urls.add(url.getAsString());
            }
        }
        if (urls.isEmpty()) {
            throw new Failure("请选择作文照片");
        }
        StringBuilder text = new StringBuilder();
        List<Map<String, Object>> enclosures = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            BufferedImage page = picture(urls.get(i));
            if (page == null) {
                throw new Failure("第" + (i + 1) + "张照片无法识别");
            }
            text.append("第").append(i + 1).append("页：").append(page.getWidth()).append("×").append(page.getHeight())
                    .append("像素，字迹约占").append(inkPercent(page)).append("%。");
            Map<String, Object> enclosure = new LinkedHashMap<>();
            enclosure.put("path", urls.get(i));
            enclosure.put("fileType", 1);
            enclosure.put("createrId", Long.parseLong(user.userId));
            enclosures.add(enclosure);
        }
        ClassInfo c = user.classIds.isEmpty() ? null : state.classInfo(user.classIds.get(0));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("title", "手写作文（" + urls.size() + "页）");
        reply.put("content", text.toString());
        reply.put("pathStrings", String.join(",", urls));
        reply.put("enclosureAddFormList", enclosures);
        reply.put("articleType", 1);
        reply.put("grade", c == null ? 0 : c.yearClass);
        reply.put("classId", c == null ? 0 : c.id);
        reply.put("schoolId", user.schoolId.isEmpty() ? 0 : Long.parseLong(user.schoolId));
        reply.put("createrId", Long.parseLong(user.userId));
        reply.put("currentUserId", Long.parseLong(user.userId));
        reply.put("markNumber", 0);
        return reply;
    }

    /** An upload of the file server as an image, or null. */
    private BufferedImage picture(String url) {
        byte[] bytes = url.contains("files/") ? state.files.get(url.substring(url.indexOf("files/"))) : null;
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** The share of dark pixels, in percent. */
    private static int inkPercent(BufferedImage page) {
        long dark = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y);
                int light = (299 * (rgb >> 16 & 0xff) + 587 * (rgb >> 8 & 0xff) + 114 * (rgb & 0xff)) / 1000;
                if (light < 128) {
                    dark++;
                }
            }
        }
        return (int) Math.round(100.0 * dark / ((long) page.getWidth() * page.getHeight()));
    }

    /** A new essay of the logged-in user, with the pictures it came from; its id. */
    private Object add(Request r) {
        User user = state.loggedIn(r);
        JsonObject body = r.json();
        Article a = new Article();
        a.id = state.articles.stream().mapToLong(x -> x.id).max().orElse(3100) + 1;
        a.createrId = Long.parseLong(user.userId);
        a.classId = number(body, "classId");
        a.schoolId = number(body, "schoolId");
        a.title = string(body, "title");
        a.content = string(body, "content");
        a.articleType = (int) number(body, "articleType");
        a.grade = (int) number(body, "grade");
        if (body.has("enclosureAddFormList") && body.get("enclosureAddFormList").isJsonArray()) {
            for (JsonElement form : body.getAsJsonArray("enclosureAddFormList")) {
                a.pictures.add(string(form.getAsJsonObject(), "path"));
            }
        }
        a.createTime = LocalDateTime.now().format(TIME);
        a.updateTime = a.createTime;
        state.articles.add(a);
        return Collections.singletonMap("id", a.id);
    }

    /** The writer saves a changed essay: its title, text, type and grade replace the stored ones. */
    private Object update(Request r) {
        JsonObject body = r.json();
        Article a = own(r, number(body, "id"));
        a.title = string(body, "title");
        a.content = string(body, "content");
        a.articleType = (int) number(body, "articleType");
        a.grade = (int) number(body, "grade");
        a.updateTime = LocalDateTime.now().format(TIME);
        return "";
    }

    /** The writer has the essay marked as sent (its title, text, type and grade are kept with the marking). */
    private Object marking(Request r) {
        JsonObject body = r.json();
        Article a = own(r, number(body, "articleId"));
        int type = (int) number(body, "articleType");
        int grade = (int) number(body, "grade");
        if (type < 1 || type > TYPES.length) {
            throw new Failure("请选择文本类型！");
        }
        if (grade < 1 || grade > state.grades.size()) {
            throw new Failure("请选择年级！");
        }
        if (string(body, "content").trim().isEmpty()) {
            throw new Failure("请输入内容！");
        }
        a.title = string(body, "title");
        a.content = string(body, "content");
        a.articleType = type;
        a.grade = grade;
        mark(a);
        a.markNumber++;
        a.updateTime = LocalDateTime.now().format(TIME);
        int others = 0;
        int lower = 0;
        for (Article other : state.articles) {
            if (other != a && other.markNumber > 0 && other.grade == a.grade) {
                others++;
                lower += other.score < a.score ? 1 : 0;
            }
        }
        a.defeatRate = (others == 0 ? 100 : 100 * lower / others) + "%";
        return "批改完成：" + a.score + "分";
    }

    /**
     * The plain marking: 40 points for the length the grade asks for, 15 for up to three paragraphs,
     * 15 for sentences of up to 40 characters on average (8 for longer ones), 20 for different
     * characters (half of all of them is full marks), 10 for a title of 2 to 20 characters (else 5);
     * and a comment on each.
     */
    private void mark(Article a) {
        int asked = a.grade <= 2 ? 150 : a.grade <= 4 ? 300 : a.grade <= 6 ? 450 : a.grade <= 9 ? 600 : 800;
        int chars = 0;
        Set<Integer> different = new HashSet<>();
        for (int cp : a.content.codePoints().toArray()) {
            if (Character.isLetterOrDigit(cp)) {
                chars++;
                different.add(cp);
            }
        }
        int sentences = 0;
        for (String sentence : a.content.split("[。！？!?\\n]+")) {
            sentences += sentence.codePoints().anyMatch(Character::isLetterOrDigit) ? 1 : 0;
        }
        int paragraphs = 0;
        for (String line : a.content.split("\\n")) {
            paragraphs += line.codePoints().anyMatch(Character::isLetterOrDigit) ? 1 : 0;
        }
        int perSentence = sentences == 0 ? 0 : chars / sentences;
        int titleLength = a.title.trim().length();
        boolean titled = titleLength >= 2 && titleLength <= 20;
        double score = 40 * Math.min(1, chars / (double) asked)
                + 15 * Math.min(paragraphs, 3) / 3.0
                + (sentences == 0 ? 0 : perSentence <= 40 ? 15 : 8)
                + 20 * Math.min(1, different.size() / (0.5 * Math.max(chars, 1)))
                + (titled ? 10 : 5);
        a.score = Math.round(score * 10) / 10f;
        String gradeName = state.grades.get(a.grade - 1);
        a.resultContent = "文体：" + TYPES[a.articleType - 1] + "，年级：" + gradeName + "。\n"
                + "字数：" + chars + "，" + gradeName + "建议写到" + asked + "字以上"
                + (chars < asked ? "，内容还可以再充实。\n" : "，篇幅合适。\n")
                + "段落：" + paragraphs + "段" + (paragraphs < 3 ? "，可以分成开头、中间和结尾几段。\n" : "，层次分明。\n")
                + "句子：" + sentences + "句，平均每句" + perSentence + "字" + (perSentence > 40 ? "，有的句子太长，可以断开。\n" : "。\n")
                + "用字：" + different.size() + "个不同的字。\n"
                + "标题：《" + a.title.trim() + "》" + (titled ? "。\n" : "，标题宜在2到20字之间。\n")
                + "得分：" + a.score + "。";
    }

    private Map<String, Object> detail(Article a) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", a.id);
        row.put("title", a.title);
        row.put("content", a.content);
        row.put("articleType", a.articleType);
        row.put("grade", a.grade);
        row.put("classId", a.classId);
        row.put("schoolId", a.schoolId);
        row.put("createrId", a.createrId);
        row.put("userName", state.user(a.createrId).fullName);
        row.put("createTime", a.createTime);
        row.put("updateTime", a.updateTime);
        row.put("markNumber", a.markNumber);
        row.put("score", a.score);
        row.put("resultContent", a.resultContent);
        row.put("defeatRate", a.defeatRate);
        row.put("deleteMark", false);
        return row;
    }

    private Article article(long id) {
        for (Article a : state.articles) {
            if (a.id == id) {
                return a;
            }
        }
        throw new Failure("作文不存在");
    }

    /** An essay of the logged-in user. */
    private Article own(Request r, long id) {
        User user = state.loggedIn(r);
        Article a = article(id);
        if (a.createrId != Long.parseLong(user.userId)) {
            throw new Failure("只能修改自己的作文");
        }
        return a;
    }

    /** A number the app sends as a number or as text. */
    private static long number(JsonObject body, String name) {
        try {
            return Long.parseLong(string(body, name));
        } catch (NumberFormatException e) {
            throw new Failure("参数 " + name + " 不正确");
        }
    }
}
