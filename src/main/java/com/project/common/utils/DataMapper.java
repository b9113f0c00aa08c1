/*
 * Stores the inverse, hidden flag so that the false default of a never-written key means the guide
 * is still shown.
 */
package com.project.common.utils;

/**
 * 需要长期保存的页面状态
 */
public class DataMapper {

    private static final String KEY_TOPIC_LINE_HIDDEN = "topicLineHidden";

    /**
     * 连线题的引导是否还要显示，点过“知道了”后不再显示
     */
    public static void saveTopicLineShow(boolean show) {
        SpUtil.setBoolean(KEY_TOPIC_LINE_HIDDEN, !show);
    }

    public static boolean getTopicLineShow() {
        return !SpUtil.getBoolean(KEY_TOPIC_LINE_HIDDEN);
    }
}
