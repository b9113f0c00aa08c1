/*
 * A vertical layout with a ViewPager taking the remaining height above a horizontally scrolling
 * strip of thumbnails. Both are fed from the media list. addMedia appends items, builds a
 * thumbnail for each and tells the pager adapter that its count changed. The adapter builds each
 * page's ImageView on demand through the item's loader. Click listeners are looked up when a page
 * is touched, so they can be set before or after media is added.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvevan.module_circle.entity.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：上面左右翻页的大图，下面一排缩略图，点缩略图翻到那一页
 */
public class ScrollGalleryView extends LinearLayout {

    public interface OnImageClickListener {
        void onClick(int position);
    }

    public interface OnImageLongClickListener {
        void onLongClick(int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout thumbnails;
    /**
     * Grows only through addMedia; page positions and thumbnail positions are both indices into
     * this list.
     */
    private final List<MediaInfo> media = new ArrayList<>();
    private int thumbnailSize = 200;
    private OnImageClickListener clickListener;
    private OnImageLongClickListener longClickListener;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // A unique id lets the view hierarchy save and restore the pager's state, which it does
        // only for views that have ids.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager whatever height the thumbnail strip leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        scroll.addView(thumbnails);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return media.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                media.get(position).getLoader().loadMedia(getContext(), image);
                // Video loaders set their own click listener in loadMedia, and adding one here
                // would replace it, so only image pages report clicks.
                if (media.get(position).getLoader().isImage()) {
                    image.setOnClickListener(v -> {
                        if (clickListener != null) clickListener.onClick(position);
                    });
                }
                image.setOnLongClickListener(v -> {
                    if (longClickListener != null) longClickListener.onLongClick(position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public ScrollGalleryView setThumbnailSize(int size) {
        // The size is read when each thumbnail is created, so it must be set before addMedia to
        // take effect.
        thumbnailSize = size;
        return this;
    }

    /** 大图的缩放交给图片本身的 fitCenter */
    public ScrollGalleryView setZoom(boolean zoom) {
        return this;
    }

    public ScrollGalleryView addOnImageClickListener(OnImageClickListener listener) {
        // Replaces any earlier listener, since only one is kept.
        clickListener = listener;
        return this;
    }

    public ScrollGalleryView addOnImageLongClickListener(OnImageLongClickListener listener) {
        longClickListener = listener;
        return this;
    }

    /** 页面用 View，不需要 FragmentManager */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            // The index is taken before add, so the first item gets 0. A thumbnail tap then
            // scrolls the pager smoothly to that page.
            final int position = media.size();
            media.add(info);
            ImageView thumbnail = new ImageView(getContext());
            info.getLoader().loadThumbnail(getContext(), thumbnail);
            thumbnail.setOnClickListener(v -> viewPager.setCurrentItem(position));
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
        }
        // Without this call the pager keeps its old count and never shows the new pages.
        viewPager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public ScrollGalleryView setCurrentItem(int position) {
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(position, false);
        return this;
    }
}
