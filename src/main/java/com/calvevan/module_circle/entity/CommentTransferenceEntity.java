/*
 * Records the inputs for deciding whether comment data changed: a stored list against a current
 * list, a comment count and a star count each against a starting value, and a refresh flag.
 * transference combines the four checks, so the baselines and mStoresList need to be set before it
 * is called.
 */
package com.calvevan.module_circle.entity;

import com.calvevan.module_circle.utils.CompareEntityUtils;

import java.util.List;

public class CommentTransferenceEntity {
    private int type;
    private List<ThemeCommentEntity> mList;
    List<ThemeCommentEntity> mStoresList;
    /**
     * Baseline for num; it starts at 0, so without a setInitializationNum call any nonzero num
     * counts as a change.
     */
    private int initializationNum = 0;
    private int starNum;//当点赞数数目更改时，星星作为标志
    private int num;
    private int position;
    private int initializationStarNum;
    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public int getInitializationStarNum() {
        return initializationStarNum;
    }

    public void setInitializationStarNum(int initializationStarNum) {
        this.initializationStarNum = initializationStarNum;
    }

    public List<ThemeCommentEntity> getmStoresList() {
        return mStoresList;
    }

    public void setmStoresList(List<ThemeCommentEntity> mStoresList) {
        this.mStoresList = mStoresList;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ThemeCommentEntity> getmList() {
        return mList;
    }

    public void setmList(List<ThemeCommentEntity> mList) {
        this.mList = mList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean compareCommentsNum() {
        return num != initializationNum;
    }

    /**
     * With either list null the result is false; otherwise it is the negation of
     * CompareEntityUtils.compareList on the stored and current lists, called with 3 as its last
     * argument.
     */
    public boolean compareCommentEntity() {
        if (mList != null && mStoresList != null) {
            return !CompareEntityUtils.compareList(mStoresList, mList, 3);
        }
        return false;
    }

    public boolean compareStarNum() {
        return starNum != initializationStarNum;
    }

    public boolean compareIsRefresh() {
        return isRefresh;
    }

    /**
     * Evaluates refresh flag, list, count and star count in that order and stops at the first
     * true; with isRefresh false, compareList reporting the lists equal, initializationNum 5 and
     * num 6, the count check returns true and compareStarNum is not reached.
     */
    public boolean transference() {
        return compareIsRefresh() || compareCommentEntity() ||
                compareCommentsNum() || compareStarNum();
    }

    public int getInitializationNum() {
        return initializationNum;
    }

    public void setInitializationNum(int initializationNum) {
        this.initializationNum = initializationNum;
    }
}
