/*
 * Shows images and videos full screen in a ScrollGalleryView. setupView reads the LocalMedia list
 * from the "images" extra and the start position from "index" (default 0). showNewgallview turns
 * each path into a full URL, wraps it in an image or video loader chosen by file type, and hands
 * the list to the gallery. A tap or long press on any item closes the screen.
 */
package com.calvevan.module_circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jess.arms.utils.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.BasicActivity;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.entity.MediaInfo;
import com.calvevan.module_circle.utils.Network;
import com.calvevan.module_circle.view.DefaultVideoLoader;
import com.calvevan.module_circle.view.MediaFileUtils;
import com.calvevan.module_circle.view.PicassoImageLoader;
import com.calvevan.module_circle.view.ScrollGalleryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片或视频大图查看
 *
 */
public class GallaryViewActivity extends BasicActivity {
    private ScrollGalleryView scrollGalleryView;
    /**
     * Filled in the same order as the images list, so the start index points to the same item in
     * both.
     */
    private List<MediaInfo> infos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallary_view;
    }

    @Override
    public void setupView() {
        scrollGalleryView = (ScrollGalleryView) findViewById(R.id.scroll_gallery_view);
        Intent intent = getIntent();
        // The "images" extra must be present; images.size() below throws on null.
        ArrayList<LocalMedia> images = (ArrayList<LocalMedia>) intent.getSerializableExtra("images");
        int index = intent.getIntExtra("index", 0);

        LogUtils.debugInfo("images:" + images.size() + "----" + images.toString());
        infos = new ArrayList<>(images.size());
        showNewgallview(images, index);
    }

    private void showNewgallview(ArrayList<LocalMedia> images, int index) {
        String imageUrl = "";
        for (LocalMedia local : images) {
            // Paths starting with "/" are appended to the file server URL as they are, and http
            // paths are used unchanged. Any other path gets a "/" in between, so "a/b.jpg" and
            // "/a/b.jpg" both become the file server URL + "/a/b.jpg".
            if (local.getPath().startsWith("/")) {
                imageUrl = Network.FILE_SERVER_COMMON_URL + local.getPath();
            } else if (local.getPath().startsWith("http")) {
                imageUrl = local.getPath();
            } else {
                imageUrl = Network.FILE_SERVER_COMMON_URL + "/" + local.getPath();
            }
            // The file type is judged from the built URL; anything not recognised as an image gets
            // a DefaultVideoLoader with the lib_update_app_update_icon resource.
            if (MediaFileUtils.isImageFileType(MediaFileUtils.getFileType(imageUrl).fileType)) {
                infos.add(MediaInfo.mediaLoader(new PicassoImageLoader(imageUrl)));
            } else {
                infos.add(MediaInfo.mediaLoader(new DefaultVideoLoader(imageUrl, R.mipmap.lib_update_app_update_icon)));
            }
        }
        // Both tap and long press close the viewer; the media list and the start position are
        // handed over last.
        scrollGalleryView
                .setThumbnailSize(300)
                .setZoom(true)
                .addOnImageClickListener(new ScrollGalleryView.OnImageClickListener() {
                    @Override
                    public void onClick(int position) {
                        finish();
                    }
                })
                .addOnImageLongClickListener(new ScrollGalleryView.OnImageLongClickListener() {
                    @Override
                    public void onLongClick(int position) {
                        finish();
                    }
                })
                .setFragmentManager(getSupportFragmentManager())
                .addMedia(infos).setCurrentItem(index);
    }

    private Bitmap toBitmap(int res) {
        return ((BitmapDrawable) getResources().getDrawable(res)).getBitmap();
    }
}
