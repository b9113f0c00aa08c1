/*
 * Exposes native Android features to web pages through a JavaScript bridge: each
 * @JavascriptInterface method takes a message from the page, usually parses its text with Gson
 * into an entity, and then opens native screens, dialogs, media pickers, sharing or stored user
 * data. init must run before any bridge call, because it binds the host activity and web view and,
 * when the host is a WebPageActivity, that page's toolbar views. Methods that receive a
 * CompletionHandler store it in the shared handler field, and later results reach the page through
 * onCallBack and setProgressData, which complete whichever handler was stored last. Bridge calls
 * arrive on a background thread, so the methods that touch views post their work with
 * runOnUiThread.
 */
package com.calvevan.webframework.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.EventBusManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.project.common.utils.UUrl;
import com.calvevan.common.res.activity.VideoPlayerActivity;
import com.calvevan.common.res.entity.CurriculumEventMusicList;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.TakeAudioParamsEntity;
import com.calvevan.common.res.entity.TakeVideoParamsEntity;
import com.calvevan.common.res.entity.VideoSelectorParamsEntity;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.common.res.qrcode.QrCodeScanActivity;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IActivitiesService;
import com.calvevan.common.res.router.service.IReadAloudService;
import com.calvevan.common.res.router.service.IReaderService;
import com.calvevan.common.res.router.service.IRecordLessonService;
import com.calvevan.common.res.router.service.ISheetTeacherService;
import com.calvevan.common.res.router.service.ITestService;
import com.calvevan.common.res.utils.AndroidDownloadManager;
import com.calvevan.common.res.utils.AndroidDownloadManagerListener;
import com.calvevan.common.res.utils.AppConfig;
import com.calvevan.common.res.utils.AppUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.SystemShareUtil;
import com.calvevan.reading.share.entity.ShareContentEntity;
import com.calvevan.reading.share.interceptor.ShareInterceptor;
import com.calvevan.reading.share.service.ShareService;
import com.calvevan.reading.share.service.ShareType;
import com.calvevan.webframework.PDFActivity;
import com.calvevan.webframework.TabPageActivity;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.entity.AnnotationImageEntity;
import com.calvevan.webframework.entity.BrowserEntity;
import com.calvevan.webframework.entity.CloseNumPageEntity;
import com.calvevan.webframework.entity.CreateCardWorkEntity;
import com.calvevan.webframework.entity.CreateJsEntity;
import com.calvevan.webframework.entity.CreateReturnRichEntity;
import com.calvevan.webframework.entity.DialogEntity;
import com.calvevan.webframework.entity.NewPageEntity;
import com.calvevan.webframework.entity.OpenBookEntity;
import com.calvevan.webframework.entity.OpenVideoEntity;
import com.calvevan.webframework.entity.PicturePreviewEntity;
import com.calvevan.webframework.entity.RefreshTabRightBtnEntity;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.entity.SetDataEntity;
import com.calvevan.webframework.entity.ShareEntity;
import com.calvevan.webframework.entity.ShowToastEntity;
import com.calvevan.webframework.entity.SourceEntity;
import com.calvevan.webframework.entity.TabPageEntity;
import com.calvevan.webframework.entity.TestOperationEntity;
import com.calvevan.webframework.entity.ToolBarEntity;
import com.calvevan.webframework.entity.VideoEventEntity;
import com.calvevan.webframework.entity.WebPageEntity;
import com.calvevan.webframework.entity.WorkSelfCheckEntity;
import com.calvevan.webframework.event.GoNativePageEvent;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.webframework.event.WebVideoFrameEvent;
import com.calvevan.webframework.view.BaseDWebView;
import com.calvevan.webframework.view.CompletionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one page, since every bridge method acts on the single activity and web view
 * that init stored.
 */
public class JsApi {
    public BaseActivity activity;
    /**
     * Overwritten by every bridge method that takes a CompletionHandler and is never cleared, so
     * if two such calls overlap, only the later one receives results through onCallBack and
     * setProgressData.
     */
    public CompletionHandler<String> handler;
    public BaseDWebView dWebView;
    /**
     * Becomes false when the last initWebPage toolbar carried a left button and true when it did
     * not, so the host can tell whether a back press should go to the page through
     * delegateBackEventH5.
     */
    public boolean isCanBack = true;
    /**
     * Holds the toolbar's menu entries from the last initWebPage; it is kept on this instance
     * because the menu popup is handed the JsApi rather than the list.
     */
    public ArrayList<ToolBarEntity.BtnmoreEntity> morebtns;
    /**
     * Names the JavaScript handler that delegateBackEventH5 calls; it stays null when the toolbar
     * has no left button.
     */
    ToolBarEntity.BtnLeftEntity btnleft;

    /**
     * These view references are filled only by init and only for a WebPageActivity host; for any
     * other host they stay null, and initWebPage skips each null view.
     */
    ImageView ivWebframeMore;
    ImageView ivWebframeBack;
    TextView tvWebframeTitle;
    CardView webframeToolbar;
    ImageView ivRightImage;
    TextView tvWebframeRightText;
    private WebPageActivity webpage;

    /**
     * Must be called before the page can use the bridge. Reading the toolbar views from the
     * WebPageActivity here lets initWebPage change them without casting the activity again.
     */
    public void init(BaseActivity activity, BaseDWebView dWebView) {
        this.activity = activity;
        this.dWebView = dWebView;
        if (activity instanceof WebPageActivity) {
            webpage = ((WebPageActivity) activity);
            webframeToolbar = webpage.webframeToolbar;
            tvWebframeTitle = webpage.tvWebframeTitle;
            ivWebframeMore = webpage.ivWebframeMore;
            ivWebframeBack = webpage.ivWebframeBack;
            ivRightImage = webpage.ivRightImage;
            tvWebframeRightText = webpage.tvWebframeRightText;
        }
    }

    @JavascriptInterface
    public void initWebPage(final Object msg) {
        // The whole configuration runs on the UI thread because it changes view visibility, text
        // and click listeners, which the bridge thread must not touch.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gson returns null for empty JSON text, and in that case the toolbar is left
                // exactly as it was.
                WebPageEntity webPageEntity = new Gson().fromJson(msg.toString(), WebPageEntity.class);
                if (webPageEntity != null) {
                    ToolBarEntity toolbar = webPageEntity.getToolbar();
                    // A missing toolbar entry and one marked invisible take the same path: the
                    // else branch hides the whole bar.
                    if (toolbar != null && toolbar.isVisible()) {
                        if (webframeToolbar != null) {
                            webframeToolbar.setVisibility(View.VISIBLE);
                        }
                        // A left button means the page wants to handle back itself, so isCanBack
                        // is cleared; without one, the default back behaviour is restored.
                        btnleft = toolbar.getBtnleft();
                        if (btnleft != null) {
                            isCanBack = false;
                        } else {
                            isCanBack = true;
                        }
                        if (ivWebframeBack != null) {
                            // The back icon always goes through the activity's onBackPressed, so
                            // the host's back handling decides whether to close the page or
                            // delegate to it.
                            ivWebframeBack.setOnClickListener(view -> activity.onBackPressed());
                        }
                        ToolBarEntity.TitleEntity titleEntity = toolbar.getTitle();
                        if (tvWebframeTitle != null) {
                            // Without a title entry the view is hidden and its text cleared, so a
                            // title from an earlier configuration does not linger.
                            if (titleEntity != null) {
                                tvWebframeTitle.setVisibility(View.VISIBLE);
                                tvWebframeTitle.setText(titleEntity.getContent());
                            } else {
                                tvWebframeTitle.setVisibility(View.GONE);
                                tvWebframeTitle.setText("");
                            }
                        }
                        morebtns = toolbar.getBtnmore();
                        if (ivWebframeMore != null) {
                            // The popup receives this JsApi, which carries the morebtns just
                            // stored.
                            if (morebtns != null) {
                                ivWebframeMore.setVisibility(View.VISIBLE);
                                ivWebframeMore.setOnClickListener(view -> JsApiUtil.showPopupMenu(JsApi.this, view));
                            } else {
                                ivWebframeMore.setVisibility(View.GONE);
                            }

                        }

                        ToolBarEntity.BtnrightEntity btnright = toolbar.getBtnright();
                        if (btnright != null) {
                            // Text and image are checked separately. A right button whose name is
                            // empty leaves the text view as it was, and one whose image is empty
                            // leaves the image view as it was, so either, both or neither may
                            // show.
                            if (tvWebframeRightText != null && !TextUtils.isEmpty(btnright.getName())) {
                                tvWebframeRightText.setVisibility(View.VISIBLE);
                                tvWebframeRightText.setText(btnright.getName());
                                // A tap calls the JavaScript handler whose name is the button's
                                // data, and the empty callback ignores whatever the page returns.
                                tvWebframeRightText.setOnClickListener(view -> dWebView.callHandler(btnright.getData(),
                                        o -> {
                                        }));
                            }

                            if (ivRightImage != null && !TextUtils.isEmpty(btnright.getImage())) {
                                ivRightImage.setVisibility(View.VISIBLE);
                                // Glide loads the image from the given address into the right-hand
                                // icon, tied to the activity's lifecycle.
                                Glide.with(activity).load(btnright.getImage()).into(ivRightImage);
                                ivRightImage.setOnClickListener(view -> dWebView.callHandler(btnright.getData(), o -> {
                                }));
                            }
                        } else {
                            // Without a right button both right-hand views are hidden, whatever an
                            // earlier call had shown.
                            if (tvWebframeRightText != null)
                                tvWebframeRightText.setVisibility(View.GONE);
                            if (ivRightImage != null)
                                ivRightImage.setVisibility(View.GONE);
                        }
                    } else {
                        if (webframeToolbar != null) {
                            webframeToolbar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Forwards a back press to the page by calling the handler named by the left button's data. It
     * does nothing before init, or when the last toolbar had no left button.
     */
    public void delegateBackEventH5() {
        if (dWebView != null && btnleft != null)
            dWebView.callHandler(btnleft.getData(), o -> {
            });
    }

    @JavascriptInterface
    public void refreshTabRightBtn(Object msg) {
        // The host must be a TabPageActivity here, because the entity's right-button list is
        // passed straight to that activity.
        RefreshTabRightBtnEntity refreshTabRightBtnEntity = new Gson().fromJson(msg.toString(), RefreshTabRightBtnEntity.class);
        TabPageActivity tabPageActivity = (TabPageActivity) activity;
        tabPageActivity.setAndRefreshTabRightBtn(refreshTabRightBtnEntity.getBtnrights());
    }

    @JavascriptInterface
    public void openNewPage(Object msg) {
        // The new page opens first. Then, for closenumpage greater than zero, the top activity is
        // checked that many times: with closenumpage 2 and two web pages on top, both are removed
        // from AppManager and finished. An iteration whose top activity is not a WebPageActivity
        // closes nothing.
        NewPageEntity newPageEntity = new Gson().fromJson(msg.toString(), NewPageEntity.class);
        WebPageActivity.openWebPage(activity, newPageEntity.isHidetoolbar(), newPageEntity.getData());
        int closenumpage = newPageEntity.getClosenumpage();
        if (closenumpage > 0) {
            for (int i = 0; i < newPageEntity.getClosenumpage(); i++) {
                final Activity TopActivity = AppManager.getAppManager().getTopActivity();
                if (TopActivity instanceof WebPageActivity) {
                    AppManager.getAppManager().removeActivity(TopActivity);
                    TopActivity.finish();
                }
            }
        }

    }

    @JavascriptInterface
    public void openTabPage(Object msg) {
        // Same flow as openNewPage, but it opens a tab page built from the entity's tab list
        // before closing up to closenumpage web pages from the top.
        TabPageEntity tabPageEntity = new Gson().fromJson(msg.toString(), TabPageEntity.class);
        TabPageActivity.openTabPage(activity, tabPageEntity.getTabs());
        int closenumpage = tabPageEntity.getClosenumpage();
        if (closenumpage > 0) {
            for (int i = 0; i < tabPageEntity.getClosenumpage(); i++) {
                final Activity TopActivity = AppManager.getAppManager().getTopActivity();
                if (TopActivity instanceof WebPageActivity) {
                    AppManager.getAppManager().removeActivity(TopActivity);
                    TopActivity.finish();
                }
            }
        }
    }

    @JavascriptInterface
    public void closeCurrPage(Object msg) {
        // finish is posted to the UI thread rather than called from the bridge thread.
        activity.runOnUiThread(() -> JsApi.this.activity.finish());
    }

    @JavascriptInterface
    public void closeAllPage(Object msg) {
        // Closes every WebPageActivity that AppManager tracks, not just the current one.
        AppManager.getAppManager().killActivity(WebPageActivity.class);
    }

    @JavascriptInterface
    public void closeNumPage(Object msg) {
        CloseNumPageEntity closeNumPageEntity = new Gson().fromJson(msg.toString(), CloseNumPageEntity.class);
        // Unlike the open methods, this loop finishes the top activity whatever its type: with num
        // 3, the top three tracked activities are each removed from AppManager and finished. A num
        // of zero or less closes nothing.
        for (int i = 0; i < closeNumPageEntity.getNum(); i++) {
            final Activity TopActivity = AppManager.getAppManager().getTopActivity();
            AppManager.getAppManager().removeActivity(TopActivity);
            TopActivity.finish();
        }
    }

    @JavascriptInterface
    public void showToast(final Object msg) {
        // Parsing and showing both happen on the UI thread, because the toast needs it.
        activity.runOnUiThread(() -> {
            ShowToastEntity showToastEntity = new Gson().fromJson(msg.toString(), ShowToastEntity.class);
            ToastUtil.show(activity, showToastEntity.getData());
        });
    }

    @JavascriptInterface
    public String getUserInfo(Object msg) {
        // Builds an object of the form {"userId":..., "token":..., "user":{...}}, taking the user
        // id and token from SpUtil.
        String userId = String.valueOf(SpUtil.getUserId());
        String token = SpUtil.getToken();
        String currentUser = SpUtil.getData("currentUser");
        // The stored currentUser value is Base64 text, so it is decoded here and then parsed as a
        // JSON object to nest under "user".
        String jsonCurrentUser = new String(Base64.decode(currentUser, Base64.DEFAULT));
        JSONObject jsonUser = new JSONObject();
        try {
            jsonUser.put("userId", userId);
            jsonUser.put("token", token);
            jsonUser.put("user", new JSONObject(jsonCurrentUser));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonUser.toString();
    }

    @JavascriptInterface
    public void selectPictures(final Object msg, CompletionHandler<String> handler) {
        // The handler is stored before the picker opens, so the upload that follows the selection
        // can complete it through onCallBack.
        this.handler = handler;
        activity.runOnUiThread(() -> {
            PictureSelectorParamsEntity entity = new Gson().fromJson(msg.toString(), PictureSelectorParamsEntity.class);
            MediaConfig.getInstance().openSelectImage(activity, entity, new MediaConfig.OnResultCallback() {
                @Override
                public void onSelected(List<LocalMedia> result) {
                    // Only the first selected image is uploaded, with the entity's platform and
                    // false as the last argument. An empty or null result uploads nothing.
                    if (result != null && result.size() > 0) {
                        JsApiUtil.uploadImage(JsApi.this, result.get(0).getPath(), entity.getPlatform(), false);
                    }
                }
            }, new MediaConfig.OnCancelCallback() {
                // Cancelling does nothing, so the stored handler is left uncompleted.
                @Override
                public void onCancel() {

                }
            });
        });
    }

    @JavascriptInterface
    public void takePicture(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        activity.runOnUiThread(() -> {
            PictureSelectorParamsEntity entity = new Gson().fromJson(msg.toString(), PictureSelectorParamsEntity.class);
            MediaConfig.getInstance().openTakePicture(activity, entity, new MediaConfig.OnResultCallback() {
                @Override
                public void onSelected(List<LocalMedia> result) {
                    if (result != null && result.size() > 0) {
                        JsApiUtil.uploadImage(JsApi.this, result.get(0).getPath(), entity.getPlatform(), false);
                    }
                }
            });
        });
    }

    @JavascriptInterface
    public void selectVideos(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        activity.runOnUiThread(() -> {
            VideoSelectorParamsEntity entity = new Gson().fromJson(msg.toString(), VideoSelectorParamsEntity.class);
            // Only the first chosen video is passed on to be compressed and uploaded; the false
            // flag matches the one the picture methods pass.
            MediaConfig.getInstance().openSelectVideo(activity, entity, result ->
                    JsApiUtil.compressVideo(JsApi.this, result.get(0).getPath(), entity.getPlatform(), false));
        });
    }

    @JavascriptInterface
    public void takeVideo(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        activity.runOnUiThread(() -> {
            TakeVideoParamsEntity entity = new Gson().fromJson(msg.toString(), TakeVideoParamsEntity.class);
            // Same as selectVideos, but the video comes from the camera recorder instead of the
            // gallery.
            MediaConfig.getInstance().openTakeVideo(activity, entity, list ->
                    JsApiUtil.compressVideo(JsApi.this, list.get(0).getPath(), entity.getPlatform(), false));
        });
    }

    @JavascriptInterface
    public void showRecordDialog(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        // Unlike the picker methods, this one opens the recorder from the bridge thread without
        // runOnUiThread. The recorder gets null as its second argument, and the saved file path is
        // uploaded with the entity's platform.
        TakeAudioParamsEntity audioParamsEntity = new Gson().fromJson(msg.toString(), TakeAudioParamsEntity.class);
        MediaConfig.getInstance().openAudioRecord(activity, null, new MediaConfig.OnAudioCallback() {
            @Override
            public void onSave(long duration, String fileName, String file) {
                JsApiUtil.uploadAudio(JsApi.this, file, audioParamsEntity.getPlatform());
            }
        });
    }

    @JavascriptInterface
    public void qiNiuSelectPictures(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        activity.runOnUiThread(() -> {
                PictureSelectorParamsEntity entity = new Gson().fromJson(msg.toString(), PictureSelectorParamsEntity.class);
                // Selection mode is forced to 1 whatever the page sent. The result goes to
                // uploadImage with an empty platform and true as the last flag, which sets these
                // methods apart from selectPictures.
                entity.setSelectionMode(1);
                MediaConfig.getInstance().openSelectImage(activity, entity, new MediaConfig.OnResultCallback() {
                    @Override
                    public void onSelected(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            JsApiUtil.uploadImage(JsApi.this, result.get(0).getPath(), "", true);
                        }
                    }
                }, new MediaConfig.OnCancelCallback() {
                    @Override
                    public void onCancel() {

                    }
                });
            }
        );
    }

    @JavascriptInterface
    public void qiNiuTakePicture(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        activity.runOnUiThread(() -> {
            PictureSelectorParamsEntity entity = new Gson().fromJson(msg.toString(), PictureSelectorParamsEntity.class);
            entity.setSelectionMode(1);
            // Same as qiNiuSelectPictures: the entity's selection mode is set to 1, and the first
            // photo is uploaded with an empty platform and the true flag.
            MediaConfig.getInstance().openTakePicture(activity, entity, new MediaConfig.OnResultCallback() {
                @Override
                public void onSelected(List<LocalMedia> result) {
                    if (result != null && result.size() > 0) {
                        JsApiUtil.uploadImage(JsApi.this, result.get(0).getPath(), "", true);
                    }
                }
            });
        });
    }

    @JavascriptInterface
    public void qiNiuSelectVideos(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        activity.runOnUiThread(() -> {
            VideoSelectorParamsEntity entity = new Gson().fromJson(msg.toString(), VideoSelectorParamsEntity.class);
            // Like selectVideos, but compressVideo gets true as its last flag; the entity's
            // platform is still passed.
            MediaConfig.getInstance().openSelectVideo(activity, entity, result ->
                    JsApiUtil.compressVideo(JsApi.this, result.get(0).getPath(), entity.getPlatform(), true));
        });
    }

    @JavascriptInterface
    public void qiNiuTakeVideo(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        activity.runOnUiThread(() -> {
            TakeVideoParamsEntity entity = new Gson().fromJson(msg.toString(), TakeVideoParamsEntity.class);
            MediaConfig.getInstance().openTakeVideo(activity, entity, list ->
                    JsApiUtil.compressVideo(JsApi.this, list.get(0).getPath(), entity.getPlatform(), true));
        });
    }

    @JavascriptInterface
    public void qiNiuShowRecordDialog(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        TakeAudioParamsEntity audioParamsEntity = new Gson().fromJson(msg.toString(), TakeAudioParamsEntity.class);
        MediaConfig.getInstance().openAudioRecord(activity, null, new MediaConfig.OnAudioCallback() {
            @Override
            public void onSave(long duration, String fileName, String file) {
                // The recording goes through uploadFileQiNiu with ".mp3" rather than uploadAudio,
                // and the page's platform value is not used.
                JsApiUtil.uploadFileQiNiu(JsApi.this, file, ".mp3");
            }
        });
    }

    @JavascriptInterface
    public void scanQrCode(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        // The scanner starts for a result with request code 1000, so the outcome returns to the
        // host activity's result callback. The handler is stored first so that result can later be
        // passed to the page.
        QrCodeScanActivity.Companion.startQrCodeScanActivityForResult(activity, 1000);
    }

    @JavascriptInterface
    public void sendEvent(Object msg) {
        SendEventEntity entity = new Gson().fromJson(msg.toString(), SendEventEntity.class);
        // Posts the page's event on the app-wide event bus, tagged with this class, so native
        // screens subscribed to WebFrameEvent receive it.
        EventBusManager.getInstance().post(new WebFrameEvent(getClass(), entity));
    }

    @JavascriptInterface
    public void showDialog(Object msg) {
        DialogEntity dialogEntity = new Gson().fromJson(msg.toString(), DialogEntity.class);
        // Only the types "progressdialog" and "alertdialog" are handled; any other type shows
        // nothing.
        if ("progressdialog".equals(dialogEntity.getType())) {
            DialogUtil.showProgressDialog(activity, dialogEntity.getTitle(), dialogEntity.getMessage());
        } else if ("alertdialog".equals(dialogEntity.getType())) {
            // Button 0 is the left (first) button and button 1 the right one, so an alert needs at
            // least two button entries.
            DialogEntity.ButtonEntity left = dialogEntity.getButtons().get(0);
            DialogEntity.ButtonEntity right = dialogEntity.getButtons().get(1);
            String message = dialogEntity.getMessage();
            // The detail is added only when the message is non-empty: a message "A" with detail
            // "B" becomes "A\nB", while an empty message stays empty and the detail is dropped.
            if (!TextUtils.isEmpty(message)) {
                message = message + "\n" + dialogEntity.getMessageDetial();
            }
            DialogUtil.showAlertDialog(activity, dialogEntity.getTitle(), message, left.getName()
                    , right.getName(), (dialog, which) -> {
                        // A button whose newpage is the string "true" opens its data as a new web
                        // page. Any other value calls the JavaScript handler named by its data and
                        // ignores the reply.
                        if ("true".equals(left.getNewpage())) {
                            WebPageActivity.openWebPage(activity, left.getData());
                        } else {
                            dWebView.callHandler(left.getData(), o -> {
                            });
                        }
                    },
                    (dialog, which) -> {
                        if ("true".equals(right.getNewpage())) {
                            WebPageActivity.openWebPage(activity, right.getData());
                        } else {
                            dWebView.callHandler(right.getData(), o -> {
                            });
                        }
                    }
            );
        }
    }

    @JavascriptInterface
    public void dismissDialog(Object msg) {
        DialogEntity dialogEntity = new Gson().fromJson(msg.toString(), DialogEntity.class);
        // Only the progress dialog can be dismissed from the page; other types are ignored.
        if ("progressdialog".equals(dialogEntity.getType())) {
            DialogUtil.dismissProgressDialog();
        }
    }

    @JavascriptInterface
    public void showShareDialog(Object msg) {
        ShareEntity entity = new Gson().fromJson(msg.toString(), ShareEntity.class);
        // Supported share types are "link", "shareclass" and "file"; any other type does nothing.
        if ("link".equals(entity.getType())) {
            ShareContentEntity contentEntity = new ShareContentEntity();
            contentEntity.setUrl(entity.getUrl());
            contentEntity.setTitle(entity.getTitle());
            contentEntity.setDes(entity.getDes());
            ShareService.getInstance().showShareDialog(activity, ShareType.LINK, contentEntity, new ShareInterceptor() {
                @Override
                public void share(int platform, @NotNull ShareContentEntity shareEntity) {
                    // The interceptor runs when a platform is chosen. Only links containing
                    // "read-share" are also recorded through the read-aloud service, and only if
                    // the router can provide it.
                    if (shareEntity.getUrl() != null && shareEntity.getUrl().contains("read-share")) {
                        IReadAloudService iService = RouterUtil.provide(IReadAloudService.class, "/readaloud/service/ReadAloudService");
                        if (iService != null) {
                            String url = shareEntity.getUrl();
                            Map<String, String> paramMap = UUrl.INSTANCE.urlSplit(url);
                            long recordId = 0;
                            // The record id comes from the link's query:
                            // "...read-share?recordid=42" gives 42. If the parameter is absent the
                            // id stays 0, and the share is still recorded with that value.
                            if (paramMap != null && paramMap.containsKey("recordid") && paramMap.get("recordid") != null) {
                                recordId = Long.parseLong(paramMap.get("recordid"));
                            }
                            //分享记录
                            iService.shareRecordAdd(activity, platform, 1, recordId, url);
                        }
                    }
                }
            });
        } else if ("shareclass".equals(entity.getType())) {
            JsApiUtil.shareClass(this, entity);
        } else if ("file".equals(entity.getType())) {
            // A file share first downloads the file, then hands the local copy to the system share
            // sheet.
            AndroidDownloadManager downloadManager = new AndroidDownloadManager(activity, entity.getUrl());
            downloadManager.setListener(new AndroidDownloadManagerListener() {
                @Override
                public void onPrepare() {
                    // The progress dialog is shown once the download prepares; both success and
                    // failure dismiss it.
                    DialogUtil.showProgressDialog(activity, "", "下载中...");
                }

                @Override
                public void onSuccess(String absPath) {
                    DialogUtil.dismissProgressDialog();
                    // The entity's title goes with the downloaded file at its absolute path.
                    SystemShareUtil.shareFile(activity, new File(absPath), entity.getTitle());
                }

                @Override
                public void onFailed(Throwable e) {
                    // A failed download only closes the dialog, and the page is not told.
                    DialogUtil.dismissProgressDialog();
                }
            });
            downloadManager.download();
        }
    }

    @JavascriptInterface
    public void picturePreview(final Object msg) {
        PicturePreviewEntity previewEntity = new Gson().fromJson(msg.toString(), PicturePreviewEntity.class);
        List<LocalMedia> list = new ArrayList<>();
        // The addresses arrive as one comma-separated string: "a.jpg,b.jpg" becomes two entries,
        // and position chooses which one the preview opens at.
        String[] urls = previewEntity.getUrls().split(",");
        for (String url : urls) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(url);
            list.add(localMedia);
        }
        MediaConfig.getInstance().picturePreview(activity, previewEntity.getPosition(), list);
    }

    @JavascriptInterface
    public void toggleSoftInput(Object msg) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is showing.
        // HIDE_NOT_ALWAYS leaves it open only if it was shown by force.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @JavascriptInterface
    public void openBrowser(Object msg) {
        BrowserEntity browserEntity = new Gson().fromJson(msg.toString(), BrowserEntity.class);
        // The address is opened with ACTION_VIEW, so the system picks a handler such as an
        // external browser.
        Uri uri = Uri.parse(browserEntity.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void logout(Object msg) {
        // The message is ignored, and logout is delegated entirely to AppUtil.
        AppUtil.appLogout();
    }

    @JavascriptInterface
    public void testOperation(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        TestOperationEntity entity = new Gson().fromJson(msg.toString(), TestOperationEntity.class);
        // The type selects the action: "testStart" opens an exercise with the book, activity,
        // reading, task and release ids, and "testRecord" opens the report for a test record id.
        // Other types, or a missing test service, do nothing, yet the handler is still stored.
        ITestService iService = RouterUtil.provide(ITestService.class);
        //开始测试
        if (iService != null && "testStart".equals(entity.getType())) {
            iService.startExerciseActivity(activity, entity.getBookId(), entity.getActivityId(), entity.getReadingId(), entity.getTaskId(), entity.getReleaseId());
        }
        //查看测试报告
        if (iService != null && "testRecord".equals(entity.getType())) {
            iService.startExerciseReportActivity(activity, entity.getTestRecordId());
        }
    }

    @JavascriptInterface
    public void openBook(Object msg) {
        //打开书籍阅读
        OpenBookEntity entity = new Gson().fromJson(msg.toString(), OpenBookEntity.class);
        // The reader is reached through the router, so if no reader service is available the call
        // is silently ignored.
        IReaderService iService = RouterUtil.provide(IReaderService.class);
        if (iService != null) {
            iService.openBook(activity, entity.getBookId(), entity.getFormatType(), entity.getBookUrl());
        }
    }

    /**
     * Accepted by the bridge but does nothing.
     */
    @JavascriptInterface
    public void openBookByInk(Object msg) {
    }

    @JavascriptInterface
    public void stuWorkSelfCheck(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        WorkSelfCheckEntity entity = new Gson().fromJson(msg.toString(), WorkSelfCheckEntity.class);
        // The student check passes the work, release, task, status, index, receiver and image
        // data; with no activities service nothing happens.
        IActivitiesService iActivitiesService = RouterUtil.provide(IActivitiesService.class);
        if(iActivitiesService != null) {
            iActivitiesService.workSelfCheckStu(activity, entity.getWorkId(), entity.getReleaseId(),
                    entity.getTaskId(), entity.getStatus(), entity.getIndex(), entity.getReceiverId(),
                    entity.getImageArray());
        }
    }
    @JavascriptInterface
    public void teaWorkSelfCheck(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        WorkSelfCheckEntity entity = new Gson().fromJson(msg.toString(), WorkSelfCheckEntity.class);
        // The teacher variant sends a user id instead of status, receiver and images.
        IActivitiesService iActivitiesService = RouterUtil.provide(IActivitiesService.class);
        if(iActivitiesService != null) {
            iActivitiesService.workSelfCheckTea(activity,entity.getUserId(), entity.getWorkId(), entity.getReleaseId(),
                    entity.getTaskId(), entity.getIndex());
        }
    }

    @JavascriptInterface
    public void openVideo(Object msg) {
        OpenVideoEntity entity = new Gson().fromJson(msg.toString(), OpenVideoEntity.class);
        // An empty address never starts the player; a toast is shown instead.
        if (!TextUtils.isEmpty(entity.getUrl())){
            VideoPlayerActivity.startActivity(activity, entity.getUrl(), entity.getTitle());
        }else {
            ToastUtil.show(activity,"视频地址为空");
        }
    }

    @JavascriptInterface
    public void openAudio(Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        // The whole parsed music list goes into the bundle as a Serializable under
        // "curriculumAudio" for the course-play route.
        CurriculumEventMusicList entity = new Gson().fromJson(msg.toString(), CurriculumEventMusicList.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("curriculumAudio", entity);
        RouterUtil.navigation(activity, "/curriculum/CurriculumCoursePlay", bundle);
    }

    @JavascriptInterface
    public void goIndex(Object msg) {
        // Navigates to the correction screen, then finishes the current page so it is removed from
        // the back stack.
        String path = "/composition/CapacityCorrectActivity";
        RouterUtil.navigation(activity, path);
        activity.finish();
    }

    @JavascriptInterface
    public void toModify(Object msg,CompletionHandler<String> handler) {
        this.handler = handler;
        CreateJsEntity entity = new Gson().fromJson(msg.toString(), CreateJsEntity.class);
        Bundle bundle = new Bundle();
        // The whole entity is stored under the key "articleId", not a single id; the current page
        // then closes.
        bundle.putSerializable("articleId", entity);
        RouterUtil.navigation(activity, "/composition/ConfirmSubmitActivity", bundle);
        activity.finish();
    }

    @JavascriptInterface
    public void updateUserInfo(Object msg,CompletionHandler<String> handler) {
        this.handler = handler;
        // The handler is stored before the refresh so its result can reach the page through
        // onCallBack.
        JsApiUtil.updateUserInfo(this);
    }

    @JavascriptInterface
    public void setData(final Object msg) {
        SetDataEntity entity = new Gson().fromJson(msg.toString(), SetDataEntity.class);
        // Stores a page-supplied key and value through SpUtil, where getData and the native code
        // can read them.
        SpUtil.setData(entity.getKey(), entity.getValue());
    }

    @JavascriptInterface
    public String getData(Object msg) {
        // Unlike setData, the message is used as the key itself, without JSON parsing.
        return SpUtil.getData(msg.toString());
    }

    @JavascriptInterface
    public void openSource(Object msg) {
        SourceEntity entity = new Gson().fromJson(msg.toString(), SourceEntity.class);
        // A type containing "pdf" (for example "pdf") opens the PDF viewer; any other or missing
        // type opens a web page with true as the first argument, as openNewPage passes for a
        // hidden toolbar.
        if (entity.getType() != null && entity.getType().contains("pdf")) {
            PDFActivity.Companion.startActivity(activity, entity.getData(), entity.getEvent());
        } else {
            WebPageActivity.openWebPage(activity, true, entity.getData(), entity.getEvent());
        }
    }

    @JavascriptInterface
    public void openHdtlPage(Object msg) {
        Bundle bundle = new Bundle();
        // The current user id is passed as a string under "userId".
        bundle.putString("userId", String.valueOf(SpUtil.getUserId()));
        RouterUtil.navigation(activity, "/taolun/MainTaolunActivity", bundle);
    }

    @JavascriptInterface
    public void createCardWork(Object msg) {
        // The entity's fields go into the bundle for the teacher sheet screen, and then up to
        // closenumpage WebPageActivity instances are closed from the top, as in openNewPage.
        CreateCardWorkEntity entity = new Gson().fromJson(msg.toString(), CreateCardWorkEntity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("subjectId", entity.getSubjectId());
        bundle.putInt("moduleType", entity.getModuleType());
        bundle.putString("navigationCode", entity.getNavigationCode());
        bundle.putString("navigationName", entity.getNavigationName());
        RouterUtil.navigation(activity, "/sheetteacher/TeacherSheetActivity", bundle);
        int closenumpage = entity.getClosenumpage();
        if (closenumpage > 0) {
            for (int i = 0; i < closenumpage; i++) {
                final Activity TopActivity = AppManager.getAppManager().getTopActivity();
                if (TopActivity instanceof WebPageActivity) {
                    AppManager.getAppManager().removeActivity(TopActivity);
                    TopActivity.finish();
                }
            }
        }
    }

    @JavascriptInterface
    public String getCardWorkData(Object msg) {
        // Returns the sheet service's data directly to JavaScript, or an empty string when the
        // router cannot provide the service.
        ISheetTeacherService iService = RouterUtil.provide(ISheetTeacherService.class);
        if (iService != null) {
            return iService.getCardWorkData();
        }
        return "";
    }

    @JavascriptInterface
    public void goNativePage(Object msg) {
        // The message is parsed straight into the event type and posted, so its JSON fields must
        // match GoNativePageEvent.
        GoNativePageEvent goNativePageEntity = new Gson().fromJson(msg.toString(), GoNativePageEvent.class);
        EventBusManager.getInstance().post(goNativePageEntity);
    }

    @JavascriptInterface
    public void annotationImage(final Object msg, CompletionHandler<String> handler) {
        this.handler = handler;
        // The progress dialog is shown before parsing, so it is already visible while
        // JsApiUtil.annotationImage works.
        DialogUtil.showProgressDialog(activity, "请稍等", "正在加载...");
        AnnotationImageEntity entity = new Gson().fromJson(msg.toString(), AnnotationImageEntity.class);
        JsApiUtil.annotationImage(this, entity);
    }

    @JavascriptInterface
    public void openRecordLesson(final Object msg, CompletionHandler<String> handler) {
        // Unlike the other asynchronous methods, this one completes the passed handler directly
        // from the service callback and leaves the shared handler field unchanged.
        IRecordLessonService iService = RouterUtil.provide(IRecordLessonService.class);
        if (iService != null) {
            iService.openRecordLesson(data -> {
                handler.complete(data);
            }, true, true);
        }
    }

    @JavascriptInterface
    public void openStudentWorkList(Object msg) {
        // Navigation here uses no activity context, and the message is ignored.
        RouterUtil.navigation("/work/Work");
    }
    @JavascriptInterface
    public void openTeacherRecordLesson(Object msg) {
        // Rather than opening a screen itself, this posts a fixed "openTeacherRecordLesson" event
        // for a subscriber to handle.
        WebFrameEvent event = new WebFrameEvent(getClass(), new SendEventEntity("openTeacherRecordLesson"));
        EventBusManager.getInstance().post(event);
    }

    @JavascriptInterface
    public String getHeEduInfo(Object msg) {
        JSONObject heEduJson = new JSONObject();
        try {
            // isHeEduLogin is "2" when the stored user has an empty password and "1" otherwise.
            // userType and appToken come from SpUtil, and type is always "2".
            if (TextUtils.isEmpty(SpUtil.getUser().getPassword())) {
                heEduJson.put("isHeEduLogin", "2");
            } else {
                heEduJson.put("isHeEduLogin", "1");
            }
            String userType = SpUtil.getData("userType");
            String appToken = SpUtil.getData("appToken");
            heEduJson.put("userType", userType);
            heEduJson.put("appToken", appToken);
            heEduJson.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return heEduJson.toString();
    }

    @JavascriptInterface
    public void changeUserHead(Object msg,CompletionHandler<String> handler) {
        // When AppConfig.isOtherLogin is set, neither the handler is stored nor the avatar flow
        // started, so this call never answers the page.
        if (!AppConfig.isOtherLogin) {
            this.handler = handler;
            JsApiUtil.updateAvatar();
        }
    }

    @JavascriptInterface
    public void terminalVideoPlayer(Object msg) {
        // Wraps the video command in a WebVideoFrameEvent tagged with this class and posts it on
        // the event bus.
        VideoEventEntity entity = new Gson().fromJson(msg.toString(), VideoEventEntity.class);
        WebVideoFrameEvent event = new WebVideoFrameEvent(getClass(),entity);
        EventBusManager.getInstance().post(event);
    }

    @JavascriptInterface
    public void richTextEditor(Object msg,CompletionHandler<String> handler){
        CreateReturnRichEntity entity = new Gson().fromJson(msg.toString(), CreateReturnRichEntity.class);
        Bundle bundle = new Bundle();
        // A null entity, as from empty JSON, still opens the editor, just without title or
        // content.
        if (null!=entity){
            bundle.putString("title", entity.getProductName());
            bundle.putString("content", entity.getProductContent());
        }
        this.handler= handler;
        RouterUtil.navigation(activity, "/circle/RichEditText/Activity", bundle);
    }

    /**
     * Completes the handler stored by the most recent asynchronous bridge call, or does nothing if
     * none was stored. The handler is kept afterwards, so a later result would go to the same
     * call.
     */
    public void onCallBack(String data) {
        if (handler != null) {
            handler.complete(data);
        }
    }

    /**
     * Sends progress to the same stored handler without completing it, so the page can see
     * progress before onCallBack delivers the final result.
     */
    public void setProgressData(String data) {
        if (handler != null) {
            handler.setProgressData(data);
        }
    }

}
