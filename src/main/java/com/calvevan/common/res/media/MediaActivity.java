/*
 * Hosts every media request that MediaConfig starts. It reads the request code and parameter
 * entities from the launching intent, then either opens a PictureSelector picker or camera, or
 * asks the routed record-lesson service to open an annotation or comment editor. Picker and camera
 * results come back through onActivityResult, and editor results come back as a CommentEvent on
 * the main thread. Either way, the outcome goes to the static callbacks in MediaConfig and the
 * activity then finishes. The annotation type that was last saved in SpUtil decides which editor
 * opens next time.
 */
package com.calvevan.common.res.media;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.event.IEventBus;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.R;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.TakeVideoParamsEntity;
import com.calvevan.common.res.entity.VideoSelectorParamsEntity;
import com.calvevan.common.res.event.CommentEvent;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IRecordLessonService;
import com.calvevan.common.res.utils.AnnotationType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaActivity extends BasicActivity implements IEventBus {
    private String videoPath;
    private int requestCode;
    private TakeVideoParamsEntity takeVideoParams;
    private VideoSelectorParamsEntity videoSelectorParams;
    private PictureSelectorParamsEntity pictureSelectorParams;
    private AnnotationImageParamsEntity annotationImageParams;

    @Override
    public int getLayoutId() {
        return R.layout.public_activity_media;
    }

    @Override
    public void setupView() {
        videoPath = getIntent().getStringExtra("video_path");
        // The default of -1 matches none of the MediaConfig.RequestCode values, so if the extra is
        // missing, no branch below runs.
        requestCode = getIntent().getIntExtra("requestcode", -1);
        // Any of these four may be null when its extra was not supplied; the PictureSelectorUtils
        // methods replace a null entity with a default one.
        takeVideoParams = (TakeVideoParamsEntity) getIntent().getSerializableExtra(MediaConfig.KeyConfig.TAKE_VIDEO_PARAMS);
        videoSelectorParams = (VideoSelectorParamsEntity) getIntent().getSerializableExtra(MediaConfig.KeyConfig.VIDEO_SELECTOR_PARAMS);
        pictureSelectorParams = (PictureSelectorParamsEntity) getIntent().getSerializableExtra(MediaConfig.KeyConfig.PICTURE_SELECTOR_PARAMS);
        annotationImageParams = (AnnotationImageParamsEntity) getIntent().getSerializableExtra(MediaConfig.KeyConfig.ANNOTATION_IMAGE_PARAMS);
        if (requestCode == MediaConfig.RequestCode.REQUEST_SELECT_IMG) {
            PictureSelectorUtils.selectImage(this, pictureSelectorParams, requestCode);
        } else if (requestCode == MediaConfig.RequestCode.REQUEST_TAKE_PICTURE) {
            PictureSelectorUtils.takePicture(this, pictureSelectorParams, requestCode);
        } else if (requestCode == MediaConfig.RequestCode.REQUEST_SELECT_VIDEO) {
            PictureSelectorUtils.selectVideo(this, videoSelectorParams, requestCode);
        } else if (requestCode == MediaConfig.RequestCode.REQUEST_TAKE_VIDEO) {
            PictureSelectorUtils.takeVideo(this, takeVideoParams, requestCode);
        } else if (requestCode == MediaConfig.RequestCode.REQUEST_ANNOTATION_IMAGE) {
            // The last used annotation mode decides which editor is opened
            String annotationType = SpUtil.getData("AnnotationType");
            // If no implementation is routed, provide can give null, and then no editor opens.
            IRecordLessonService recordLessonService = RouterUtil.provide(IRecordLessonService.class);
            if (recordLessonService != null) {
                // With no saved type, for example on first use, the annotation editor is the
                // default.
                if (TextUtils.isEmpty(annotationType)) {
                    recordLessonService.openAnnotation(annotationImageParams);
                } else {
                    // valueOf throws IllegalArgumentException if the stored string is not the name
                    // of an AnnotationType constant; a type other than ANNOTATION or COMMENT opens
                    // nothing.
                    AnnotationType type = AnnotationType.valueOf(annotationType);
                    if (type == AnnotationType.ANNOTATION) {
                        recordLessonService.openAnnotation(annotationImageParams);
                    } else if (type == AnnotationType.COMMENT) {
                        recordLessonService.openComment(annotationImageParams, false, false);
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiver(BaseEvent event) {
        // Any other event type is ignored and leaves the activity open.
        if (event instanceof CommentEvent) {
            CommentEvent commentEvent = (CommentEvent) event;
            // Success needs both a callback and a non-empty image path; an empty path is reported
            // as a cancel instead, and only if a cancel callback is set.
            if (MediaConfig.commonCallBack != null && !TextUtils.isEmpty(commentEvent.getImagePath())) {
                MediaConfig.commonCallBack.onSuccess(commentEvent.getImagePath());
            } else if (MediaConfig.cancelCallback != null) {
                MediaConfig.cancelCallback.onCancel();
            }
            // This writes the value that setupView reads, so the editor the user last returned
            // from opens by default on the next annotation request.
            SpUtil.setData("AnnotationType", commentEvent.getType().name());
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, counts as a cancel for
        // every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MediaConfig.RequestCode.REQUEST_SELECT_IMG) {
                setMediaResult(data, requestCode);
            } else if (requestCode == MediaConfig.RequestCode.REQUEST_TAKE_PICTURE) {
                setMediaResult(data, requestCode);
            } else if (requestCode == MediaConfig.RequestCode.REQUEST_SELECT_VIDEO) {
                setMediaResult(data, requestCode);
            } else if (requestCode == MediaConfig.RequestCode.REQUEST_TAKE_VIDEO) {
                setMediaResult(data, requestCode);
            } else if (requestCode == MediaConfig.RequestCode.REQUEST_VIDEO_COMPRESS) {
                setCompressResult(data);
            }
        } else {
            if (MediaConfig.cancelCallback != null) {
                MediaConfig.cancelCallback.onCancel();
            }
            finish();
        }
    }

    /**
     * Passes picker or camera results to MediaConfig.resultCallback, and finishes even when no
     * callback is registered.
     */
    private void setMediaResult(Intent data, int requestCode) {
        if (MediaConfig.resultCallback != null) {
            // PictureSelector reads the selected LocalMedia entries out of the result intent.
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (requestCode == MediaConfig.RequestCode.REQUEST_SELECT_VIDEO || requestCode == MediaConfig.RequestCode.REQUEST_TAKE_VIDEO) {
                // Only mp4 videos are accepted
                if (list.size() > 0 && list.get(0).getPath().toLowerCase().endsWith(".mp4")) {
                    MediaConfig.resultCallback.onSelected(list);
                } else {
                    ToastUtil.show(activity, "不支持的视频文件格式");
                }
            } else {
                MediaConfig.resultCallback.onSelected(list);
            }
        }
        finish();
    }

    private void setCompressResult(Intent data) {
        // The path is passed on as read, so it may be null if the extra was not set.
        String videoPath = data.getStringExtra("convetedVideoPath");
        if (MediaConfig.commonCallBack != null) {
            MediaConfig.commonCallBack.onSuccess(videoPath);
        }
        finish();
    }
}
