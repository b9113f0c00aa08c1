/*
 * Comment detail screen built on BaseCommentActivity. setupView first reads the reply, circle id,
 * list type and item position from the intent, then runs the base setup. addHeader copies the
 * reply's ids into the comment parameters, attaches a detail header to the list, and returns the
 * header's comment-count view.
 */
package com.calvevan.module_circle.activity;

import android.view.View;

import com.project.common.base.BaseEvent;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.entity.ReplyEntity;
import com.calvevan.module_circle.view.CommentDetailHead;

public class CommentActivity extends BaseCommentActivity {

  private CommentDetailHead commerntDetailHead;

  public ReplyEntity replyEntity;
  private final String mPageName = "CommentActivity";


  @Override
  public void onEventReceiver(BaseEvent baseEvent) {

  }

  public boolean isEdit;
  /**
   * A missing "listtype" or "position" extra becomes -1.
   */
  private static final int INTENT_TYPE = -1;//传参：Type

  @Override
  protected View addHeader() {
    // isEdit becomes true every time the header is built.
    isEdit = true;//编辑

    // The source id and the target id both take the reply's id.
    commentParameterEntity.setSourceId(String.valueOf(replyEntity.getId()));//主评论到Id
    //其实也是一样的：回复的到子评论id
    commentParameterEntity.setmTargetId(String.valueOf(replyEntity.getId()));
    commentParameterEntity.setCardUserId(String.valueOf(replyEntity.getUserId()));
    //评论总条数
    commerntDetailHead = new CommentDetailHead(this);
    trvComment.addHeaderView(commerntDetailHead.headview);
    // The returned view is looked up by id inside the header just added.
    return commerntDetailHead.headview.findViewById(R.id.tv_comment_num);

  }

  @Override
  public void setupView() {
    // addHeader dereferences replyEntity, so the "ReplyComment" extra must be present before the
    // header is built.
    replyEntity = (ReplyEntity) getIntent().getParcelableExtra("ReplyComment");
    commentParameterEntity.setmRole(getIntent().getStringExtra("circleid"));
    commentTransferenceEntity.setType(getIntent().getIntExtra("listtype",INTENT_TYPE));
    //当前Item的位置
    commentTransferenceEntity.setPosition(getIntent().getIntExtra("position",INTENT_TYPE));

    // The base setup runs only after every intent value has been stored.
    super.setupView();

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }
}
