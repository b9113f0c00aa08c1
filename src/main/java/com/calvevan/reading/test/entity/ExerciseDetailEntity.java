/*
 * Has getters only, so once built nothing in this code can change a result. It is Serializable,
 * and so are the ExerciseEntity objects in its question list, so the whole result can be passed in
 * an Intent.
 */
package com.calvevan.reading.test.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一次测评的结果（testRecordId 对应的记录）：得分、答对题数、总题数和每题的作答情况。
 */
public class ExerciseDetailEntity implements Serializable {
    private long bookId;
    private int gainScore;
    private int correctNumber;
    private int questionNumber;
    private List<ExerciseEntity> questionAndAnswerList;

    public long getBookId() {
        return bookId;
    }

    public int getGainScore() {
        return gainScore;
    }

    public int getCorrectNumber() {
        return correctNumber;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public List<ExerciseEntity> getQuestionAndAnswerList() {
        return questionAndAnswerList;
    }
}
