/*
 * Screen for writing a reply to a theme passed in the "theme" parcelable extra. setupView shows
 * the theme header (avatar, name, time, reply and browse counts) and renders the theme's intro
 * rich content in a list. It also shows the rich text editor and a release button. Release turns
 * the editor content into a CreateReturnEntity and sends it with requsetReturnCard. On success,
 * postRefresh posts a ReplyTransferenceEvent when the entity allows it and then closes the screen.
 * The release button is disabled while a request is in flight and is re-enabled on empty input or
 * on error.
 */
package com.calvevan.module_circle.activity;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.KeyboardUtil;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.adapter.EditorShowAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.CommentTransferenceEntity;
import com.calvevan.module_circle.entity.CreateReturnCardEntity;
import com.calvevan.module_circle.entity.CreateReturnEntity;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.event.ReplyTransferenceEvent;
import com.calvevan.module_circle.utils.FilterEmojiUtil;
import com.calvevan.module_circle.utils.MediaDataUtil;
import com.calvevan.module_circle.utils.MediaUploadUtil;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.module_circle.utils.UrlUtil;
import com.calvevan.module_circle.utils.ViewUtils;
import com.calvevan.module_circle.view.NoScrollLayoutManager;
import com.calvevan.reading.R;
import com.calvevan.richeditor.editor.RichTextEditor;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回复
 */
public class StudentCreateReplyActivity extends BaseCreateActivity {

    @BindView(R.id.civ_reply_author_head)
    CircleImageView civReplyAuthorHead;
    @BindView(R.id.tv_reply_author_name)
    TextView tvReplyAuthorName;

    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;

    @BindView(R.id.tv_reply_flower)
    TextView tvReplyFlower;

    @BindView(R.id.tv_reply_text_num)
    TextView tvReplyTextNum;

    @BindView(R.id.rv_replylist_content)
    RecyclerView rvReplylistContent; //内容发布RecyclerView

    @BindView(R.id.rv_replytheme_content)
    RecyclerView rvReplythemeContent;
    @BindView(2131493608)
    TextView tvTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.iv_right_image)
    ImageView ivRightImage;
    @BindView(R.id.ll_flower_comment)
    LinearLayout llFlowerComment;
    @BindView(R.id.richtexteditor)
    public RichTextEditor richTextEditor;
    @BindView(R.id.rl_reply_message)
    RelativeLayout rlReplyMessage;

    @BindView(2131493604)
    TextView tvThemeTitle;
    /**
     * Passed to postRefresh as the type of the transference entity after a normal reply.
     */
    public static final int NORMAL_REPLY = 1002;
    /**
     * One instance is reused, and postRefresh sets its type and refresh flag before deciding
     * whether to post.
     */
    private CommentTransferenceEntity commentTransferenceEntity  = new CommentTransferenceEntity();

    @Override
    public int getLayoutId() {
        return com.calvevan.module_circle.R.layout.circle_activity_student_create_reply;
    }

    @Override
    public void setupView() {

        // The base setup runs first, and functionBar used below is inherited from
        // BaseCreateActivity.
        super.setupView();
        loadData();
        richTextEditor.setVisibility(RichTextEditor.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getResources().getString(com.calvevan.module_circle.R.string.topbar_right_text_release));
        // This runs after loadData, so the title shown is my_reply even when loadData set
        // reply_details.
        tvTitle.setText(getResources().getString(com.calvevan.module_circle.R.string.my_reply));
        MediaUploadUtil.getUploadUrl(this);
        functionBar.hideFunction();

    }



    /**
     * Null when the intent has no "theme" extra, and requestAddRelease then sends nothing.
     */
    ThemeEntity entity;

    /**
     * 读取intent中的主题数据并显示
     */
    private void loadData() {
        entity = getIntent().getParcelableExtra("theme");

        // Without a theme, the header views keep their layout defaults and the intro list is never
        // set up.
        if (entity == null) return;


        tvTitle.setText(getResources().getString(com.calvevan.module_circle.R.string.reply_details));

        tvThemeTitle.setText(String.valueOf(entity.getTitle()));


        RequestOptions options = new RequestOptions()

                .placeholder(com.calvevan.module_circle.R.drawable.ic_default_head)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);

        // The avatar URL is built from the theme's user image, and the default head shows until
        // the image loads.
        Glide.with(this).load(UrlUtil.getUserHeadUrl(entity.getUserImage())).apply(options).into(civReplyAuthorHead);



        tvReplyAuthorName.setText(entity.getTrueName()); //设置姓名
        tvReplyTime.setText(TextUtil.getTimeText(String.valueOf(entity.getCreateTime()))); //设置时间
         tvCommentNum.setText(String.valueOf(entity.getReplyCount())); //设置评论数
        // This view shows the browse count, not a flower count.
        tvReplyFlower.setText(String.valueOf(entity.getBrowseCount())); //设置浏览数


        setTeaRv(entity);

    }

    /**
     * 设置主题的富文本内容
     */
    private void setTeaRv(ThemeEntity themeEntity) {

        rvReplylistContent.setLayoutManager(new NoScrollLayoutManager(this));
        EditorShowAdapter adapter = new EditorShowAdapter();
        rvReplylistContent.setAdapter(adapter);
        String content = themeEntity.getIntro();

        // The intro string is parsed by MediaDataUtil and then mapped into editor entries for the
        // adapter.
        List<EditorDataEntity> entityList = MyUtils.getEditorDataEntity(MediaDataUtil.getEditorData(this, content));
        adapter.setNewData(entityList);
        // The same list is handed to the adapter through both setNewData and setList.
        adapter.setList(entityList);


    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so normal handling continues.
        return false;
    }

    @Override
    protected void initHint() {
        richTextEditor.setEditHint("请输入回复内容");
        richTextEditor.setEditTextFocus();
    }

    @Override
    protected void setViewEnable(boolean enable) {

    }



    /**
     * The numeric ids are matched below against ll_richeditor, iv_back and tv_right_text.
     */
    @OnClick({2131493217, 2131493131, 2131493562})
    public void onClick(View view) {
        int id = view.getId();

        if (id == com.calvevan.module_circle.R.id.ll_richeditor) {
            functionBar.hideFunction();
            richTextEditor.setEditTextFocus();
            // Opens the keyboard on the editor field that last had focus.
            KeyboardUtil.showSoftInput(activity, richTextEditor.lastFocusEdit);
        } else if (id == com.calvevan.module_circle.R.id.iv_back) {
            finish();

        } else if (id == com.calvevan.module_circle.R.id.tv_right_text) {
            requestAddRelease();

        }
    }

    /**
     * 添加回复
     */
    private void requestAddRelease() {
        if (entity == null) return;
        // Disabled to block a second submission while the request runs. It is re-enabled on empty
        // input or on error, but not on success, since the screen then finishes.
        ViewUtils.setViewEnable(tvRightText, false);
        String releaseId = String.valueOf(entity.getReleaseId());
        CreateReturnEntity addEntity = new CreateReturnEntity();
        List<EditorDataEntity> list = richTextEditor.buildEditData();
        // The count returned here is sent as the word count of the reply.
        int number = FilterEmojiUtil.filterEmojiText(list);
        // An empty editor shows a toast and sends nothing.
        if(list.size()==0) {
            ViewUtils.setViewEnable(tvRightText, true);
            Toast.makeText(this, getString(com.calvevan.module_circle.R.string.studycircle_apply_unnull), Toast.LENGTH_SHORT).show();
            return;
        }

        // Converts the editor entries into the content string the request carries.
        addEntity.setContent(MediaUploadUtil.dealEditData(list));
        addEntity.setWordCount(number);
        // The theme's release id is sent as a string.
        addEntity.setReleaseId(releaseId);

        Observable<ResultEntity<CreateReturnCardEntity>> observable = ApiUtil.getApiService(this).
                requsetReturnCard(addEntity);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<CreateReturnCardEntity>() {
            @Override
            public void onNext(CreateReturnCardEntity bean) {
                onReplySuccess();

            }

            @Override
            public void onError(Throwable e) {
                ViewUtils.setViewEnable(tvRightText, true);
            }

        });
    }

    /**
     * 回复成功后刷新评论并关闭页面
     */
    private void onReplySuccess() {

        // A successful reply always reports itself as NORMAL_REPLY.
        postRefresh(NORMAL_REPLY);
    }

    /**
     * 刷新评论
     */
    public  void postRefresh(int flag){
        commentTransferenceEntity.setType(flag);
        commentTransferenceEntity.setRefresh(true);
        // The event is posted only when transference() returns true, but the activity finishes in
        // either case.
        if(commentTransferenceEntity.transference())
            EventBus.getDefault().post(new ReplyTransferenceEvent(getClass(),commentTransferenceEntity));
         finish();

    }
}
