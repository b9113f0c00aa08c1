/*
 * Fills one row of a list of study-circle themes from a ThemeEntity. convert first binds the
 * adapter's own view fields to the row being filled with ButterKnife, so those fields point at the
 * row currently being converted, and the helpers called from convert work on that row. It then
 * sets author, time, title, body text and counts, and picks a layout from the theme type. Types 1
 * and 2 also show up to three image thumbnails through a nested grid adapter. Rows are recycled,
 * so visibilities are set explicitly for each case handled.
 */
package com.calvevan.module_circle.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.emoji.EmojiUtil;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.module_circle.utils.UrlUtil;
import com.calvevan.reading.R;

import java.util.ArrayList;
import java.util.List;

public class AllStudycircleTypeAdapter extends BaseQuickAdapter<ThemeEntity, BaseViewHolder> {

    /**
     * These fields are reassigned on every convert call, so they are valid only for the row being
     * bound at that moment.
     */
    @BindView(R.id.viewtopshow)
    View viewtopshow;
    @BindView(R.id.civ_theme_author_head)
    CircleImageView civThemeAuthorHead;
    @BindView(R.id.tv_theme_author_name)
    TextView tvThemeAuthorName;
    @BindView(R.id.btn_special_flag)
    Button btnSpecialFlag;
    @BindView(R.id.tv_theme_time)
    TextView tvThemeTime;
    @BindView(R.id.rl_theme_message)
    RelativeLayout rlThemeMessage;
    @BindView(R.id.tv_theme_title)
    TextView tvThemeTitle;
    @BindView(R.id.tv_theme_newmessage)
    TextView tvThemeNewmessage;
    @BindView(R.id.et_theme_text)
    EditText etThemeText;
    @BindView(R.id.tv_theme_audio)
    TextView tvThemeAudio;
    @BindView(R.id.tv_theme_video)
    TextView tvThemeVideo;
    @BindView(R.id.tv_theme_class)
    TextView tvThemeClass;
    @BindView(R.id.tv_theme_browse)
    TextView tvThemeBrowse;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_theme_type)
    TextView tvThemeType;
    @BindView(R.id.tv_special_num)
    TextView tvSpecialNum;
    @BindView(R.id.rv_theme_image)
    RecyclerView rvThemeImage;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;

    /**
     * Starts with no data (null); each row is inflated from circle_item_studycircle_theme.
     */
    public AllStudycircleTypeAdapter() {
        super(R.layout.circle_item_studycircle_theme, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeEntity item) {
        // Must come before any field use in this method; without it the fields would still point
        // at the row bound previously.
        ButterKnife.bind(this, helper.itemView);

        // Subtracting the header count gives the index among data rows. For example, with one
        // header the first theme has layout position 1 and index 0, so only that theme shows
        // viewtopshow.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (position == 0) {
            viewtopshow.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly because a recycled row may still be visible from position 0.
            viewtopshow.setVisibility(View.GONE);
        }

        //主题发布者头像
        RequestOptions options = new RequestOptions().fitCenter();
        // The head image URL is built from the stored user image by UrlUtil and scaled with
        // fitCenter into the round image view.
        Glide.with(mContext).load(UrlUtil.getUserHeadUrl(item.getUserImage())).apply(options).into(civThemeAuthorHead);
        //主题发布者
        tvThemeAuthorName.setText(item.getTrueName());
        //发布时间
        tvThemeTime.setText(TextUtil.getTimeText(String.valueOf(item.getTime())));
        //主题标题
        tvThemeTitle.setText(item.getTitle());
        //主题内容 对非文本类型做过滤处理
        if (TextUtils.isEmpty(item.getContent())) {
            // When there is no plain content, the body is rebuilt from the alinkTag entries of the
            // editor data.
            etThemeText.setVisibility(View.VISIBLE);
            List<EditorDataEntity> listEditorData = item.getListEditorData();
            if (listEditorData != null && listEditorData.size() > 0) {
                String strContent = "";
                boolean hasTitle = false;
                for (EditorDataEntity entity : listEditorData) {
                    String type = entity.getType();
                    // Every entry needs a non-null type, since equals is called on it directly.
                    if (type.equals("alinkTag")) {
                        hasTitle = false;
                        if (entity.getName() != null) {
                            // The name is trimmed, stripped of double quotes and split on spaces,
                            // and each token containing "title" adds the part after its first '='.
                            // For example, the name a href="x" title="Hi" becomes the tokens a,
                            // href=x, title=Hi and adds "Hi" plus a newline.
                            String[] strContents = entity.getName().trim().replace("\"", "")
                                    .split(" ");
                            for (String contents : strContents) {
                                if (contents.contains("title")) {
                                    // A token that contains "title" but no '=' gives indexOf -1,
                                    // so substring(0) adds the whole token.
                                    strContent += contents.substring(contents.
                                            indexOf("=") + 1, contents.length());
                                    strContent += "\n";
                                    hasTitle = true;
                                }
                            }
                        }
                        // hasTitle is reset for each entry, so an alinkTag entry without a title
                        // adds its name when that name is present.
                        if (!hasTitle && entity.getName() != null) {
                            strContent += entity.getName();
                            strContent += "\n";
                        }
                        // Each entry sets visibility here. After the loop the text field is shown
                        // again whenever text was collected.
                        etThemeText.setVisibility(View.VISIBLE);
                    } else {
                        // Any non-alinkTag entry hides the field, so when no text is collected the
                        // visibility left by the last entry decides.
                        etThemeText.setVisibility(View.GONE);
                    }
                }
                // Collected text overrides any hiding done by non-link entries later in the list.
                if (!TextUtils.isEmpty(strContent)) {
                    etThemeText.setVisibility(View.VISIBLE);
                }

                String removeStr = strContent == null ? "" : strContent;
                CharSequence newStr = TextUtil.removeSomeChar(removeStr, "\n");
                EmojiUtil.fitEmojiText(etThemeText, newStr.toString().trim(), mContext);

            }
        } else {
            etThemeText.setVisibility(View.VISIBLE);
            // Both branches pass the text through the same removeSomeChar call with "\n" and a
            // trim before EmojiUtil writes it into etThemeText, so plain content and link text are
            // handled alike.
            String removeStr = item.getContent() != null ? item.getContent() : "";
            CharSequence newStr = TextUtil.removeSomeChar(removeStr, "\n");
            EmojiUtil.fitEmojiText(etThemeText, newStr.toString().trim(), mContext);
        }
        //评论栏目名称
        tvThemeClass.setText(item.getCircleName());
        //浏览量
        tvThemeBrowse.setText(String.valueOf(item.getBrowseCount()));
        //关注量
        tvFollowNum.setText(String.valueOf(item.getAttentionCount()));
        //判断主题类型并显示对应布局
        switch (item.getType()) {
            // Types 1 and 2 share one layout and differ only in the label text; a type value with
            // no case here changes none of the views below.
            case 1:
                setMediaView(helper, item);
                tvThemeType.setText(R.string.theme_studycircle_type);
                btnSpecialFlag.setVisibility(View.GONE);
                tvSpecialNum.setVisibility(View.GONE);
                tvThemeType.setVisibility(View.VISIBLE);
                tvCommentNum.setVisibility(View.VISIBLE);
                tvFollowNum.setVisibility(View.VISIBLE);
                break;
            case 2:
                setMediaView(helper, item);
                tvThemeType.setText(R.string.main_find_notice);
                btnSpecialFlag.setVisibility(View.GONE);
                tvSpecialNum.setVisibility(View.GONE);
                tvThemeType.setVisibility(View.VISIBLE);
                tvCommentNum.setVisibility(View.VISIBLE);
                tvFollowNum.setVisibility(View.VISIBLE);
                break;
            // Type 3 hides the media, image, comment and follow views and instead shows the
            // special flag with the theme's activity count.
            case 3:
                rvThemeImage.setVisibility(View.GONE);
                tvThemeType.setVisibility(View.GONE);
                tvCommentNum.setVisibility(View.GONE);
                tvThemeVideo.setVisibility(View.GONE);
                tvThemeAudio.setVisibility(View.GONE);
                btnSpecialFlag.setVisibility(View.VISIBLE);
                tvSpecialNum.setVisibility(View.VISIBLE);
                tvSpecialNum.setText(String.valueOf(item.getActivityCount()));
                tvFollowNum.setVisibility(View.GONE);
                break;
        }
    }

    //膜拜/取消膜拜
    private void updateFollowState(ThemeEntity entity) {
        Drawable followDrawable =
                mContext.getResources().getDrawable(R.drawable.ic_follow);
        Drawable unfollowDrawable =
                mContext.getResources().getDrawable(R.drawable.ic_unfollow);
        followDrawable.setBounds(0, 0, followDrawable.getIntrinsicWidth(), followDrawable.getMinimumHeight());
        unfollowDrawable.setBounds(0, 0, unfollowDrawable.getIntrinsicWidth(), unfollowDrawable.getMinimumHeight());
        tvFollowNum.setCompoundDrawables(entity.isAttention() ? followDrawable : unfollowDrawable, null, null, null);
    }

    //显示视频/语音图标
    private void setMediaView(BaseViewHolder helper, ThemeEntity item) {
        //评论回复数量
        tvCommentNum.setText(String.valueOf(item.getReplyCount()));
        showMediaView(item, helper);
        // The images come from the same editor data that the body text can be built from, selected
        // by entry type.
        showImageList(item.getListEditorData(), helper);
    }

    private void showMediaView(ThemeEntity item, BaseViewHolder helper) {
    }

    //显示图片列表
    private void showImageList(List<EditorDataEntity> listEditorData, BaseViewHolder helper) {
        List<EditorDataEntity> itemImageList = new ArrayList<>();
        if (listEditorData != null) {
            for (EditorDataEntity entity : listEditorData) {
                String type = entity.getType();
                // Every entry that is neither alinkTag nor textTag counts as an image; a null list
                // gives no images.
                if (!type.equals("alinkTag") && !type.equals("textTag")) {
                    itemImageList.add(entity);
                }
            }
        }

        rvThemeImage.setVisibility(View.VISIBLE);
        if (itemImageList.size() == 0) {
            rvThemeImage.setVisibility(View.GONE);
        } else if (itemImageList.size() == 0) {
            rvThemeImage.setVisibility(View.GONE);
        } else {
            rvThemeImage.setVisibility(View.VISIBLE);
            // A new three-column grid and a new adapter are set on each bind, replacing whatever
            // the recycled row held.
            rvThemeImage.setLayoutManager(new GridLayoutManager(mContext, 3));
            ItemImageAdapter itemImageAdapter;
            // Only the first three images are passed, but setCount gets the full total. For
            // example, five images show three thumbnails with count "5", while two images show
            // both with count "2".
            if (itemImageList.size() >= 3) {
                itemImageAdapter = new ItemImageAdapter(itemImageList.subList(0, 3));
            } else {
                itemImageAdapter = new ItemImageAdapter(itemImageList);
            }
            itemImageAdapter.setCount(String.valueOf(itemImageList.size()));
            rvThemeImage.setAdapter(itemImageAdapter);
            itemImageAdapter.notifyDataSetChanged();
        }
    }
}
