/*
 * Ties the editor to the function bar: setupView wraps richTextEditor in a RichTextEditorManager,
 * so a subclass must have set richTextEditor, functionBar and svRich before it runs. It then
 * registers count callbacks, which read the editor's current media, and selection callbacks, which
 * turn picked or recorded media into EditorDataEntity items and pass them to startUpload. Both
 * startUpload overloads go through MediaUploadUtil with a 1-based index and share one success
 * path: insert through the manager, clear the hint, then scroll to the bottom. Subclasses supply
 * the hints and the submit button state.
 */
package com.calvevan.module_circle.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.project.common.base.BasicActivity;
import com.calvevan.functionbar.FunctionBar;
import com.calvevan.functionbar.inputview.AudioFunc;
import com.calvevan.functionbar.inputview.BaseInputBar;
import com.calvevan.functionbar.inputview.VideoFunc;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.utils.MediaUploadUtil;
import com.calvevan.richeditor.editor.RichTextEditor;
import com.calvevan.richeditor.editor.RichTextEditorManager;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑页面的基类：编辑器 richTextEditor 加底部功能栏 functionBar。功能栏选好的图片、视频和录好的音频
 * 先上传（startUpload，默认传到文件服务器），上传成功后插进编辑器；表情插在光标处。
 * 图片最多 9 张、视频最多 2 个、音频最多 2 段，由功能栏按编辑器里已有的个数检查。
 */
public abstract class BaseCreateActivity extends BasicActivity implements View.OnTouchListener, View.OnFocusChangeListener {

    RelativeLayout layoutTop;
    RelativeLayout rlContent;
    LinearLayout llRicheditor;
    protected NestedScrollView svRich;
    protected RichTextEditor richTextEditor;
    protected FunctionBar functionBar;
    protected RichTextEditorManager editorManager;

    @Override
    public void setupView() {
        // Nothing in this class assigns richTextEditor, so it must already be set here, or the
        // manager is built around null.
        editorManager = new RichTextEditorManager(richTextEditor, this);
        functionBar.setHost(this);
        functionBar.setFragmentManager(getSupportFragmentManager());
        // Counts are read each time the bar asks, so they reflect what the editor holds at that
        // moment, including items since deleted.
        functionBar.setImageCountListener(() -> richTextEditor.getMediaCount("imageTag"));
        functionBar.setVideoCountListener(() -> richTextEditor.getMediaCount("videoTag"));
        functionBar.setAudioCountListener(() -> richTextEditor.getMediaCount("audioTag"));
        functionBar.setImageSelectListener(new BaseInputBar.PictureListener() {
            @Override
            public void onFinishPicture(List<? extends LocalMedia> list) {
                List<EditorDataEntity> images = new ArrayList<>();
                for (LocalMedia media : list) {
                    EditorDataEntity entity = new EditorDataEntity();
                    // Must match the "imageTag" string the image count callback queries, or
                    // inserted images would not be counted.
                    entity.setType("imageTag");
                    // The local path is stored as the URL; upload happens afterwards.
                    entity.setUrl(media.getPath());
                    images.add(entity);
                }
                startUpload(images, MediaUploadUtil.MEDIA_TYPE_IMAGE);
            }
        });
        functionBar.setVideoListener(entity -> startUpload(entity, MediaUploadUtil.MEDIA_TYPE_VIDEO));
        functionBar.setRecordListener(entity -> startUpload(entity, MediaUploadUtil.MEDIA_TYPE_AUDIO));
        // Emojis are inserted as text at once, with no upload.
        functionBar.setEmojiClickListener(emoji -> richTextEditor.insertText(emoji.getContent()));
        initHint();
    }

    /** 编辑器和标题的提示文字 */
    protected abstract void initHint();

    /** 提交按钮可点与否 */
    protected abstract void setViewEnable(boolean isClick);

    /**
     * 上传一项多媒体，成功后插进编辑器
     */
    protected void startUpload(EditorDataEntity item, int mediaType) {
        // A single item always goes with index 1.
        MediaUploadUtil.uploadMediaFile(1, item, mediaType, this, (type, entity) -> {
            editorManager.insertBitmap(entity);
            editorManager.clearHint();
            // fullScroll is posted to run 500 ms after the insert instead of immediately.
            svRich.postDelayed(() -> svRich.fullScroll(View.FOCUS_DOWN), 500);
        });
    }

    /**
     * 逐个上传多项多媒体（图片），每项成功后插进编辑器
     */
    protected void startUpload(List<EditorDataEntity> list, int mediaType) {
        // Each item gets index i + 1, so three images go as 1, 2 and 3; an empty list starts no
        // upload. Each item is inserted whenever its own callback fires, so insertion order is
        // callback order.
        for (int i = 0; i < list.size(); i++) {
            MediaUploadUtil.uploadMediaFile(i + 1, list.get(i), mediaType, this, (type, entity) -> {
                editorManager.insertBitmap(entity);
                editorManager.clearHint();
                svRich.postDelayed(() -> svRich.fullScroll(View.FOCUS_DOWN), 500);
            });
        }
    }
}
