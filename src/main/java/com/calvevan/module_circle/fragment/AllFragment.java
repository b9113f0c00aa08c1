/*
 * Shows one release's replies as a paged list inside ThemeDetailActivity. init and setActivity
 * must run before initData, because requestData does nothing without activity and builds its
 * filters from listType, releaseId and the user. requestData sends the query, then runs
 * MediaDataUtil.handleMediaData on each reply's comment. It hands the page to the list only after
 * every callback has returned. A ReplyTransferenceEvent from the EventBus either patches one row
 * in place or reloads the list. The callers use load type 0 for the first load, 1 for reloads and
 * 2 for load more.
 */
package com.calvevan.module_circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicFragment;
import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.activity.CommentActivity;
import com.calvevan.module_circle.activity.ThemeDetailActivity;
import com.calvevan.module_circle.adapter.ReplyAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.CommentTransferenceEntity;
import com.calvevan.module_circle.entity.ReplyEntity;
import com.calvevan.module_circle.event.ReplyTransferenceEvent;
import com.calvevan.module_circle.utils.MediaDataUtil;
import com.calvevan.module_circle.view.EmptyView;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener, IEventBus {

    /**
     * Set by AllFragment_ViewBinding and cleared again on unbind, so the async paths below check
     * it for null before use.
     */
    @BindView(R2.id.trv_all_reply)
    TRecyclerView<ReplyEntity> trvAllReply;

    /**
     * Supplies the context for the API service, the HTTP manager and the EmptyView; while it is
     * null, requestData returns at once.
     */
    private ThemeDetailActivity activity;
    /**
     * Sent with every request as "descend"; refreshListDescend changes it and reloads.
     */
    public boolean isDescend = false;
    private String releaseId;
    /**
     * Compared with ThemeDetailActivity's list constants to add filters; any other value adds
     * none.
     */
    private int listType;
    /**
     * Built in initData, so setReplyCount ignores calls made before then.
     */
    private EmptyView emptyView;
    private String mRole;
    /**
     * Event type that reloads the whole list after a delay instead of patching a row.
     */
    public static final int NORMAL_REPLY = 1002;


    /**
     * It must be called before the list loads, because requestData reads releaseId, listType and
     * mRole. mRole is later sent as the "circleid" extra.
     */
    public void init(String releaseId, int listtype, String role) {
        this.releaseId = releaseId;
        this.listType = listtype;
        this.mRole = role;
    }


    public void setActivity(ThemeDetailActivity activity) {
        this.activity = activity;
    }


    /**
     * Picks the tip shown when the list is empty: a count of 3 shows "回复后可见" (visible after
     * replying), and 0 invites the user to reply.
     */
    public void setReplyCount(int replyCount) {
        if (emptyView == null)
            return;
        emptyView.setTipsText(replyCount > 0 ? "回复后可见" : "当前暂无回贴，快去回帖吧！");
    }


    /**
     * Stores the new order, then reloads with load type 1, so the order applies to the rows
     * fetched again.
     */
    public void refreshListDescend(boolean isdescend) {
        this.isDescend = isdescend;
        requestData(1);
    }


    /**
     * 回复评论列表
     */
    private void intentToCommentActivity(int position) {
        // position indexes the adapter's current data, so it must still match a row when the click
        // arrives.
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        intent.putExtra("ReplyComment", trvAllReply.getData().get(position));
        intent.putExtra("circleid", mRole);
        intent.putExtra("listtype", listType);
        intent.putExtra("position", position);
        startActivity(intent);
    }


    protected void requestData(int loadType) {
        if (activity == null)
            return;
        Map<String, Object> map = new HashMap<>();
        // The five-star list adds essence=true and the "my replies" list adds the current user's
        // id; all other list types send no filter.
        switch (listType) {
            case ThemeDetailActivity.FIVESTAR_REPLY:
                map.put("essence", true);
                break;
            case ThemeDetailActivity.MY_REPLY:
                map.put("userId", SpUtil.getUser().getUserId());
                break;
        }
        map.put("descend", isDescend);
        map.put("releaseId", releaseId);
        if (trvAllReply != null) {
            // Adds the page number for this load type; it is skipped when the view is already
            // unbound.
            trvAllReply.putPageNumber(loadType, map);
        }
        Observable<ResultEntity<ListEntity<ReplyEntity>>> observable = ApiUtil.getApiService(activity).requestReplyList(map);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ListEntity<ReplyEntity>>() {
            @Override
            public void onNext(final ListEntity<ReplyEntity> replyEntityListEntity) {
                // pending counts this page's outstanding media callbacks, and the page is shown only
                // when the last one brings it to zero. For example, 3 replies count down 3, 2, 1, 0, and
                // only the third callback calls onResponse.
                final AtomicInteger pending = new AtomicInteger(replyEntityListEntity.getList().size());

                // An empty page would start pending at zero and never get a callback, so it goes
                // straight to the list.
                if (replyEntityListEntity.getList().size() == 0) {
                    trvAllReply.onResponse(replyEntityListEntity.getPage(), replyEntityListEntity.getList(), loadType);
                } else {
                    //所有回复的媒体数据处理完后再刷新列表
                    for (int i = 0; i < replyEntityListEntity.getList().size(); i++) {
                        // Callbacks may come in any order; they share one list object, which is
                        // passed on only once all of them have finished.
                        MediaDataUtil.handleMediaData(activity, MediaDataUtil.COMMENT, replyEntityListEntity.getList().get(i).getComment(), new MediaDataUtil.MediaDataListener() {
                            @Override
                            public void onNext() {
                                if (pending.decrementAndGet() == 0 && trvAllReply != null)
                                    trvAllReply.onResponse(replyEntityListEntity.getPage(), replyEntityListEntity.getList(), loadType);

                            }
                        });

                    }
                }

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_all_reply;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // initData runs after binding, so trvAllReply is ready; the tip text here matches the one
        // setReplyCount uses for zero replies.
        emptyView = new EmptyView(activity, R.drawable.student_ic_empty, "当前暂无回贴，快去回帖吧！");
        trvAllReply.setAdapter(ReplyAdapter.class);
        trvAllReply.setMiddleView(emptyView);
        trvAllReply.setOnLoadMoreListener(this);
        // Fires on clicks of child views inside a row, and opens that reply's comment screen.
        trvAllReply.setOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                intentToCommentActivity(position);
            }
        });
        requestData(0);
    }


    @Override
    public void onLoadMoreRequested() {
        requestData(2);
    }


    /**
     * 监听回复部分的事件变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyAdpterEventReceived(ReplyTransferenceEvent entity) {
        // The event's type is not compared with this fragment's own listType. Any type not listed
        // here is ignored.
        switch (entity.getCommentTransferenceEntity().getType()) {
            case ThemeDetailActivity.ALL_REPLY:
            case ThemeDetailActivity.FIVESTAR_REPLY:
            case ThemeDetailActivity.MY_REPLY:
                updateView(entity.getCommentTransferenceEntity());
                break;
            case NORMAL_REPLY:
                // The Handler is created on the main thread (ThreadMode.MAIN), so the reload after
                // 1000 ms also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData(0);
                    }
                }, 1000);
                break;
        }
    }


    private void updateView(CommentTransferenceEntity commentTransferenceEntity) {
        //判断如果是精华主题的话就直接刷新
        if (listType == ThemeDetailActivity.FIVESTAR_REPLY && commentTransferenceEntity.compareStarNum()) {
            requestData(0);
        } else {
            // Each compare check patches only its own field of the row at getPosition, which must
            // be within the current data.
            if (commentTransferenceEntity.compareCommentEntity())
                trvAllReply.getData().get(commentTransferenceEntity.getPosition()).setComment(commentTransferenceEntity.getmList());
            if (commentTransferenceEntity.compareCommentsNum())
                trvAllReply.getData().get(commentTransferenceEntity.getPosition()).setCommentCount(commentTransferenceEntity.getNum());
            if (commentTransferenceEntity.compareStarNum())
                trvAllReply.getData().get(commentTransferenceEntity.getPosition()).setStarCount(commentTransferenceEntity.getStarNum());
            // A refresh request reloads with type 1; otherwise only the patched rows are redrawn.
            if (commentTransferenceEntity.compareIsRefresh())
                requestData(1);
            else
                trvAllReply.notifyDataSetChanged();
        }

    }

    @Override
    public void onEventReceiver(BaseEvent event) {

    }

}
