/*
 * Builds one reply row from the ThemeCommentEntity given at construction: initView inflates the
 * row layout, binds its views and fills them once. The name is cut to ten characters and ends with
 * a colon resource; an audio or image marker is made visible when the reply has one; the text body
 * is shown only for a reply with neither. Views not made visible here keep whatever visibility the
 * layout gives them.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.emoji.EmojiUtil;
import com.calvevan.module_circle.entity.ThemeCommentEntity;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.reading.R;

/**
 * 回复列表item
 */
public class SubCommentListView extends LinearLayout {

    private Context context;

    @BindView(R.id.tv_commnet_name)
    TextView tvCommnetName;//评论人名称

    @BindView(R.id.tv_commnet_text)
    TextView tvCommnetText;//评论文本内容

    @BindView(R.id.tv_commnet_audio)
    TextView tvCommnetAudio;//语音

    @BindView(R.id.tv_commnet_image)
    TextView tvCommnetImage;//图片

    @BindView(R.id.tv_target_name)
    TextView tvTargetName;//被评论人名称

    private ThemeCommentEntity replyEntity;  //评论内容实体

    public SubCommentListView(Context context, ThemeCommentEntity replyEntity) {
        super(context);
        this.context = context;
        this.replyEntity = replyEntity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context)
                .inflate(com.calvevan.module_circle.R.layout.circle_view_sub_comment_list, this);
        ButterKnife.bind(this, view);

        String replayName = replyEntity.getTrueName();
        if (!TextUtil.isEmpty(replyEntity.getTrueName())) {
            StringBuilder buffer;
            // Example: a 12-character name keeps its first 10 characters before the colon is
            // appended; a name of 10 or fewer is kept whole.
            if (replayName.length() > 10) {
                buffer = new StringBuilder(replyEntity.getTrueName().substring(0, 10));
            } else {
                buffer = new StringBuilder(replyEntity.getTrueName());
            }
            tvCommnetName.setText(buffer.append(context.getResources()
                    .getString(com.calvevan.module_circle.R.string.the_colon)));
        }

        if (replyEntity.isHasAudio()) {
            tvCommnetAudio.setVisibility(VISIBLE);
        }

        // A non-null image list counts even when it is empty, as does content holding an inline
        // "<img src=" tag.
        if (replyEntity.getImageList() != null
                || (replyEntity.getContent() != null && replyEntity.getContent().contains("<img src="))) {
            tvCommnetImage.setVisibility(VISIBLE);
        }

        // Requires the opposite of both checks above, so the text body never appears together with
        // the audio or image marker.
        if (!TextUtil.isEmpty(replyEntity.getContent()) && !replyEntity.isHasAudio() &&
                replyEntity.getImageList() == null && !replyEntity.getContent().contains("<img src=")) {
            tvCommnetText.setVisibility(VISIBLE);
            String contentString = replyEntity.getContent() != null ? replyEntity.getContent() : "";
            String replyContentString = TextUtil.removeSomeChar(contentString, "\n");
            EmojiUtil.fitEmojiText(tvCommnetText, replyContentString, context);
        }
    }
}
