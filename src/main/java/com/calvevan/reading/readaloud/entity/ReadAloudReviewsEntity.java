/*
 * Carries one read-aloud scoring result: four int scores, the recording path, the article title
 * and id, a summary text, the time used, and the reading task id with its minimum score. It
 * implements Parcelable so the record can be passed between Android components. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.calvevan.reading.readaloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description:音频测评返回数据实体
 */
public class ReadAloudReviewsEntity implements Parcelable {
    /**
     * No range is enforced on any of the four score fields; they are stored and parcelled as plain
     * ints.
     */
    private int overall;
    private int phn;
    private int tone;
    private int fluencyOverall;
    private String path;//文件地址
    private String title;//文章题目
    private long contentId;//文章Id
    private String result;//总结评语
    /**
     * No unit is fixed for useTime by this class; it is only stored and parcelled as an int.
     */
    private int useTime;
    private long readingTaskId;//任务清单ID
    private int taskMinScore;//任务清单规定最小分数

    /**
     * Fills every field except readingTaskId and taskMinScore, which stay 0 until their setters
     * are called.
     */
    public ReadAloudReviewsEntity(String path, String title, long contentId, int useTime, int overall, int phn, int tone, int fluencyOverall, String result) {
        this.path = path;
        this.title = title;
        this.contentId = contentId;
        this.useTime = useTime;
        this.overall = overall;
        this.phn = phn;
        this.tone = tone;
        this.fluencyOverall = fluencyOverall;
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeLong(this.contentId);
        dest.writeInt(this.useTime);
        dest.writeInt(this.overall);
        dest.writeInt(this.phn);
        dest.writeInt(this.tone);
        dest.writeInt(this.fluencyOverall);
        dest.writeString(this.result);
        dest.writeLong(this.readingTaskId);
        dest.writeInt(this.taskMinScore);
    }

    /**
     * Leaves the strings null and the numbers 0, for callers that fill the object through setters.
     */
    public ReadAloudReviewsEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A null string written with writeString comes
     * back as null from readString.
     */
    protected ReadAloudReviewsEntity(Parcel in) {
        this.path = in.readString();
        this.title = in.readString();
        this.contentId = in.readLong();
        this.useTime = in.readInt();
        this.overall = in.readInt();
        this.phn = in.readInt();
        this.tone = in.readInt();
        this.fluencyOverall = in.readInt();
        this.result = in.readString();
        this.readingTaskId = in.readLong();
        this.taskMinScore = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when reading the
     * parcel back.
     */
    public static final Parcelable.Creator<ReadAloudReviewsEntity> CREATOR = new Parcelable.Creator<ReadAloudReviewsEntity>() {
        @Override
        public ReadAloudReviewsEntity createFromParcel(Parcel source) {
            return new ReadAloudReviewsEntity(source);
        }

        @Override
        public ReadAloudReviewsEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it.
            return new ReadAloudReviewsEntity[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getPhn() {
        return phn;
    }

    public void setPhn(int phn) {
        this.phn = phn;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }

    public int getFluencyOverall() {
        return fluencyOverall;
    }

    public void setFluencyOverall(int fluencyOverall) {
        this.fluencyOverall = fluencyOverall;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public long getReadingTaskId() {
        return readingTaskId;
    }

    /**
     * Not set by the nine-argument constructor, so it keeps 0 unless it is assigned here.
     */
    public void setReadingTaskId(long readingTaskId) {
        this.readingTaskId = readingTaskId;
    }

    public int getTaskMinScore() {
        return taskMinScore;
    }

    public void setTaskMinScore(int taskMinScore) {
        this.taskMinScore = taskMinScore;
    }
}
