/*
 * Drives a comment page: setupView wires the title, back button, list, input box and the
 * subclass's header, adjusts commentParameterEntity, then loads the first page. requestData fills
 * the list and records in commentTransferenceEntity both a first snapshot and the latest list and
 * total. sendComment posts the typed text and, once that succeeds, reloads the list.
 * postTransference runs on both the back button and the system back key, and posts an event only
 * when the entity reports a change.
 */
package com.calvevan.module_circle.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ListEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.adapter.CommentAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.CommentBodyEntity;
import com.calvevan.module_circle.entity.CommentParameterEntity;
import com.calvevan.module_circle.entity.CommentTransferenceEntity;
import com.calvevan.module_circle.entity.ThemeCommentEntity;
import com.calvevan.module_circle.event.ReplyTransferenceEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 评论页的基类：头部（addHeader，返回显示评论数的控件）下面是评论列表，底部输入框发表评论。
 * 评论数、评论有变化时，离开页面前把变化（commentTransferenceEntity）告诉回帖列表。
 */
public abstract class BaseCommentActivity extends BasicActivity implements IEventBus {

    public CommentParameterEntity commentParameterEntity = new CommentParameterEntity();
    public CommentTransferenceEntity commentTransferenceEntity = new CommentTransferenceEntity();
    protected TRecyclerView<ThemeCommentEntity> trvComment;
    public InputComment inputComment;
    private FrameLayout frameLayout;
    private TextView commentNum;

    /** 底部的评论输入框 */
    public class InputComment {
        /**
         * Looked up when an InputComment is constructed, which setupView does after the layout is
         * in place; findViewById earlier would give null.
         */
        final EditText editText = findViewById(R.id.et_comment);

        public void showKeyboard() {
            editText.requestFocus();
            // Uses the enclosing activity's getSystemService; requestFocus comes first so the
            // keyboard has a focused field to attach to.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_base_comment;
    }

    /** 加上列表头部，返回显示评论数的控件 */
    protected abstract View addHeader();

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    @Override
    public void setupView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.reply_details);
        // finish() does not go through onBackPressed, so this button has to post the change itself
        // or the reply list would not hear of it.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            postTransference();
            finish();
        });
        frameLayout = findViewById(R.id.fl_comment);
        trvComment = findViewById(R.id.trv_comment);
        trvComment.setAdapter(CommentAdapter.class);
        inputComment = new InputComment();
        // The subclass must return a TextView here, or this cast throws ClassCastException.
        commentNum = (TextView) addHeader();
        // These two adjust commentParameterEntity before requestData or any send reads it.
        commentParameterEntity.targetIdChangeSourceId();
        commentParameterEntity.targetUserIdChangeCardUserId();
        findViewById(R.id.tv_send).setOnClickListener(v -> sendComment());
        requestData();
    }

    private void requestData() {
        HttpManager.getInstance().doHttpRequest(this, ApiUtil.getApiService(this)
                .queryCommentList(commentParameterEntity.getSourceId(), "1"), new HttpOnNextListener<ListEntity<ThemeCommentEntity>>() {
            @Override
            public void onNext(ListEntity<ThemeCommentEntity> listEntity) {
                trvComment.setData(listEntity.getList());
                // the comments as the page opened, to tell the reply list what changed
                if (commentTransferenceEntity.getmStoresList() == null) {
                    commentTransferenceEntity.setmStoresList(new ArrayList<>(listEntity.getList()));
                }
                // A separate list object from the one passed to trvComment.
                commentTransferenceEntity.setmList(new ArrayList<>(listEntity.getList()));
                // The server's total, not the list size: a first page of 10 comments with a total
                // of 35 shows 35.
                commentTransferenceEntity.setNum(listEntity.getPage().getTotalCount());
                commentNum.setText(String.valueOf(listEntity.getPage().getTotalCount()));
            }
        });
    }

    private void sendComment() {
        String content = inputComment.editText.getText().toString();
        // Blank and whitespace-only input is rejected, but the text is sent untrimmed, so "  hi "
        // goes as typed.
        if (TextUtils.isEmpty(content.trim())) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        CommentBodyEntity body = new CommentBodyEntity(commentParameterEntity.getSourceId(),
                commentParameterEntity.getmTargetId(), commentParameterEntity.getTargetUserId(), content);
        HttpManager.getInstance().doHttpRequest(this, ApiUtil.getApiService(this).addComment(body), new HttpOnNextListener<ThemeCommentEntity>() {
            @Override
            public void onNext(ThemeCommentEntity comment) {
                // Cleared only after the server accepts the comment, then the list and count are
                // reloaded from the server.
                inputComment.editText.setText("");
                requestData();
            }
        });
    }

    /** 把评论的变化告诉回帖列表 */
    public void postTransference() {
        if (commentTransferenceEntity.transference()) {
            // Carries the concrete subclass's class along with the entity.
            EventBus.getDefault().post(new ReplyTransferenceEvent(getClass(), commentTransferenceEntity));
        }
    }

    @Override
    public void onBackPressed() {
        postTransference();
        // The event is posted before super finishes the activity.
        super.onBackPressed();
    }
}
