/*
 * Its single id identifies the test record whose detail ExerciseDetailEntity holds.
 */
package com.calvevan.reading.test.entity;

/**
 * 提交答题的结果：id 为新测评记录的 testRecordId。
 */
public class ExerciseSaveResultEntity {
    private long id;

    public long getId() {
        return id;
    }
}
