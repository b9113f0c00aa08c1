/*
 * Read-only holder for the parameters of a request to open a read-aloud page. It has one getter
 * per field and no setters, so values arrive only by writing the private fields directly.
 */
package com.calvevan.reading.entity;

/**
 * H5 打开跟读页面的参数（AppJsApi.openRecord / openResultRecord）。
 * from：1 跟读主界面，3 专辑列表，4 跟读首页；text、result 为结果页的参数。
 */
public class OpenRecordEntity {
    /**
     * Primitive fields read as 0 when the source leaves them out, so 0 cannot be told apart from a
     * missing value.
     */
    private long id;
    private long bookId;
    private String bookName;
    private int from;
    private int from_pager;
    private long activityId;
    private String text;
    private String result;

    public long getId() {
        return id;
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getFrom() {
        return from;
    }

    public int getFrom_pager() {
        return from_pager;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getText() {
        return text;
    }

    public String getResult() {
        return result;
    }
}
