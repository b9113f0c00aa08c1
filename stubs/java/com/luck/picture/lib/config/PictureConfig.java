// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureConfig): selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** One item at a time. */
    public static final int SINGLE = 1;
    /** Several items, up to maxSelectNum. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
