/*
 * Read-only holder for one analytics event passed in from a web page, with one getter per field
 * and no setters.
 */
package com.calvevan.reading.entity;

/**
 * H5 要上报的友盟事件（AppJsApi.umEvent）。页面没传的字段为 null。
 * payType：1 微信支付，2 支付宝支付。
 */
public class UMEventEntity {
    private String eventId;
    private String courseId;
    private String courseName;
    private String courseTag;
    /**
     * Boxed Boolean and Integer keep a missing value null rather than false or 0, so a caller must
     * check for null before unboxing.
     */
    private Boolean buyTag;
    private String fromTag;
    private String time;
    private Integer payType;

    public String getEventId() {
        return eventId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTag() {
        return courseTag;
    }

    public Boolean getBuyTag() {
        return buyTag;
    }

    public String getFromTag() {
        return fromTag;
    }

    public String getTime() {
        return time;
    }

    public Integer getPayType() {
        return payType;
    }
}
