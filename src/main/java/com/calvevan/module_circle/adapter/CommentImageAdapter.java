/*
 * Shows a comment's images in a grid, loading each one with Glide from a base url plus the item's
 * url, and as an animation when the address contains .gif. Tapping any image builds a media list
 * from every item in the adapter and passes it, with the tapped position, to the CallBackShow
 * given at construction. If that callback is null, the tap does nothing.
 */
package com.calvevan.module_circle.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.utils.Network;

import java.util.ArrayList;
import java.util.List;

public class CommentImageAdapter extends BaseQuickAdapter<EditorDataEntity, BaseViewHolder> {

    private CallBackShow callBackShow;
    /**
     * Prefix placed before each item url when the thumbnails are loaded.
     */
    private String url;

    public CommentImageAdapter(List<EditorDataEntity> data, String url, CallBackShow callBackShow) {
        super(R.layout.circle_layout_itemimage_item, data);
        this.callBackShow = callBackShow;
        this.url = url;
    }

    /**
     * Keeps the given list itself as the adapter data, with no copy, and redraws all rows.
     */
    public void setData(List<EditorDataEntity> data) {
        this.mData = data;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(final BaseViewHolder helper, EditorDataEntity item) {
        helper.getView(R.id.iv_item_shadow).setVisibility(View.GONE);
        ImageView imageView = helper.getView(R.id.iv_itemimage_item);
        String imgUrl = url + item.getUrl();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_head)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        // The .gif test matches anywhere in the address, not only at the end. Other images get
        // ?maxw=400 appended, so an item url x.jpg loads url + "x.jpg?maxw=400".
        if (imgUrl.contains(".gif")) {
            Glide.with(mContext).asGif().load(imgUrl).apply(options).into(imageView);
        } else {
            imgUrl += "?maxw=400";
            Glide.with(mContext).load(imgUrl).apply(options).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list covers all items, so the adapter position can serve as the gallery
                // index. Its paths use Network.FILE_SERVER_COMMON_URL, not the url field, and
                // carry no size suffix.
                List<LocalMedia> list = new ArrayList<LocalMedia>();
                for (int i = 0; i < mData.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(Network.FILE_SERVER_COMMON_URL+mData.get(i).getUrl());
                    list.add(localMedia);
                }
                if(callBackShow!=null){
                    callBackShow.show(list,helper.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Receives the full media list and the index of the tapped image within it.
     */
    public interface CallBackShow {
        void show(List<LocalMedia> data, int position);
    }

}
