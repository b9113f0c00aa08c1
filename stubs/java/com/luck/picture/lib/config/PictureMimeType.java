// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType): the media kinds a
// selector request is opened for, and the MIME pattern each one asks the system picker for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }

    /** MIME pattern for a kind, as an Intent type ("image/*", "video/*", "audio/*"). */
    public static String mimePattern(int mimeType) {
        if (mimeType == TYPE_VIDEO) {
            return "video/*";
        } else if (mimeType == TYPE_AUDIO) {
            return "audio/*";
        }
        return "image/*";
    }
}
