/*
 * Shows media thumbnails from a list of entries, one circle_item_image row per entry. Images go
 * through ImageUtil.fillListImg. Audio and video rows load through Glide, each with its own
 * placeholder, and the video request builds its URL from the file server base and the entry's
 * path.
 */
package com.calvevan.module_circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.utils.ImageUtil;
import com.calvevan.module_circle.utils.Network;

import java.util.List;

public class ItemImageAdapter extends BaseQuickAdapter<EditorDataEntity, BaseViewHolder> {
    /**
     * Stored by the second constructor, with 2 as the default. count is only held for getCount and
     * setCount.
     */
    private int shadowPisition = 2 ;
    private String count;

    public ItemImageAdapter(List<EditorDataEntity> data) {
        super(R.layout.circle_item_image, data);
    }

    public ItemImageAdapter(List<EditorDataEntity> data, int shadowPisition) {
        super(R.layout.circle_item_image, data);
        this.shadowPisition = shadowPisition ;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Replaces the backing list by reference and redraws every row.
     */
    public void setData(List<EditorDataEntity> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, EditorDataEntity item) {
        helper.getAdapterPosition();
        // Item types other than IMG, AUDIO and VIDEO leave the reused image view as it was.
        switch (item.getItemType()){
            case EditorDataEntity.IMG:
                ImageUtil.fillListImg(mContext, (ImageView) helper.getView(R.id.iv_itemimage_item), item.getUrl());
                break;
            case EditorDataEntity.AUDIO:
                // Audio rows always load the same fixed model with the theme_audio placeholder. As
                // in the video case, the result is centre-cropped at 500x500, fully disk-cached
                // and faded in.
                RequestOptions audioOption = new RequestOptions()
                        .placeholder(R.drawable.theme_audio)
                        .centerCrop()
                        .override(500,500)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .encodeQuality(90);


                final DrawableTransitionOptions audioOptions = new DrawableTransitionOptions().crossFade();
                Glide.with(mContext)
                        .load("")
                        .apply(audioOption)
                        .transition(audioOptions)  //淡入淡出
                        .into((ImageView) helper.getView(R.id.iv_itemimage_item));
                break;
            case EditorDataEntity.VIDEO:
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.theme_video)
                        .centerCrop()
                        .override(500,500)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .encodeQuality(90);
                // Unlike the IMG case, the video thumbnail is built from getPath, not getUrl. The
                // path is joined to the base with one "/" added and no slash trimming.
                String video_path = Network.FILE_SERVER_COMMON_URL + "/" + item.getPath();
                final DrawableTransitionOptions videoOptions = new DrawableTransitionOptions().crossFade();
                Glide.with(mContext)
                        .load(video_path)
                        .apply(options)
                        .transition(videoOptions)  //淡入淡出
                        .into((ImageView) helper.getView(R.id.iv_itemimage_item));

                break;
        }


    }

}
