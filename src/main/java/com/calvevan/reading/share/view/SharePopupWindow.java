/*
 * Shows a full-width bottom popup that lists share targets and sends the given content to the one
 * the user taps. init inflates the layout and builds a four-column grid, keeping only platforms
 * whose PlatformConfig entry has an app id. A tap first notifies the optional ShareInterceptor
 * with a numeric code, then shareMedia wraps the content in a web, image, video or music object
 * according to shareType and starts a ShareAction. The result, error and cancel callbacks post a
 * toast and a dismissal through the handler. While shown, the host Activity's window alpha is
 * lowered to 0.8, and every dismissal sets it back to 1.0.
 */
package com.calvevan.reading.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.reading.share.R;
import com.calvevan.reading.share.entity.ShareContentEntity;
import com.calvevan.reading.share.entity.ShareUiEntity;
import com.calvevan.reading.share.interceptor.ShareInterceptor;
import com.calvevan.reading.share.service.ShareType;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharePopupWindow extends PopupWindow {
    private Context context;
    private View view;
    private String shareType;
    /**
     * Optional hook set through setShareInterceptor; while it is null the click handler skips the
     * notification and only shares.
     */
    ShareInterceptor shareInterceptor;
    private ShareContentEntity shareContentEntity;
    /**
     * Handler() binds to the looper of the thread that builds the popup, so share callbacks run
     * their toast and dismissal on that thread.
     */
    private Handler handler = new Handler();

    /**
     * context is cast to Activity in backgroundAlpha and shareMedia, so it must be an Activity;
     * shareType is matched against the ShareType constants, and any other value shares nothing.
     */
    public SharePopupWindow(Context context, String shareType, ShareContentEntity shareContentEntity) {
        this.context = context;
        this.shareType = shareType;
        this.shareContentEntity = shareContentEntity;
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_pop_share, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // update() applies the width, height, focus and touch settings made just above to the
        // popup.
        update();
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        view.setBackgroundDrawable(dw);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions, so a transparent one is set to keep the look unchanged.
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.Animation_Design_BottomSheetDialog);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through dismissPopupWindow, which restores the window alpha before
                // dismissing.
                dismissPopupWindow();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView(){
        List<ShareUiEntity> shareUis = new ArrayList<>();
        shareUis.add(new ShareUiEntity("微信好友", SHARE_MEDIA.WEIXIN, R.mipmap.wechat));
        shareUis.add(new ShareUiEntity("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE, R.mipmap.circle));
        shareUis.add(new ShareUiEntity("QQ好友", SHARE_MEDIA.QQ, R.mipmap.friend));
        shareUis.add(new ShareUiEntity("QQ空间", SHARE_MEDIA.QZONE, R.mipmap.qzone));
        shareUis.add(new ShareUiEntity("钉钉", SHARE_MEDIA.DINGTALK, R.mipmap.dingding));
        // hide platforms that have no app id configured
        for(Iterator<ShareUiEntity> it = shareUis.iterator(); it.hasNext();){
            ShareUiEntity shareUiEntity = it.next();
            PlatformConfig.Platform platform = PlatformConfig.getPlatform(shareUiEntity.getType());
            // Removal goes through the iterator so the list can shrink while it is being walked;
            // with only WEIXIN and QQ configured, the grid shows two cells.
            if(TextUtils.isEmpty(platform.getAppid())){
                it.remove();
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // With four columns, all five targets fill one full row and put the fifth cell on a second
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        BaseQuickAdapter<ShareUiEntity, BaseViewHolder> adapter = new BaseQuickAdapter<ShareUiEntity, BaseViewHolder>
                (R.layout.layout_pop_share_item, shareUis) {
            @Override
            protected void convert(BaseViewHolder helper, ShareUiEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setImageResource(R.id.iv_icon, item.getIcon());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The interceptor runs before the share starts and cannot stop it, because
                // shareMedia is called either way.
                if(shareInterceptor!=null){
                    int shareCode = 0;
                    // position indexes the filtered shareUis, which is the list the adapter holds;
                    // WEIXIN maps to 1, WEIXIN_CIRCLE to 2, QQ to 3 and QZONE to 4, while DINGTALK
                    // keeps the default 0.
                    switch (shareUis.get(position).getType()){
                        case WEIXIN: shareCode = 1;
                            break;
                        case WEIXIN_CIRCLE: shareCode = 2;
                            break;
                        case QQ: shareCode = 3;
                            break;
                        case QZONE: shareCode = 4;
                            break;
                    }
                    shareInterceptor.share(shareCode, shareContentEntity);
                }
                shareMedia(shareUis.get(position).getType());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setShareInterceptor(ShareInterceptor shareInterceptor) {
        this.shareInterceptor = shareInterceptor;
    }

    /**
     * Overriding dismiss restores full opacity on every way the popup closes, including outside
     * touches and the back key, not only through dismissPopupWindow.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1.0f);
    }

    public void show(){
        // The popup is anchored at the bottom edge with no offset; lowering the alpha to 0.8 then
        // dims the Activity behind it.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.8f);
    }

    /**
     * runOnUiThread executes at once when already on the UI thread and otherwise queues the
     * change, so the window attributes are only touched on that thread.
     */
    public void backgroundAlpha(final float bgAlpha) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = bgAlpha;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * All four branches copy title and description into the media object, pass a null thumb when
     * the content has no thumb entity, and register shareListener; if shareType matches no branch,
     * nothing is sent and the popup stays open.
     */
    private void shareMedia(SHARE_MEDIA type){
        if(shareType.equals(ShareType.LINK)){
            UMWeb web = new UMWeb(shareContentEntity.getUrl());
            web.setTitle(shareContentEntity.getTitle());
            web.setDescription(shareContentEntity.getDes());
            web.setThumb(shareContentEntity.getThumb()!=null?shareContentEntity.getThumb().getThumb():null);
            new ShareAction((Activity) context).setPlatform(type).withMedia(web).setCallback(shareListener).share();
        }else if(shareType.equals(ShareType.BITMAP)){
            // Only the bitmap branch builds its media from getBitmap instead of the content URL.
            UMImage image = new UMImage(context, shareContentEntity.getBitmap());
            image.setTitle(shareContentEntity.getTitle());
            image.setDescription(shareContentEntity.getDes());
            image.setThumb(shareContentEntity.getThumb()!=null?shareContentEntity.getThumb().getThumb():null);
            new ShareAction((Activity) context).setPlatform(type).withMedia(image).setCallback(shareListener).share();
        }else if(shareType.equals(ShareType.VIDEO)){
            UMVideo video = new UMVideo(shareContentEntity.getUrl());
            video.setTitle(shareContentEntity.getTitle());
            video.setDescription(shareContentEntity.getDes());
            video.setThumb(shareContentEntity.getThumb()!=null?shareContentEntity.getThumb().getThumb():null);
            new ShareAction((Activity) context).setPlatform(type).withMedia(video).setCallback(shareListener).share();
        }else if(shareType.equals(ShareType.AUDIO)){
            UMusic music = new UMusic(shareContentEntity.getUrl());
            music.setTitle(shareContentEntity.getTitle());
            music.setDescription(shareContentEntity.getDes());
            music.setThumb(shareContentEntity.getThumb()!=null?shareContentEntity.getThumb().getThumb():null);
            new ShareAction((Activity) context).setPlatform(type).withMedia(music).setCallback(shareListener).share();
        }
    }

    /**
     * onStart is empty, so the popup stays open until the share reports a result, an error or a
     * cancellation.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Posting to the handler moves the toast and the dismissal onto the handler's thread,
            // whichever thread the callback arrives on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"分享成功啦", Toast.LENGTH_LONG).show();
                    dismissPopupWindow();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"分享失败啦", Toast.LENGTH_LONG).show();
                    dismissPopupWindow();
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"分享取消了", Toast.LENGTH_LONG).show();
                    dismissPopupWindow();
                }
            });
        }
    };

    private void dismissPopupWindow(){
        // dismiss() also sets the alpha back to 1.0, so the popup closes undimmed even if this
        // line is removed.
        backgroundAlpha(1.0f);
        dismiss();
    }
}
