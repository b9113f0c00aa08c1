/*
 * Holds shared string key constants; the private constructor prevents anyone from creating an
 * instance.
 */
package com.calvevan.module_circle.view.menu;

public final class Constants {

    public static final String IMAGE = "image";
    public static final String ZOOM = "zoom";
    public static final String POSITION = "position";
    public static final String IS_LOCKED = "isLocked";
    public static final String IS_VIDEO = "isVideo";
    public static final String URL = "url";

    private Constants() {
    }
}
