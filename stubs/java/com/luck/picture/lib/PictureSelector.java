// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): the entry point. Instead
// of the library's own gallery screen it hands on to the system picker / camera (see
// PictureSelectionModel), and turns what they return into LocalMedia items.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PictureSelector {
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Picks existing media of the given kind (PictureMimeType.ofImage() / ofVideo() / ofAudio()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** Captures a new photo (ofImage()) or video (ofVideo()) with the system camera. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** For openExternalPreview: the style only themes the library's own screens. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureMimeType.ofImage(), false).theme(themeStyleId);
    }

    /**
     * The items of a result delivered to onActivityResult for a request made with forResult: the
     * picked Uris (data, or clipData for several) or the camera's output file. Empty when nothing
     * usable came back.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return MediaFiles.readResult(data, SelectionRequest.current());
    }

    Activity getActivity() {
        Fragment f = fragment.get();
        if (f != null && f.getActivity() != null) {
            return f.getActivity();
        }
        return activity.get();
    }

    void startForResult(Intent intent, int requestCode) {
        Fragment f = fragment.get();
        if (f != null) {
            f.startActivityForResult(intent, requestCode);
        } else {
            Activity a = activity.get();
            if (a != null) {
                a.startActivityForResult(intent, requestCode);
            }
        }
    }
}
