/*
 * Stand-in server (see StandInServer): the endpoints of com.calvevan.reading.test.api.ApiService,
 * the book quiz. A book's questions go out without their answers; the answers the app saves are
 * kept as a test record and marked against the seeded questions whenever the record is read: the
 * right option scores the question's points, a wrong or empty answer nothing. A student has passed
 * a book's quiz once a record of theirs for it scores PASS_SCORE or more.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.State.Book;
import standin.State.QuizQuestion;
import standin.State.TestAnswer;
import standin.State.TestRecord;

public class TestApiHandler {

    static final int PASS_SCORE = 60;

    private final State state;

    public TestApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("GET", "reading/book/get", r -> book(state, r.longParam("id")));
        server.route("GET", "reading/test/question/list", r -> {
            state.user(r.longParam("userId"));
            long bookId = book(state, r.longParam("bookId")).id;
            List<Map<String, Object>> list = new ArrayList<>();
            for (QuizQuestion q : state.quizQuestions) {
                if (q.bookId == bookId) {
                    list.add(question(q, null));
                }
            }
            return list;
        });
        server.route("POST", "reading/test/answer/save", r -> {
            TestRecord record = r.json(TestRecord.class);
            state.user(record.userId);
            book(state, record.bookId);
            for (TestAnswer a : record.answerList) {
                question(record.bookId, a.questionId);
            }
            record.id = 4000;
            for (TestRecord t : state.testRecords) {
                record.id = Math.max(record.id, t.id + 1);
            }
            state.testRecords.add(record);
            Map<String, Object> saved = new LinkedHashMap<>();
            saved.put("id", record.id);
            return saved;
        });
        server.route("GET", "reading/test/detail", r -> detail(record(r.longParam("testRecordId"))));
        server.route("POST", "reading/test/pass-test", r -> {
            JsonObject body = r.json();
            long userId = body.get("userId").getAsLong();
            long bookId = body.get("bookId").getAsLong();
            for (TestRecord t : state.testRecords) {
                if (t.userId == userId && t.bookId == bookId && (int) detail(t).get("gainScore") >= PASS_SCORE) {
                    return true;
                }
            }
            return false;
        });
    }

    static Book book(State state, long id) {
        for (Book b : state.books) {
            if (b.id == id) {
                return b;
            }
        }
        throw new StandInServer.Failure("书籍不存在");
    }

    private QuizQuestion question(long bookId, long id) {
        for (QuizQuestion q : state.quizQuestions) {
            if (q.id == id && q.bookId == bookId) {
                return q;
            }
        }
        throw new StandInServer.Failure("题目不存在");
    }

    private TestRecord record(long id) {
        for (TestRecord t : state.testRecords) {
            if (t.id == id) {
                return t;
            }
        }
        throw new StandInServer.Failure("测评记录不存在");
    }

    /** The record marked: score, right answers, questions, and each question with the answer given. */
    private Map<String, Object> detail(TestRecord record) {
        int score = 0;
        int correct = 0;
        List<Map<String, Object>> questions = new ArrayList<>();
        for (TestAnswer a : record.answerList) {
            QuizQuestion q = question(record.bookId, a.questionId);
            if (q.answer.equals(a.stuAnswer)) {
                score += q.score;
                correct++;
            }
            questions.add(question(q, a.stuAnswer == null ? "" : a.stuAnswer));
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", record.id);
        detail.put("bookId", record.bookId);
        detail.put("useTime", record.useTime);
        detail.put("gainScore", score);
        detail.put("correctNumber", correct);
        detail.put("questionNumber", record.answerList.size());
        detail.put("questionAndAnswerList", questions);
        return detail;
    }

    /** A question as ExerciseEntity reads it; with the student's answer (marked) it also shows the right option. */
    private static Map<String, Object> question(QuizQuestion q, String stuAnswer) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", q.id);
        row.put("stemUrl", page(q.stem));
        List<Map<String, Object>> options = new ArrayList<>();
        for (int i = 0; i < q.options.size(); i++) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("optionVal", String.valueOf((char) ('A' + i)));
            option.put("contentUrl", page(q.options.get(i)));
            if (stuAnswer != null) {
                option.put("correctFlag", option.get("optionVal").equals(q.answer) ? 1 : 0);
            }
            options.add(option);
        }
        row.put("optionList", options);
        if (stuAnswer != null) {
            row.put("stuAnswer", stuAnswer);
            row.put("correctFlag", q.answer.equals(stuAnswer) ? 1 : 0);
            row.put("abilityName", q.ability);
            row.put("analysisUrl", page(q.analysis));
        }
        return row;
    }

    /** The page a text is shown on: an HTML page in a data: address, which a WebView loads as it is. */
    private static String page(String text) {
        try {
            return "data:text/html;charset=utf-8," + URLEncoder.encode("<p>" + text + "</p>", "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
