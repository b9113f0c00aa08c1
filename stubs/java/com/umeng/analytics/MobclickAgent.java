/*
 * Stand-in for Umeng's analytics agent (an analytics service, not rebuilt here; the served jar has
 * no stack-map frames and fails the JVM's verifier under Robolectric). It sends nothing and keeps
 * the page views and events of this run, for a test or a person to read.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    /** "resume Name", "pause Name" and "event id {attributes}", in order. */
    public static final List<String> RECORDED = new ArrayList<>();
    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        RECORDED.add("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        RECORDED.add("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        RECORDED.add("event " + eventId + " " + attributes);
    }
}
