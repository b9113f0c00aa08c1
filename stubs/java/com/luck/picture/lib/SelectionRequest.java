// Stand-in for PictureSelector 2.x: the settings of the latest forResult request, kept until its
// result is read by PictureSelector.obtainMultipleResult (the system picker hands none of them back).
package com.luck.picture.lib;

import android.content.Context;

import java.io.File;

final class SelectionRequest {
    private static SelectionRequest current;

    Context context;
    int mimeType;
    boolean camera;
    File outputFile;
    int maxSelectNum;
    int selectionMode;
    boolean compress;
    int minimumCompressSize;
    int compressQuality;
    boolean enableCrop;
    int aspectRatioX;
    int aspectRatioY;
    int cropWidth;
    int cropHeight;

    static synchronized SelectionRequest current() {
        return current;
    }

    static synchronized void setCurrent(SelectionRequest request) {
        current = request;
    }
}
