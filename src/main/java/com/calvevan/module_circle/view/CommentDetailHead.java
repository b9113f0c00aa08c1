/*
 * Builds and drives the header of a reply-detail screen from the hosting activity's replyEntity.
 * The constructor inflates the header layout, binds its views and hooks the activity's frame
 * layout to a popup menu. It then fills in the author avatar, name, time, counts, star rating and
 * rich content list. User actions go to the server through the HttpManager and ApiUtil calls:
 * rating a reply with stars, sending a flower, and deleting one's own reply. On each success the
 * code updates both the views and the shared entity and activity.commentTransferenceEntity, which
 * carries comment count, star values and a refresh flag back to the activity.
 */
package com.calvevan.module_circle.view;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.activity.CommentActivity;
import com.calvevan.module_circle.adapter.EditorShowAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.FlowerEntity;
import com.calvevan.module_circle.entity.FlowerReturnEntity;
import com.calvevan.module_circle.entity.ReplyEntity;
import com.calvevan.module_circle.utils.MediaDataUtil;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.module_circle.utils.UrlUtil;
import com.calvevan.module_circle.utils.ViewUtils;

import io.reactivex.Observable;

import java.util.List;

public class CommentDetailHead {

    public static final int RESULT_REFRESH = 105;
    public static final int NORMAL_REPLY = 1002;
    private static final int DELETE_CARD = 0;

    @BindView(R2.id.civ_reply_author_head)
    CircleImageView civReplyAuthorHead;
    @BindView(R2.id.tv_reply_author_name)
    TextView tvReplyAuthorName;
    @BindView(R2.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R2.id.tv_reply_text_num)
    TextView tvReplyTextNum;
    @BindView(R2.id.reply_star)
    RatingBar replyStar;
    @BindView(R2.id.rl_reply_message)
    RelativeLayout rlReplyMessage;
    @BindView(R2.id.rv_replylist_content)
    RecyclerView rvReplylistContent;
    @BindView(R2.id.tv_reply_flower)
    TextView tvReplyFlower;
    @BindView(R2.id.tv_comment_num)
    TextView tvCommentNum;

    private CommentActivity activity;
    public View headview;
    private TitlePopup tpPopup;
    private Dialog dialog;

    /**
     * Fallback initial star value, recorded when the reply has no stars yet.
     */
    private int starNum = 0;
    ReplyEntity entity;

    /**
     * init must come before loadData, because loadData writes into the views that init binds.
     */
    public CommentDetailHead(CommentActivity activity) {
        init(activity);
        loadData();
    }

    private void init(CommentActivity activity) {
        this.activity = activity;
        headview = LayoutInflater.from(activity).inflate(R.layout.circle_layout_commentdetail_head, null);
        ButterKnife.bind(this, headview);
        // The popup is created on first tap unless judge() has already built it, so a tap by any
        // user can open the delete menu.
        activity.getFrameLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tpPopup == null) {
                    initPopup();
                }
                tpPopup.show(v, true);
            }
        });
    }

    private void loadData() {
        // Every later flower, star and delete action reads and updates this same entity object.
        entity = activity.replyEntity;

        // The avatar is shown as a 500x500 centre crop with a default head image until it loads,
        // and all cache variants are kept on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_head)
                .override(500, 500)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);

        Glide.with(activity).load(UrlUtil.getUserHeadUrl(entity.getUserImage()))
                .apply(options)
                .into(civReplyAuthorHead);
        tvReplyAuthorName.setText(entity.getTrueName() + "");
        tvReplyTime.setText(TextUtil.getTimeText(entity.getCreateTime() + ""));
        tvCommentNum.setText(entity.getCommentCount() + "");
        // The comment count is copied into the transference entity so the activity has the
        // starting value to compare against later.
        activity.commentTransferenceEntity.setNum(entity.getCommentCount());
        tvReplyFlower.setText(entity.getFlowerCount() + "");

        StringBuilder builder = new StringBuilder(activity.getResources().getString(R.string.num_name));
        tvReplyTextNum.setText(builder.append(entity.getWordCount() + ""));

        // For role id 1 the star bar is hidden, but its change listener is still attached below.
        if (SpUtil.getRoleId() == 1) {
            replyStar.setVisibility(View.GONE);
        }
        // The star bar is pre-selected only for a positive count; either way the starting value
        // goes to the transference entity, which gets 0 when there are no stars.
        if (entity.getStarCount() > 0) {
            replyStar.setSelectedNumber(entity.getStarCount());
            activity.commentTransferenceEntity.setInitializationStarNum(entity.getStarCount());
        } else {
            activity.commentTransferenceEntity.setInitializationStarNum(starNum);
        }

        setTeaRv(entity);

        judge();

        updateFlowerIcon();

        // The float rating is truncated before sending, so 3.5 is sent as "3".
        replyStar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(float rating, int whichView) {
                replyStar((int)(rating) +"");
            }
        });

    }

    private void dialogViewListener(RatingBar view, TextView tvCanel, TextView tvConfirm) {
        // A one-element array is used because the anonymous listeners can only capture final
        // locals, and this lets the star callback store a value that the confirm callback reads.
        final float[] ratingNum = {0};
        view.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(float rating_new, int whichView) {
                ratingNum[0] = rating_new;
                Log.e("sytar", "=============1=================" + rating_new);
            }
        });
        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyStar((int) ratingNum[0] + "");
            }
        });
    }

    /**
     * setCompoundDrawables draws only with bounds already set. Both icons take the unselected
     * icon's width and minimum height, so switching state keeps the text position fixed.
     */
    private void updateFlowerIcon() {
        Drawable drawable=activity.getResources().getDrawable(R.drawable.flower_unsel);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        Drawable drawable_sel=activity.getResources().getDrawable(R.drawable.flower_sel);
        drawable_sel.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        tvReplyFlower.setCompoundDrawables(entity.isFlowered()?drawable_sel:drawable,
                null,null,null);

    }

    private void initPopup() {
        // 实例化标题栏弹窗
        tpPopup = new TitlePopup(activity, false);
        // The menu has one entry, at position 0, which the click handler below treats as delete.
        tpPopup.addAction(new ActionItem(activity, activity.getResources().getString(R.string.delete_posts), R.drawable.ic_delete_leftbar));
        tpPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                if (position == 0) {
                    // This check compares SpUtil.getUserId() directly, while judge() compares the
                    // string form of getUser().getUserId().
                    if (SpUtil.getUserId() == entity.getUserId()) {
                        showDelReturnCardDialog(entity.getId() + "");
                    } else {
                        ToastUtil.show(activity, "不是您的回帖不能删除");
                    }
                    return;
                }
            }
        });
    }

    private void showDelReturnCardDialog(final String id) {
        // Only confirm triggers the server delete; the cancel callback is empty and the dialog
        // dismisses itself after it.
        new CommonDialog(activity).setTitle(activity.getString(R.string.student_manage_title)).
                setMessage(activity.getString(R.string.del_returncard_message)).
                setConfirmOnclickListener(activity.getString(R.string.common_dialog_confirm), new CommonDialog.ConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        deleteReturnCard(id);
                    }
                }).setCancelOnclickListener(activity.getString(R.string.common_dialog_cancel), new CommonDialog.CancelOnclickListener() {
            @Override
            public void onCancelClick() {
            }
        }).show();
    }

    /**
     * On success the refresh flag is set before postTransference, so whatever receives the
     * transference sees it, and then the activity closes.
     */
    private void deleteReturnCard(String id) {
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(activity).deleteReturnCard(id);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String str) {
                activity.commentTransferenceEntity.setRefresh(true);
                activity.postTransference();
                activity.finish();
            }
        });
    }

    /**
     * The popup is built at load time when judgeIsMain() is true or the current user wrote the
     * reply.
     */
    private void judge() {
        if (activity.commentParameterEntity.judgeIsMain() || SpUtil.getUser().getUserId().equals(String.valueOf(entity.getUserId()))) {
            initPopup();
        }
    }

    private void setTeaRv(ReplyEntity replyItem) {
        rvReplylistContent.setLayoutManager(new LinearLayoutManager(activity));
        EditorShowAdapter mAdapter = new EditorShowAdapter();
        List<EditorDataEntity> editorData = MyUtils.getEditorDataEntity(MediaDataUtil.getEditorData(activity, replyItem.getContent()));
        mAdapter.setNewData(editorData);
        mAdapter.setList(editorData);
        rvReplylistContent.setAdapter(mAdapter);
    }

    /**
     * Both views route here; the view id selects between replying to the card and sending a
     * flower.
     */
    @OnClick({R2.id.tv_comment_num, R2.id.tv_reply_flower})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_comment_num) {//评论回帖
            // When judgeIsTourist() returns true, the reply target is set to the card's user and
            // the input keyboard opens; otherwise a permission toast is shown.
            if (activity.commentParameterEntity.judgeIsTourist()) {
                activity.commentParameterEntity.targetUserIdChangeCardUserId();
                activity.inputComment.showKeyboard();
            } else {
                Toast.makeText(activity, activity.getString(R.string.tourist_permissions), Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (id == R.id.tv_reply_flower) {
            // A flower is refused if one was already sent, if judgeIsTourist() is false, or if the
            // reply is the user's own; only then is sendFlowers(1) called.
            if (!entity.isFlowered()) {
                if (activity.commentParameterEntity.judgeIsTourist()) {
                    if (SpUtil.getUser().getUserId().equals(String.valueOf(entity.getUserId()))) {
                        Toast.makeText(activity, activity.getString(R.string.flower_me), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    sendFlowers(1);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.tourist_permissions), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.flower_repeat), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * The local count and the flowered flag change only in onNext, so a failed request leaves the
     * header as it was and allows another try.
     */
    private void sendFlowers(final int flower) {
        FlowerEntity flowerEntity = new FlowerEntity(flower, entity.getId(), entity.getUserId(), 5, 4);
        Observable<ResultEntity<FlowerReturnEntity>> observable = ApiUtil.getApiService(activity).sendFlower(flowerEntity);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<FlowerReturnEntity>() {
            @Override
            public void onNext(FlowerReturnEntity flowerReturnEntity) {
                // The count is worked out locally, not read from the response; a count of 3 with
                // flower 1 becomes 4.
                int num = entity.getFlowerCount() + flower;
                tvReplyFlower.setText(String.valueOf(num));
                entity.setFlowerCount(Integer.valueOf(num));
                entity.setFlowered(true);
                ViewUtils.setViewAnimator(tvReplyFlower);
                updateFlowerIcon();
            }
        });
    }

    /**
     * scoreLevel is a string of digits from the star callbacks; it is parsed back to int only
     * after the server accepts it.
     */
    private void replyStar(final String scoreLevel) {
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(activity).replyStar(activity.commentParameterEntity.getSourceId(), scoreLevel);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String str) {
                // The bar is set again to the sent value, and starNum goes to the transference
                // entity alongside the initial value recorded in loadData.
                replyStar.setSelectedNumber(Integer.valueOf(scoreLevel));
                activity.commentTransferenceEntity.setStarNum(Integer.valueOf(scoreLevel));
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

}
