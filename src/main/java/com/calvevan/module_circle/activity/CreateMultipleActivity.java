/*
 * Drives the screen where a user writes a new theme, special or notice post, then submits it and
 * moves on to the release-settings page. setupView reads the create type and circle data from the
 * launching Intent and picks the layout for that type: a rich editor for theme and notice, or a
 * plain counted text field for special. A tap on the right title-bar text checks the input and
 * then calls requestAddRelease, which builds a CreateActivityEntity and sends it to the server. On
 * success, the returned id goes to ReleaseSettingActivity through intentToReleaseSetting. A
 * soft-keyboard observer is registered in setupView and removed in onDestroy; it scrolls the rich
 * editor to the bottom whenever the title field is not focused.
 */
package com.calvevan.module_circle.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.KeyboardUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.functionbar.inputview.InputTools;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.CreateActicityResultEntity;
import com.calvevan.module_circle.entity.CreateActivityEntity;
import com.calvevan.module_circle.utils.CreatePermissionsUtils;
import com.calvevan.module_circle.utils.MediaUploadUtil;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.module_circle.utils.ViewUtils;
import com.calvevan.module_circle.view.EditTextWithNumView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import io.reactivex.Observable;

public class CreateMultipleActivity extends BaseCreateActivity implements KeyboardUtil.OnSoftKeyboardChangeListener {

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.et_name_create_activity)
    EditTextWithNumView edName;
    @BindView(R2.id.et_content_create_activity)
    EditTextWithNumView edContent;
    @BindView(R2.id.ll_richeditor)
    LinearLayout llRicheditor;

    /**
     * Character limits passed to setInputLength: 40 for the title field and 140 for the plain
     * content field.
     */
    int inputLengthName = 40, inputLengthContent = 140;
    int mTypeId = 0;
    /**
     * Default create type, used when the Intent has no "create_type" extra.
     */
    public int mType = -1;
    private String circleId;
    private int createSourcePage;
    /**
     * Set by the title field's focus listener and read in onSoftKeyBoardChange, so keyboard
     * changes while the title is being edited do not move the scroll view.
     */
    private boolean edNameFocus = false;
    private boolean isRich = true;
    private String sourceId = "0";

    public boolean isKeyboardVisible;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    private int intentType;
    private String circleName;//圈子名
    /**
     * Sent as the source type only when distinguishType takes the topic-under-topic branch in
     * requestAddRelease.
     */
    private int SOURCE_TYPE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_create_multiple;
    }


    @Override
    public void setupView() {
        super.setupView();
        sourceId = getIntent().getStringExtra("activity_id");
        // Falls back to mType (-1) when the extra is absent; intentType then chooses the branch in
        // every CreatePermissionsUtils call in this class.
        intentType = getIntent().getIntExtra("create_type", mType);
        // The returned listener is kept so onDestroy can unregister the same instance.
        mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(this, this);
        circleId = getIntent().getStringExtra("circleId");
        richTextEditor.setEditHint(getString(R.string.richTextEditor_hint));
        edName.setInputLength(inputLengthName);
        // When the title gains focus, the rich editor's last edit focus is cleared, so only one
        // input area stays active.
        edName.editTextContent.setOnFocusChangeListener((v, hasFocus) -> {
            edNameFocus = hasFocus;
            if (edNameFocus) {//对title的编辑不是软键盘需要做的事情
                richTextEditor.clearLastEditFocus();
            }
        });
        edContent.setInputLength(inputLengthContent);
        circleName = getIntent().getStringExtra("circleName");
        createSourcePage = getIntent().getIntExtra("create_source_page", mTypeId);

        // Exactly one callback runs for the create type. Theme and notice show the rich editor;
        // special shows the plain content field and also hides the function bar.
        CreatePermissionsUtils.differClass(intentType, new CreatePermissionsUtils.onClass() {

            @Override
            public void onTheme() {
                richTextEditor.setVisibility(View.VISIBLE);
                edContent.setVisibility(View.GONE);
                initTitleBarInfo(getString(R.string.theme_title), getString(R.string.createmui_right_text));
            }

            @Override
            public void onSpecial() {
                isRich = false;
                edContent.setVisibility(View.VISIBLE);
                richTextEditor.setVisibility(View.GONE);
                functionBar.setVisibility(View.GONE);
                initTitleBarInfo(getString(R.string.create_special_title), getString(R.string.createmui_right_text));
            }

            @Override
            public void onNotice() {
                richTextEditor.setVisibility(View.VISIBLE);
                edContent.setVisibility(View.GONE);
                initTitleBarInfo(getString(R.string.create_notice_title), getString(R.string.createmui_right_text));
            }
        });
        MediaUploadUtil.getUploadUrl(this);
    }

    private void initTitleBarInfo(String title, String rightText) {
        tvRightText.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvRightText.setText(rightText);
    }

    @Override
    protected void initHint() {

    }

    @OnClick({R2.id.iv_back, R2.id.tv_right_text, R2.id.richtexteditor})
    public void onClick(View view) {
        int id = view.getId();
        // The ids are compared with R.id, while the annotation above uses R2.id.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.richtexteditor) {
            functionBar.hideFunction();
            richTextEditor.setEditTextFocus();
            if (edName != null)
                edName.clearFocus();
            KeyboardUtil.showSoftInput(activity, richTextEditor.lastFocusEdit);
        } else if (id == R.id.tv_right_text) {
            // The title is required. Content passes if either the plain field or the rich editor's
            // built data is non-empty, so a hidden, empty plain field does not block a rich-editor
            // post.
            if (TextUtils.isEmpty(edName.getEditText())) {
                Toast.makeText(activity, getString(R.string.create_name_error_info), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(edContent.getEditText())) {
                if (richTextEditor.buildEditData().isEmpty()) {
                    Toast.makeText(activity, getString(R.string.create_content_error_info), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Submission is refused while RecordManager reports an active recording.
            if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                ToastUtil.show(activity, "正在录音");
                return;
            }
            if (!MyUtils.isFastClick()) {
                requestAddRelease();
            }
        }
    }


    private void requestAddRelease() {
        // The submit button stays disabled while the request is in flight, to block duplicate
        // posts. It is enabled again on error or in onResume.
        ViewUtils.setViewEnable(tvRightText, false);
        CreateActivityEntity entity = new CreateActivityEntity();
        entity.setTitle(edName.getEditText().toString());
        // Maps the create type to the server type code: theme 1, notice 2, special 3.
        CreatePermissionsUtils.differClass(intentType, new CreatePermissionsUtils.onClass() {
            @Override
            public void onTheme() {
                entity.setType(1);
            }

            @Override
            public void onSpecial() {
                entity.setType(3);
            }

            @Override
            public void onNotice() {
                entity.setType(2);
            }
        });
        // The source type is set only for topic-under-topic. The home and learn-circle branches
        // leave the entity's default in place.
        CreatePermissionsUtils.distinguishType(intentType, new CreatePermissionsUtils.onDistinguishType() {
            @Override
            public void onTopicUnderTopic() {
                entity.setSourceType(SOURCE_TYPE);
            }

            @Override
            public void onHome() {

            }

            @Override
            public void onLearnCircle() {

            }
        });
        entity.setSourceId(String.valueOf(sourceId));
        // Special posts send the plain text as is. Other types send the rich editor's data after
        // MediaUploadUtil.dealEditData has processed it.
        if (CreatePermissionsUtils.judgeSpecial(intentType)) {
            entity.setContent(edContent.getEditText().toString());
        } else {
            entity.setContent(MediaUploadUtil.dealEditData(richTextEditor.buildEditData()));
        }
        Observable<ResultEntity<CreateActicityResultEntity>> httpResultObs = ApiUtil.getApiService(this)
                .requsetAddActivity(entity);
        HttpManager.getInstance().doHttpRequest(this, httpResultObs, new HttpOnNextListener<CreateActicityResultEntity>() {
            @Override
            public void onNext(CreateActicityResultEntity entity) {
                // The id returned by the server becomes the activityId extra for the
                // release-settings page.
                intentToReleaseSetting(entity.getId());
            }

            @Override
            public void onError(Throwable e) {
                ViewUtils.setViewEnable(tvRightText, true);
            }
        });
    }


    /**
     * 跳转发布设置页
     *
     * @param activityId
     */
    public void intentToReleaseSetting(long activityId) {
        Intent intent = new Intent(this, ReleaseSettingActivity.class);
        intent.putExtra("create_type", intentType);
        intent.putExtra("activityId", activityId);
        intent.putExtra("circleId", circleId);
        if (CreatePermissionsUtils.judgeTheme(intentType)) {//话题讨论再传circleName
            intent.putExtra("circleName", circleName);
        }
        startActivity(intent);
        InputTools.hideKeyboard(this);
    }

    /**
     * 跳转发布设置页---编辑页
     *
     * @param activityId
     * @param circleId
     * @param circleName
     */
    public void intentToReleaseSettingEdit(long activityId, String circleId, String circleName) {
        Intent intent = new Intent(this, ReleaseSettingActivity.class);
        intent.putExtra("create_type", intentType);
        intent.putExtra("activityId", activityId);
        intent.putExtra("circleId", circleId);
        if (CreatePermissionsUtils.judgeTheme(intentType)) {//话题讨论再传circleName
            intent.putExtra("circleName", circleName);
        }
        startActivity(intent);
        InputTools.hideKeyboard(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch event unconsumed, so normal view handling still runs.
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    protected void setViewEnable(boolean isClick) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Enables the submit button again when the user comes back from the next page, since a
        // successful request leaves it disabled.
        ViewUtils.setViewEnable(tvRightText, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the layout listener that was added in setupView.
        KeyboardUtil.removeSoftKeyboardObserver(this, mOnGlobalLayoutListener);
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        if (!edNameFocus) {//标题的edittext未聚焦的时候
            isKeyboardVisible = visible;
            if (isKeyboardVisible) {
                //延迟一些时间再滚动到底部
                svRich.postDelayed(() -> {
                    svRich.fullScroll(View.FOCUS_DOWN);
                }, 500);

            }
        }
    }

}
