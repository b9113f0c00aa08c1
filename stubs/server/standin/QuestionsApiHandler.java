/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.interactive.api.QuestionsApiService —
 * a lesson's questions with their times, a question in full, and a committed answer, which the
 * server marks against the question's right answer, keeps and writes to its log.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.State.InteractiveLesson;
import standin.State.Question;
import standin.State.QuestionAnswer;
import standin.State.QuestionCategory;
import standin.State.QuestionItem;
import standin.State.QuestionOption;

public class QuestionsApiHandler {

    private final State state;

    public QuestionsApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("GET", "academy/question/list", r -> {
            InteractiveLesson lesson = lesson(r.longParam("resourceId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Question q : state.questions) {
                if (q.chapterId == lesson.id) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", q.id);
                    row.put("chapterId", q.chapterId);
                    row.put("courseId", q.courseId);
                    row.put("baseType", q.baseType);
                    row.put("times", q.times);
                    row.put("stem", q.stem);
                    rows.add(row);
                }
            }
            return rows;
        });
        server.route("GET", "academy/question/detail", r -> detail(question(r.longParam("questionId")), server.baseUrl()));
        server.route("POST", "academy/question/answer", r -> {
            State.User user = state.loggedIn(r);
            JsonObject body = r.json();
            Question q = question(body.get("questionId").getAsLong());
            QuestionAnswer a = new QuestionAnswer();
            a.questionId = q.id;
            a.userId = Long.parseLong(user.userId);
            a.answer = body.has("answers") && !body.get("answers").isJsonNull() ? body.get("answers").getAsString() : "";
            a.useTime = body.has("useTime") ? body.get("useTime").getAsInt() : 0;
            a.correctFlag = isRight(q, a.answer) ? 1 : 0;
            state.questionAnswers.add(a);
            System.out.println("[stand-in] user " + a.userId + " answered question " + q.id + ": \"" + a.answer + "\", "
                    + (a.correctFlag == 1 ? "right" : "wrong"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("questionId", q.id);
            result.put("answer", a.answer);
            result.put("correctFlag", a.correctFlag);
            result.put("useTime", a.useTime);
            result.put("questionBizDto", detail(q, server.baseUrl()));
            return result;
        });
    }

    private InteractiveLesson lesson(long id) {
        for (InteractiveLesson l : state.interactiveLessons) {
            if (l.id == id) {
                return l;
            }
        }
        throw new StandInServer.Failure("课程不存在");
    }

    private Question question(long id) {
        for (Question q : state.questions) {
            if (q.id == id) {
                return q;
            }
        }
        throw new StandInServer.Failure("题目不存在");
    }

    /** The question as the app reads it; the pictures of its items at the server's address. */
    private static JsonElement detail(Question q, String baseUrl) {
        JsonElement json = StandInServer.GSON.toJsonTree(q);
        for (JsonElement category : json.getAsJsonObject().getAsJsonArray("categoryDtos")) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("relateDtos")) {
                String url = item.getAsJsonObject().get("contentUrl").getAsString();
                if (url.startsWith("files/")) {
                    item.getAsJsonObject().addProperty("contentUrl", baseUrl + url);
                }
            }
        }
        return json;
    }

    /**
     * Marks an answer in the form each dialog commits: the chosen keys "A, B" (choices), the chosen
     * option's value (true or false), the tapped options' places "0,2" (click), the items by
     * category "动物：猫、狗；植物：松树" (classify), or the lines {"answer":[{"categoryId":"..","content":".."}]}
     * from a top word's id to a bottom word's id (line). An empty answer (time ran out) is wrong.
     */
    static boolean isRight(Question q, String answer) {
        if (answer == null || answer.trim().isEmpty()) {
            return false;
        }
        Set<String> given = new HashSet<>();
        for (String token : answer.split(",")) {
            given.add(token.trim());
        }
        Set<String> right = new HashSet<>();
        Map<String, String> placed = new HashMap<>();
        Map<String, String> belongs = new HashMap<>();
        switch (q.baseType) {
            case 1:
            case 2:
            case 3:
                for (QuestionOption o : q.optionDtos) {
                    if (o.correctFlag == 1) {
                        right.add(q.baseType == 3 ? o.optionVal : o.optionKey);
                    }
                }
                return given.equals(right);
            case 7:
            case 8:
                for (int i = 0; i < q.optionDtos.size(); i++) {
                    if (q.optionDtos.get(i).correctFlag == 1) {
                        right.add(String.valueOf(i));
                    }
                }
                return given.equals(right);
            case 4:
            case 5:
                for (String group : answer.split("；")) {
                    String[] nameAndItems = group.split("：", 2);
                    if (nameAndItems.length == 2 && !nameAndItems[1].isEmpty()) {
                        for (String item : nameAndItems[1].split("、")) {
                            placed.put(item, nameAndItems[0]);
                        }
                    }
                }
                for (QuestionCategory c : q.categoryDtos) {
                    for (QuestionItem item : c.relateDtos) {
                        belongs.put(item.content, categoryName(q, item.categoryId));
                    }
                }
                return placed.equals(belongs);
            case 6:
                try {
                    for (JsonElement line : new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("answer")) {
                        placed.put(line.getAsJsonObject().get("content").getAsString(), line.getAsJsonObject().get("categoryId").getAsString());
                    }
                } catch (RuntimeException e) {
                    return false;
                }
                for (QuestionCategory c : q.categoryDtos) {
                    for (QuestionItem item : c.relateDtos) {
                        belongs.put(String.valueOf(item.id), String.valueOf(item.categoryId));
                    }
                }
                return placed.equals(belongs);
            default:
                return false;
        }
    }

    private static String categoryName(Question q, long categoryId) {
        for (QuestionCategory c : q.categoryDtos) {
            if (c.id == categoryId) {
                return c.category;
            }
        }
        return null;
    }
}
