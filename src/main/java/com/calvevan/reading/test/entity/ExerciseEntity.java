/*
 * Holds one question as the server returns it. Only stuAnswer has a setter, so it is the one field
 * other code can change after parsing. correctFlag appears at two levels: on the question it tells
 * whether the student's answer was right, and on an option whether that option is the correct one.
 */
package com.calvevan.reading.test.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 测评题目：题干和选项是网页地址。题目列表只带题干和选项；测评详情里还带学生答案、对错、能力和解析，
 * 选项带 correctFlag（1 为正确选项）。整个对象随 Intent 传给解析页，所以可序列化。
 */
public class ExerciseEntity implements Serializable {
    private long id;
    private String stemUrl;
    private String analysisUrl;
    private String abilityName;
    private String stuAnswer;
    private int correctFlag;
    private List<OptionEntity> optionList;

    public long getId() {
        return id;
    }

    public String getStemUrl() {
        return stemUrl;
    }

    public String getAnalysisUrl() {
        return analysisUrl;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public int getCorrectFlag() {
        return correctFlag;
    }

    public List<OptionEntity> getOptionList() {
        return optionList;
    }

    /**
     * 选项：optionVal 是选项字母（A、B ...），也是提交的答案。
     */
    public static class OptionEntity implements Serializable {
        /**
         * Holds the same letter that a student's stuAnswer holds when this option is chosen.
         */
        private String optionVal;
        private String contentUrl;
        private int correctFlag;

        public String getOptionVal() {
            return optionVal;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public int getCorrectFlag() {
            return correctFlag;
        }
    }
}
