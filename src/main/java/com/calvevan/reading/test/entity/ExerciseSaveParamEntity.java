/*
 * Callers fill this through setters before a submission. Only bookId and answerList can be read
 * back, so those are the only values other code can check on a filled object. Fields never set
 * keep Java defaults: 0 for the ids and useTime, and null for answerList.
 */
package com.calvevan.reading.test.entity;

import java.util.List;

/**
 * 提交答题的参数：作答的学生、书和它所属的活动/阅读/任务，用时（秒）和每题的答案。
 */
public class ExerciseSaveParamEntity {
    private long userId;
    private long bookId;
    private long activityId;
    private long readingId;
    private long taskId;
    private long releaseId;
    private int useTime;
    /**
     * Stored as given, not copied, so later changes to the caller's list show up in the
     * submission.
     */
    private List<ExerciseAnswerEntity> answerList;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setReadingId(long readingId) {
        this.readingId = readingId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public List<ExerciseAnswerEntity> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<ExerciseAnswerEntity> answerList) {
        this.answerList = answerList;
    }

    /**
     * 一题的答案：题号从 1 开始，stuAnswer 为选中的选项字母，未作答为空串。
     */
    public static class ExerciseAnswerEntity {
        /**
         * Counts from 1, so the third question has orderNo 3, one more than its index in a
         * zero-based list.
         */
        private int orderNo;
        /**
         * Has no getter; it is only written through setQuestionId.
         */
        private long questionId;
        private String stuAnswer;

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public String getStuAnswer() {
            return stuAnswer;
        }

        public void setStuAnswer(String stuAnswer) {
            this.stuAnswer = stuAnswer;
        }
    }
}
