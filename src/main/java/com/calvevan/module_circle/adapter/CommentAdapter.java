/*
 * Binds reply comments into a list with three row layouts, chosen by each entity's item type: text
 * with emoji, a three-column image grid, or an audio player. Every row first gets the author's
 * head image, name, time and an optional reply-to name. All audio rows share one field,
 * playAudioPosition, which records the row last started. A play tap updates that field and rebinds
 * every row so the other rows reset their buttons. Image taps open GallaryViewActivity through the
 * nested image adapter's callback.
 */
package com.calvevan.module_circle.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.project.common.view.RecyclerViewDivider;
import com.calvevan.emoji.EmojiUtil;
import com.calvevan.functionbar.record.AudioPlayer;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.activity.GallaryViewActivity;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ThemeCommentEntity;
import com.calvevan.module_circle.utils.Network;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.module_circle.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseMultiItemQuickAdapter<ThemeCommentEntity, BaseViewHolder> {
    /**
     * These values must match those returned by ThemeCommentEntity.getItemType, because the
     * constructor maps each one to its row layout.
     */
    public static final int TEXT = 0;
    public static final int IMG = 1;
    public static final int AUDIO = 2;
    /**
     * Stays -1 until an audio row is tapped, and afterwards holds the layout position of the row
     * last started.
     */
    private int playAudioPosition = -1;

    public CommentAdapter() {
        super(null);
        addItemType(TEXT, R.layout.circle_layout_comment_textview);
        addItemType(IMG, R.layout.circle_layout_comment_img);
        addItemType(AUDIO, R.layout.circle_layout_comment_audio);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ThemeCommentEntity entity) {
        // Head images are scaled to 300 by 300 pixels and cached on disk in both source and
        // transformed form, with the default head shown while loading.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_head)
                .override(300, 300)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);

        Glide.with(mContext).load(UrlUtil.getUserHeadUrl(entity.getUserImage())).apply(options)
                .into((ImageView) helper.getView(R.id.civ_reply_author_head));
        helper.setText(R.id.tv_reply_author_name, entity.getTrueName());
        helper.setText(R.id.tv_reply_time, TextUtil.getTimeText(String.valueOf(entity.getCreateTime())));
        TextView tvReturn = helper.getView(R.id.tv_return);
        // The reply-to name is shown only when it is non-empty; otherwise GONE removes the view
        // from layout, so no empty gap remains.
        if (!TextUtil.isEmpty(entity.getUserName())) {
            tvReturn.setVisibility(View.VISIBLE);
            tvReturn.setText(entity.getUserName());
        } else {
            tvReturn.setVisibility(View.GONE);
        }
        // Clears any listener left on a recycled row, so only the reply message area reports
        // clicks, through the base adapter's child-click handling.
        helper.getConvertView().setOnClickListener(null);
        helper.addOnClickListener(R.id.rl_reply_message);
        switch (entity.getItemType()) {
            case TEXT:
                // Null content is treated as an empty string, so the later calls always receive a
                // string.
                String content = entity.getContent() != null ? entity.getContent() : "";
                String result = TextUtil.removeSomeChar(content, "\n");
                EmojiUtil.fitEmojiText(helper.getView(R.id.tv_textview), result, mContext);
                break;
            case IMG:
                RecyclerView rvImage = helper.getView(R.id.rv_comment_item_content);
                initImageList(rvImage, entity.getImageList());
                break;
            case AUDIO:
                helper.getView(R.id.image_close).setVisibility(View.GONE);
                final AudioPlayer audioPlayer = helper.getView(R.id.ap_editorshow_audio);
                // The media path is joined to the file server base with a slash, so a path a/b.mp3
                // becomes base + "/a/b.mp3".
                audioPlayer.setRecordPath(Network.FILE_SERVER_COMMON_URL + "/" + entity.getMediaPath());
                // Once any row has been started, every other audio row resets its button to the
                // play drawable; before the first tap, buttons keep their layout state. For
                // example, with playAudioPosition 2, the row at position 5 gets the play drawable,
                // while row 2 keeps its state.
                if (playAudioPosition != -1) {
                    if (playAudioPosition != helper.getLayoutPosition()) {
                        audioPlayer.btnPlayPause.setBackgroundResource(R.drawable.drawable_audio_play_selector);
                    }
                }
                audioPlayer.btnPlayPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a different row records that row, stops the current playback
                        // and starts this one; a tap on the same row toggles pause and continue.
                        // The position is read at tap time, because the row may have moved since
                        // it was bound.
                        if (playAudioPosition != helper.getLayoutPosition()) {
                            playAudioPosition = helper.getLayoutPosition();
                            audioPlayer.voiceManager.stopPlay();
                            audioPlayer.play();
                        } else {
                            audioPlayer.voiceManager.continueOrPausePlay();
                        }
                        // Rebinding all rows runs the reset above, so the row that was playing
                        // before gets its play drawable back.
                        notifyDataSetChanged();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initImageList(final RecyclerView rvImage, List<EditorDataEntity> list) {
        // An empty list hides the grid, and the setup below runs only when there is at least one
        // image.
        if (list.size() == 0) {
            rvImage.setVisibility(View.GONE);
        } else {
            rvImage.setVisibility(View.VISIBLE);
            rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Recycled rows keep their decorations, so the divider is added only when none is
            // present; without this check, each bind would add one more.
            if (rvImage.getItemDecorationCount() == 0) {
                rvImage.addItemDecoration(new RecyclerViewDivider(mContext, 2, ScreenUtils.dip2px(mContext, 4), 0));
            }
            // A new image adapter is built on every bind. Its callback opens the gallery with a
            // copy of the media list under the extra "images" and the tapped index under "index".
            CommentImageAdapter adapter = new CommentImageAdapter(list, Network.FILE_SERVER_COMMON_URL, new CommentImageAdapter.CallBackShow() {
                @Override
                public void show(List<LocalMedia> list, int position) {
                    Intent intent = new Intent(mContext, GallaryViewActivity.class);
                    intent.putExtra("images", new ArrayList<>(list));
                    intent.putExtra("index", position);
                    mContext.startActivity(intent);
                }
            });
            rvImage.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

}
