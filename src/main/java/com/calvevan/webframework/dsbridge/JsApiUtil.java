/*
 * Runs native work that the web page asks for through the JsApi bridge and reports results back
 * through jsApi.handler.complete. The work covers a toolbar popup menu, image annotation, image,
 * video and audio uploads, a user-profile refresh and a class-invite share image. Server uploads
 * make two requests: the first fetches an upload URL and the second posts multipart files to it.
 * Qiniu uploads first fetch a token and then send the file straight to Qiniu storage. Every method
 * reads shared state from the JsApi it is given (activity, handler, morebtns, dWebView). Progress
 * dialogs are opened in one method and closed in another, so compressVideo must run before
 * uploadVideo or uploadFileQiNiu for their dismiss calls to close its dialog.
 */
package com.calvevan.webframework.dsbridge;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jess.arms.integration.EventBusManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.entity.ResultEntity;
import com.project.common.base.entity.UserEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.part.HttpPart;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.entity.QiniuVideoTokenEntity;
import com.calvevan.common.res.entity.ServerUploadResultEntity;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.common.res.utils.ApiUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.common.res.utils.IUploadFileListener;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.common.res.utils.SizeUtil;
import com.calvevan.common.res.utils.UploadFileUtils;
import com.calvevan.reading.share.entity.ShareContentEntity;
import com.calvevan.reading.share.entity.ThumbEntity;
import com.calvevan.reading.share.service.ShareService;
import com.calvevan.reading.share.service.ShareType;
import com.calvevan.webframework.R;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.entity.AnnotationImageEntity;
import com.calvevan.webframework.entity.ShareEntity;
import com.calvevan.webframework.entity.ToolBarEntity;
import com.calvevan.webframework.event.UpdateAvatarEvent;
import com.calvevan.webframework.event.UpdateUserInfoEvent;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no state of its own. Each path that returns a result checks that
 * jsApi.handler is not null before calling complete, so a missing handler silently drops the
 * result.
 */
public class JsApiUtil {

    /**
     * 显示更多菜单
     *
     * @param view
     */
    public static void showPopupMenu(final JsApi jsApi, View view) {
        // A null or empty button list returns before any PopupMenu is built, so an empty menu is
        // never shown.
        if(jsApi.morebtns == null || jsApi.morebtns.size() ==0){
            return;
        }
        PopupMenu popupMenu = new PopupMenu(jsApi.activity, view);
        Menu menu = popupMenu.getMenu();
        for (int i = 0, j = jsApi.morebtns.size(); i < j; i++) {
            // Each button's list position is used as both its item id and its order. For example,
            // the third button gets id 2 and is looked up again with get(2) on click, which holds
            // only while morebtns stays the same between showing the menu and the click.
            menu.add(Menu.NONE, i, i, jsApi.morebtns.get(i).getName());
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            //点击事件
            ToolBarEntity.BtnmoreEntity moreEntity = jsApi.morebtns.get(item.getItemId());
            // When newpage is set, data is passed to WebPageActivity together with the
            // hide-toolbar flag. Otherwise data is used as the name of a JavaScript handler in the
            // current page, and its return value is dropped by the empty onValue.
            if (moreEntity.getNewpage()) {
                //新开页面
                WebPageActivity.openWebPage(jsApi.activity, moreEntity.isHidetoolbar(), moreEntity.getData());
            } else {
                //返回页面
                jsApi.dWebView.callHandler(moreEntity.getData(), new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {

                    }
                });
            }
            // Returning true marks the click as consumed.
            return true;
        });
        popupMenu.show();
    }

    /**
     * Steps run in a fixed order: download the image to a local file, open the annotation editor
     * on it, upload the edited file to the xuetang server, then send the result list to the page
     * as JSON. Cancelling the editor sends the literal string "cancel" instead.
     */
    public static void annotationImage(final JsApi jsApi, final AnnotationImageEntity entity) {
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {

            @Override
            public String doInBackground() throws Throwable {
                if (!TextUtils.isEmpty(entity.getImageUrl())) {
                    // Glide's submit().get() blocks until the download finishes, so it has to run
                    // in this background step and not on the main thread. The path returned is the
                    // local file Glide produced.
                    File file = Glide.with(jsApi.activity).asFile().load(entity.getImageUrl()).submit().get();
                    return file.getAbsolutePath();
                }
                // An empty URL gives an empty path, and the editor is still opened with the text
                // alone.
                return "";
            }

            @Override
            public void onFinish(String filePath) {
                // Both onFinish and onError dismiss the progress dialog, so the dialog is closed
                // whichever way the download step ends.
                DialogUtil.dismissProgressDialog();
                MediaConfig.getInstance().openAnnotationImage(jsApi.activity, new AnnotationImageParamsEntity(entity.getText(), filePath), new MediaConfig.OnCommonCallback() {

                    @Override
                    public void onSuccess(String filePath) {
                        ArrayList<String> fileList = new ArrayList<>();
                        fileList.add(filePath);
                        UploadFileUtils.uploadMutiFileXueTang(jsApi.activity, fileList, true, new IUploadFileListener() {
                            @Override
                            public void onFileResult(List<ServerUploadResultEntity> serverUploadResultEntities) {
                                if(serverUploadResultEntities !=null && serverUploadResultEntities.size()>0){
                                    // The edited file is deleted only after a non-empty result
                                    // list comes back; on an error or an empty result it stays on
                                    // disk.
                                    FileUtils.deleteFile(fileList.get(0));
                                    Gson gson = new Gson();
                                    String json = gson.toJson(serverUploadResultEntities);
                                    if (jsApi.handler != null) {
                                        jsApi.handler.complete(json);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An upload error is shown only as a toast, and the page's handler
                                // receives nothing on this path.
                                ToastUtil.show(jsApi.activity, e.getMessage());
                            }
                        });

                    }
                }, () -> {
                    if (jsApi.handler != null) {
                        // This second callback runs when the editor is cancelled, letting the page
                        // tell a cancel apart from a JSON result.
                        jsApi.handler.complete("cancel");
                    }
                });

            }

            @Override
            public void onError(Throwable t) {
                DialogUtil.dismissProgressDialog();
                ToastUtil.show(jsApi.activity, "加载失败，请重试");
            }
        });
    }


    /**
     * 上传视频
     */
    public static void compressVideo(JsApi jsApi, String videoPath, String uploadType, boolean qiniu) {
        // No compression happens here. The dialog is shown first, then the file is sent unchanged
        // either to Qiniu under a ".mp4" suffix or to the app server, and those methods dismiss
        // the dialog in their result and error callbacks.
        DialogUtil.showProgressDialog(jsApi.activity,"","视频上传中...");
        if(qiniu){
            uploadFileQiNiu(jsApi, videoPath, ".mp4");
        }else {
            uploadVideo(jsApi, videoPath, uploadType);
        }

    }

    /**
     * 上传图片
     *
     * @param path       图片路径
     * @param uploadType 上传到的平台：空或 reading、xuetang
     * @param qiniu      是否直接上传七牛
     */
    public static void uploadImage(JsApi jsApi, String path, String uploadType, boolean qiniu) {
        if (qiniu) {
            DialogUtil.showProgressDialog(jsApi.activity, "", "图片上传中...");
            // 七牛按文件原来的后缀保存
            String name = new File(path).getName();
            // The suffix is taken from the last dot, so "clip.a.png" gives ".png". A name with no
            // dot, such as "photo", falls back to ".jpg".
            int dot = name.lastIndexOf('.');
            uploadFileQiNiu(jsApi, path, dot >= 0 ? name.substring(dot) : ".jpg");
        } else {
            // 选的是原图，上传后不删除
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(path);
            // The compress path is set to the original path because uploadMutiImage reads
            // getCompressPath for each file. This path shows no progress dialog.
            localMedia.setCompressPath(path);
            List<LocalMedia> selectList = new ArrayList<>();
            selectList.add(localMedia);
            uploadMutiImage(jsApi, selectList, uploadType);
        }
    }

    /**
     * 上传多张图片
     *
     * @param selectList
     */
    public static void uploadMutiImage(final JsApi jsApi, final List<LocalMedia> selectList, String uploadType) {
        Observable observable = null;
        // An empty uploadType or "reading" selects the reading upload-URL endpoint, and "xuetang"
        // selects the other one. The same choice appears in uploadVideo and uploadAudio.
        if (TextUtils.isEmpty(uploadType) ||
                "reading".equals(uploadType)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrlReading();
        }else if("xuetang".equals(uploadType)){
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrl();
        }

        // The first request only fetches the URL to post to. The file upload starts only when that
        // URL is non-null.
        HttpManager.getInstance().doHttpRequest(jsApi.activity, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                if (result != null) {
                    List<MultipartBody.Part> partList = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        // Every image becomes its own part under the same form field "file", in
                        // selection order, so all of them go in a single multipart request.
                        MultipartBody.Part part = HttpPart.getImagePart(localMedia.getCompressPath(), "file");
                        partList.add(part);
                    }
                    Observable<List<ServerUploadResultEntity>> observableUpload = ApiUtil.getApiService(jsApi.activity).uploadFilesWithParts(result, partList);
                    HttpManager.getInstance().doHttpUpload(jsApi.activity, observableUpload, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> entities) {
                            // The result list is serialized by Gson into a JSON array string. A
                            // null or empty list sends nothing to the page.
                            if (entities != null && entities.size() > 0) {
                                Gson gson = new Gson();
                                String json = gson.toJson(entities);
                                if (jsApi.handler != null) {
                                    jsApi.handler.complete(json);
                                }
                            }

                        }
                    });
                }
            }
        },true );


    }

    /**
     * 上传视频
     *
     * @param path
     */
    public static void uploadVideo(final JsApi jsApi, final String path,String uploadType) {
        //文件上传
        Observable observable = null;
        if (TextUtils.isEmpty(uploadType) ||
                "reading".equals(uploadType)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrlReading();
        }else if("xuetang".equals(uploadType)){
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrl();
        }

        HttpManager.getInstance().doHttpRequest(jsApi.activity, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String urlPath) {
                if (urlPath != null) {
                    // The video goes up as a single "file" part built by the same helper used for
                    // images.
                    MultipartBody.Part part = HttpPart.getImagePart(path, "file");
                    Observable<List<ServerUploadResultEntity>> observableUpload = ApiUtil.getApiService(jsApi.activity)
                            .uploadFile(urlPath,part);
                    HttpManager.getInstance().doHttpUpload(jsApi.activity, observableUpload, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> entities) {
                            if (entities != null && entities.size()>0) {
                                Gson gson = new Gson();
                                String json = gson.toJson(entities);
                                if (jsApi.handler != null) {
                                    jsApi.handler.complete(json);
                                }
                            }
                            // Whatever list the server returns, the dialog from compressVideo is
                            // dismissed and the local file is deleted on a separate thread. Both
                            // error callbacks below do the same, so the file is removed after a
                            // finished upload or a failed request.
                            DialogUtil.dismissProgressDialog();
                            new Thread(() -> FileUtils.deleteFile(path)).start();
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            DialogUtil.dismissProgressDialog();
                            new Thread(() -> FileUtils.deleteFile(path)).start();
                        }
                    },false);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                DialogUtil.dismissProgressDialog();
                new Thread(() -> FileUtils.deleteFile(path)).start();
            }
        });
    }

    /**
     * 七牛直接上传视频
     * @param path
     * @param postfix
     */

    public static void uploadFileQiNiu(JsApi jsApi, String path, String postfix){
        // The token request sends the stored user id and the suffix. Its response supplies the
        // storage key (getFileName), the upload token and the CDN URL that is later sent back to
        // the page.
        Observable<ResultEntity<QiniuVideoTokenEntity>> observableToken = ApiUtil.getApiService(jsApi.activity)
                .getActivityQiniuToken(SpUtil.getUserId(),postfix);
        HttpManager.getInstance().doHttpRequest(jsApi.activity, observableToken, new HttpOnNextListener<QiniuVideoTokenEntity>() {
            @Override
            public void onNext(QiniuVideoTokenEntity qiniuVideoTokenEntity) {
                if(qiniuVideoTokenEntity != null){
                    DialogUtil.dismissProgressDialog();
                    // The indeterminate dialog is replaced by a horizontal bar with a maximum of
                    // 100. The UploadOptions progress callback scales Qiniu's 0.0–1.0 fraction
                    // onto it by truncation, so 0.375 shows as 37.
                    ProgressDialog progressDialog =  DialogUtil.showHorizontalProgressDialog(jsApi.activity, "文件上传中...", 100);
                    // Connect and response timeouts are both 60 seconds, and HTTPS is used for the
                    // transfer.
                    Configuration config = new Configuration.Builder()
                            // 设置连接超时时间，单位为（秒）
                            .connectTimeout(60)
                            .useHttps(true)
                            .responseTimeout(60)
                            .build();

                    // 通过构造的Configuration对象创建UploadManager对象
                    UploadManager uploadManager = new UploadManager(config,3);
                    // The file is stored under the key the server chose, not under its local name.
                    uploadManager.put(new File(path), qiniuVideoTokenEntity.getFileName(),
                            qiniuVideoTokenEntity.getUpToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            DialogUtil.dismissProgressDialog();
                            if(info.isOK()){
                                try {
                                    // On success, a fileCDNUrl field is added to the Qiniu
                                    // response object and the whole object goes to the page as a
                                    // string. If put throws a JSONException, it is only printed
                                    // and the page gets nothing. The local file is not deleted on
                                    // success.
                                    response.put("fileCDNUrl",qiniuVideoTokenEntity.getFileCDNUrl());
                                    if (jsApi.handler != null) {
                                        jsApi.handler.complete(response.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                // Failure feedback is posted to the UI thread. Confirming calls
                                // uploadFileQiNiu again with the same arguments, which fetches a
                                // fresh token before uploading. Declining deletes the local file
                                // on a background thread.
                                jsApi.activity.runOnUiThread(() -> {
                                    ToastUtil.show(jsApi.activity, info.error);
                                    DialogUtil.showAlertDialog(jsApi.activity,"","上传失败，是否重新上传？","确定","取消",(dialog, which) -> uploadFileQiNiu(jsApi, path, postfix),(dialog, which) -> new Thread(() -> FileUtils.deleteFile(path)).start());
                                });

                            }
                        }
                    }, new UploadOptions(null, null, false, (key, percent) -> progressDialog.setProgress((int)(percent*100)),null));
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                DialogUtil.dismissProgressDialog();
                // A failed token request offers the same retry-or-delete choice as a failed
                // upload.
                DialogUtil.showAlertDialog(jsApi.activity,"","上传失败，是否重新上传？","确定","取消",(dialog, which) -> uploadFileQiNiu(jsApi, path, postfix),(dialog, which) -> new Thread(() -> FileUtils.deleteFile(path)).start());
            }
        });
    }

    /**
     * 上传录音
     *
     * @param path
     */
    public static void uploadAudio(final JsApi jsApi, final String path, String uploadType) {
        Observable observable = null;
        if (TextUtils.isEmpty(uploadType) ||
                "reading".equals(uploadType)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrlReading();
        }else if("xuetang".equals(uploadType)){
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrl();
        }
        // Unlike uploadVideo, this method opens its own progress dialog before the first request,
        // and its callbacks below close it.
        DialogUtil.showProgressDialog(jsApi.activity, "", "音频上传中...");
        HttpManager.getInstance().doHttpRequest(jsApi.activity, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String urlPath) {
                if (urlPath != null) {
                    MultipartBody.Part part = HttpPart.getImagePart(path, "file");
                    Observable<List<ServerUploadResultEntity>> observableUpload = ApiUtil.getApiService(jsApi.activity)
                            .uploadFile(urlPath,part);
                    HttpManager.getInstance().doHttpUpload(jsApi.activity, observableUpload, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> entities) {
                            if (entities != null && entities.size()>0) {
                                Gson gson = new Gson();
                                String json = gson.toJson(entities);
                                if (jsApi.handler != null) {
                                    jsApi.handler.complete(json);
                                }
                            }
                            // As with video, the local recording is deleted on a separate thread
                            // after the upload result and after either error.
                            DialogUtil.dismissProgressDialog();
                            new Thread(() -> FileUtils.deleteFile(path)).start();

                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            DialogUtil.dismissProgressDialog();
                            new Thread(() -> FileUtils.deleteFile(path)).start();
                        }
                    },false);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                DialogUtil.dismissProgressDialog();
                new Thread(() -> FileUtils.deleteFile(path)).start();
            }
        });
    }

    /**
     * 更新用户信息
     */
    public static void updateUserInfo(JsApi jsApi) {
        //更新用户信息
        //请求数据
        Observable<ResultEntity<UserEntity>> observable = ApiUtil.getApiService(jsApi.activity)
                .getUserDetail(SpUtil.getUserId());
        HttpManager.getInstance().doHttpRequest(jsApi.activity, observable, new HttpOnNextListener<UserEntity>() {
            @Override
            public void onNext(UserEntity userEntity) {
                // The password from the stored user is copied onto the fetched user before saving,
                // so replacing the stored object keeps that password.
                userEntity.setPassword(SpUtil.getUser().getPassword());
                SpUtil.setUser(userEntity);
                SpUtil.setTermId(userEntity.getTermId());
                // Only the first role in the list is kept as the current role id.
                SpUtil.setRoleId(userEntity.getRoleList().get(0).getId());
                SpUtil.setData("userName", userEntity.getName());
                if (jsApi.handler != null) {
                    // The page receives the fixed string "success" only after every stored value
                    // above has been written.
                    jsApi.handler.complete("success");
                }
                // getClass() runs inside the anonymous listener, so the event carries that
                // listener's class, whereas updateAvatar passes JsApiUtil.class.
                EventBusManager.getInstance().post(new UpdateUserInfoEvent(getClass()));

            }
        }, true);
    }

    /**
     * 班级邀请二维码分享
     *
     * @param entity
     */
    public static void shareClass(final JsApi jsApi, ShareEntity entity) {
        // The layout is inflated with no parent and is never attached to a window; it exists only
        // to be drawn into a bitmap.
        View rootView = LayoutInflater.from(jsApi.activity).inflate(R.layout.layout_share_class, null, false);
        TextView tvTitle = rootView.findViewById(R.id.tv_share_title);
        ImageView ivImage = rootView.findViewById(R.id.iv_share_image);
        TextView tvClassCode = rootView.findViewById(R.id.tv_share_classcode);
        TextView tvSchoolName = rootView.findViewById(R.id.tv_share_schoolname);
        tvTitle.setText(entity.getTitle());
        tvClassCode.setText(entity.getClassCode());
        tvSchoolName.setText(entity.getSchoolName());

        //base64转bitmap
        String strBase64 = entity.getData();
        // getData must contain at least one comma; the piece after the first comma is
        // Base64-decoded, as with a data-URI header followed by its payload.
        String[] strArr = strBase64.split(",");
        byte[] decodedString = Base64.decode(strArr[1], Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        ivImage.setImageBitmap(image);



        // A detached view has no size until measure and layout are called by hand. The EXACTLY
        // specs fix it at 285 by 458 dp whatever the content, and getWidth and getHeight are
        // non-zero only after layout, which createBitmap needs.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(SizeUtil.dp2px(285),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                SizeUtil.dp2px(458), View.MeasureSpec.EXACTLY));
        rootView.layout(0, 0, rootView.getMeasuredWidth(),
                rootView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white before drawing, so transparent areas of the layout come out
        // white in the shared image.
        canvas.drawColor(Color.WHITE);
        rootView.draw(canvas);
        ShareContentEntity shareContentEntity = new ShareContentEntity();
        shareContentEntity.setBitmap(bitmap);
        // The same bitmap serves as both the shared content and the source of its thumbnail.
        ThumbEntity thumbEntity = new ThumbEntity(jsApi.activity, bitmap);
        shareContentEntity.setThumb(thumbEntity);
        ShareService.getInstance().showShareDialog(jsApi.activity, ShareType.BITMAP, shareContentEntity);
    }

    /**
     * 更新头像
     */
    public static void updateAvatar() {
        // Only posts an event naming JsApiUtil.class as the sender. There is no network call and
        // no handler completion, so the page receives no reply from this method.
        EventBusManager.getInstance().post(new UpdateAvatarEvent(JsApiUtil.class));
    }

}
