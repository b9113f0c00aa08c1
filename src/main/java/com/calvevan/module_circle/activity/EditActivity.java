/*
 * Edits an existing activity by reusing the CreateMultipleActivity form. setupView reads the
 * ThemeEntity from "edit_activity_type" and sets mType before the parent's setup. It then prefills
 * the title and content: type 3 uses the plain edContent field, and other types load the intro
 * HTML into the rich text editor. Tapping the right-hand text builds a CreateActivityEntity and
 * sends it to requestEditActivity. On a result it posts refresh events for several lists, plus one
 * for a detail list when that screen is found, and then finishes.
 */
package com.calvevan.module_circle.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.CreateActivityEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.event.RefreshAllStudycircleFragmentEvent;
import com.calvevan.module_circle.event.RefreshDynamicFragmentEvent;
import com.calvevan.module_circle.event.RefreshFollowFragmentEvent;
import com.calvevan.module_circle.event.RefreshNoticeFragmentEvent;
import com.calvevan.module_circle.event.RefreshSpecialStudycircleFragmentEvent;
import com.calvevan.module_circle.event.RefreshStudyCircleSpecialActivityEvent;
import com.calvevan.module_circle.event.RefreshThemeDetailsActivityEvent;
import com.calvevan.module_circle.event.RefreshThemeStudycircleFragmentEvent;
import com.calvevan.module_circle.utils.MediaUploadUtil;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.richeditor.editor.RichTextEditorManager;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class EditActivity extends CreateMultipleActivity {

/**
 * Set in setupView and read again when submitting, for the type, title and activity id.
 */
private ThemeEntity themeEntity;

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void setupView() {
        Bundle bundle = getIntent().getExtras();
        themeEntity = bundle.getParcelable("edit_activity_type");
        // Assigned before super.setupView() so the value is already in place while the parent's
        // setup runs.
        mType=themeEntity.getType();
        super.setupView();
        // Set after the parent's setup so these texts are the ones left on screen.
        tvTitle.setText(getString(R.string.edit_activity));
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.create_theme_srcond_right_text));
        edName.setEditText(themeEntity.getTitle());
        // Type 3 edits plain text; any other type edits rich content, and the same split is used
        // again when submitting.
        if (themeEntity.getType() == 3) {
            edContent.setVisibility(View.VISIBLE);
            richTextEditor.setVisibility(View.GONE);
            edContent.setEditText(themeEntity.getIntro());
        }else {
            // A fresh manager wraps the editor; the intro HTML is loaded with filterHtml and the
            // hint is cleared after that.
            editorManager = new RichTextEditorManager(richTextEditor, this);
            richTextEditor.setVisibility(View.VISIBLE);
            edContent.setVisibility(View.GONE);
            editorManager.filterHtml(themeEntity.getIntro());
            editorManager.clearHint();
        }

    }

    @OnClick(R2.id.tv_right_text)
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.tv_right_text) {
            reqpuestEditActivity();

        }
    }

    /**
     * 请求编辑活动接口
     */

    private void reqpuestEditActivity() {
        CreateActivityEntity modifyActivityEntity=new CreateActivityEntity();
        if (themeEntity.getType() == 3) {
            modifyActivityEntity.setContent(edContent.getEditText().toString()+"");
        }else {
            modifyActivityEntity.setContent(MediaUploadUtil.dealEditData(richTextEditor.buildEditData()));
        }
        modifyActivityEntity.setTitle(edName.getEditText().toString());
        modifyActivityEntity.setId(themeEntity.getActivityId());
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(this).requestEditActivity(modifyActivityEntity);
        // The refresh events and finish() live in onNext, so nothing is posted and the screen
        // stays open unless the request delivers a result.
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String resultEntity) {
                EventBus.getDefault().post(new RefreshDynamicFragmentEvent(getClass(), true));//刷新动态页面
                EventBus.getDefault().post(new RefreshNoticeFragmentEvent(getClass(), true));//刷新通知页面
                EventBus.getDefault().post(new RefreshFollowFragmentEvent(getClass(), true));//刷新关注页面 
                EventBus.getDefault().post(new RefreshAllStudycircleFragmentEvent(getClass(), true));//刷新全部书圈
                EventBus.getDefault().post(new RefreshThemeStudycircleFragmentEvent(getClass(), true));//刷新我的主题书圈
                EventBus.getDefault().post(new RefreshSpecialStudycircleFragmentEvent(getClass(), true));//刷新我的专题书圈
                // Types 1 and 2 refresh the theme detail list; all other types refresh the special
                // list. Each event is posted only when MyUtils.getLsActivity returns true for that
                // activity class.
                if(mType==1 || mType==2) {
                    if(MyUtils.getLsActivity(EditActivity.this, ThemeDetailActivity.class)){
                        EventBus.getDefault().post(new RefreshThemeDetailsActivityEvent(getClass(), true));//刷新主题详情列表
                    }
                }else {
                    if(MyUtils.getLsActivity(EditActivity.this,StudyCircleSpecialActivity.class)){
                        EventBus.getDefault().post(new RefreshStudyCircleSpecialActivityEvent(getClass(), true));//刷新专题列表
                    }
                }
                // Finishes only after all events have been posted.
                finish();
            }
        });
    }
}
