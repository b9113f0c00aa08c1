/*
 * Uploads media chosen in the editor either to Qiniu cloud storage or to a file server at a stored
 * address, writes the returned addresses into the EditorDataEntity, and later turns a list of
 * entities into HTML. The Qiniu path first requests an upload token that carries the storage key,
 * shows a progress dialog and then puts the file. The server path posts the file to the address
 * that getUploadUrl saved under "fileUploadUrl", so getUploadUrl must succeed before
 * uploadMediaFile is used. Each path fills the entity through its own packageData overload before
 * calling the success listener, and each failure shows a ReplyUpdateDialog whose callback restarts
 * the whole upload.
 */
package com.calvevan.module_circle.utils;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.jess.arms.base.BaseActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.part.HttpPart;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.entity.QiniuVideoTokenEntity;
import com.calvevan.common.res.utils.ApiUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ServerUploadResultEntity;
import com.calvevan.module_circle.entity.UploadEntity;
import com.calvevan.module_circle.fragment.ReplyUpdateDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

public class MediaUploadUtil {

    /**
     * Called after packageData has already written the remote addresses into the entity, so the
     * listener can read them at once; it receives the same entity instance that was passed in,
     * together with the media type.
     */
    public interface UploadSuccessListener {
        void onUploadSuccess(int mediaType,EditorDataEntity editorDataEntity);
    }

    /**
     * 编辑器中编组文件对应类型
     */
    public static final int MEDIA_TYPE_IMAGE = 1001;
    public static final int MEDIA_TYPE_AUDIO = 1002;
    public static final int MEDIA_TYPE_VIDEO = 1003;


    /**
     * Returns the extension with its dot, taken from the last '.', e.g. "dir/photo.v2.png" gives
     * ".png"; the path must contain a '.', otherwise lastIndexOf yields -1 and substring throws.
     */
    private static String getImageSuffix(String path) {
        return path.substring(path.lastIndexOf('.'), path.length());
    }

    /**
     * Escapes a value so it cannot end the quoted HTML attribute it is placed in, e.g. a"b becomes
     * a&quot;b. A null value becomes the text "null" through String.valueOf.
     */
    private static String attr(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * @param index                文件在文件列表中的索引
     * @param editorDataEntity     编辑器数据实体类
     * @param mediaType            编辑器中对应bean文件类型代号
     * @param uploadSuccessListener
     */
    public static void uploadMediaFileToQiNiu(int index, EditorDataEntity editorDataEntity,
                                              int mediaType, BaseActivity activity, UploadSuccessListener uploadSuccessListener) {
        // The token request sends the current user id and the entity's ext(); the reply supplies
        // the upload token, the key to store the file under and the CDN URL that packageData uses
        // afterwards.
        Observable<ResultEntity<QiniuVideoTokenEntity>> tokenModel = ApiUtil.getApiService(activity).getActivityQiniuToken(SpUtil.getUserId(), editorDataEntity.ext());

        HttpManager.getInstance().doHttpRequest(activity,
                tokenModel, new HttpOnNextListener<QiniuVideoTokenEntity>() {
                    @Override
                    public void onNext(QiniuVideoTokenEntity videoToken) {
                        // A null token ends the attempt quietly, with no progress dialog, no
                        // listener call and no retry prompt.
                        if (videoToken == null) return;
                        // Whatever dialog DialogUtil is showing is dismissed before the horizontal
                        // one is opened; its last argument of 100 matches the percent scaling in
                        // the progress handler below.
                        DialogUtil.dismissProgressDialog();
                        ProgressDialog progressDialog = DialogUtil.showHorizontalProgressDialog(activity, "文件上传中...", 100);
                        //创建Builder对象，设置参数。
                        Configuration config = new Configuration.Builder()
                                .connectTimeout(60) // 链接超时
                                .useHttps(true) // 是否使用https上传域名
                                .responseTimeout(60) // 服务器响应超时
                                .build();

                        // A new configuration and UploadManager are built on every call, so
                        // nothing is shared between uploads or retries.
                        UploadManager uploadManager = new UploadManager(config, 3);

                        // The local file comes from getUrl(), while the key and token come from
                        // the server reply, so the stored object name is chosen by the server
                        // rather than by the device.
                        uploadManager.put(new File(editorDataEntity.getUrl()), videoToken.getFileName(), videoToken.getUpToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // The progress dialog is dismissed on success and on failure
                                // alike, before the outcome is handled.
                                DialogUtil.dismissProgressDialog();
                                if (info.isOK()) {
                                    // packageData runs before the listener so the entity already
                                    // holds the CDN addresses when the caller sees it.
                                    packageData(videoToken, editorDataEntity, mediaType);
                                    if (uploadSuccessListener != null) {
                                        uploadSuccessListener.onUploadSuccess(mediaType, editorDataEntity);
                                    }
                                } else {
                                    // The failure branch posts to the UI thread because it shows a
                                    // toast and a dialog; info.error supplies the toast text.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(activity, info.error);
                                            ReplyUpdateDialog mReplyUpdateDialog = new ReplyUpdateDialog(activity, new ReplyUpdateDialog.CallBackInterface() {
                                                @Override
                                                public void callBackFunction(String s) {
                                                    // A retry calls the whole method again, so a fresh
                                                    // token request is made instead of reusing this
                                                    // token.
                                                    uploadMediaFileToQiNiu(index, editorDataEntity, mediaType, activity, uploadSuccessListener);
                                                }
                                            });
                                            // setIndex hands the retry dialog the item's position
                                            // in the file list.
                                            mReplyUpdateDialog.setIndex(index);
                                            mReplyUpdateDialog.setCancelable(false);
                                            mReplyUpdateDialog.show();
                                        }
                                    });
                                }
                            }
                        }, new UploadOptions(null, null, false,
                                new UpProgressHandler() {
                                    public void progress(String key, double percent) {
                                        // Qiniu reports progress as a fraction from 0 to 1, so it
                                        // is scaled to whole percent for the dialog, e.g. 0.375
                                        // becomes 37 after the cast truncates.
                                        progressDialog.setProgress((int) (percent * 100));
                                    }
                                }, null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed token request offers the same retry dialog, which restarts from
                        // the token request.
                        ReplyUpdateDialog mReplyUpdateDialog = new ReplyUpdateDialog(activity, new ReplyUpdateDialog.CallBackInterface() {
                            @Override
                            public void callBackFunction(String s) {
                                uploadMediaFileToQiNiu(index, editorDataEntity, mediaType, activity, uploadSuccessListener);
                            }
                        });
                        mReplyUpdateDialog.setIndex(index);
                        mReplyUpdateDialog.setCancelable(false);
                        mReplyUpdateDialog.show();
                    }
                });
    }

    /**
     * @param index
     * @param editorDataEntity     编辑器数据实体类
     * @param mediaType            编辑器中对应bean文件类型代号
     * @param uploadSuccessListener
     */
    public static void uploadMediaFile(int index, EditorDataEntity editorDataEntity, int mediaType, BaseActivity activity, UploadSuccessListener uploadSuccessListener) {
        // This endpoint is written by getUploadUrl in this class, so that request must have
        // completed before this upload is started.
        String filesUpdateUrl = SpUtil.getData("fileUploadUrl");
        // The file at getUrl() is sent as a multipart part named "file" through the module's own
        // ApiUtil, not the common ApiUtil used for Qiniu tokens.
        Observable<List<ServerUploadResultEntity>> uploadImageModel = com.calvevan.module_circle.api.ApiUtil.getApiService(activity).uploadMediaFile(filesUpdateUrl, HttpPart.getImagePart(editorDataEntity.getUrl(), "file"));
        HttpManager.getInstance().doHttpUpload(activity, uploadImageModel, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
            @Override
            public void onNext(List<ServerUploadResultEntity> resultlist) {
                // The reply list may be empty; packageData then leaves the entity unchanged, yet
                // the listener below is still called.
                packageData(resultlist, editorDataEntity, mediaType);
                if (uploadSuccessListener != null) {
                    uploadSuccessListener.onUploadSuccess(mediaType, editorDataEntity);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ReplyUpdateDialog mReplyUpdateDialog = new ReplyUpdateDialog(activity, new ReplyUpdateDialog.CallBackInterface() {
                    @Override
                    public void callBackFunction(String s) {
                        // The retry repeats the call with the same arguments and rereads the
                        // stored endpoint.
                        uploadMediaFile(index, editorDataEntity, mediaType, activity, uploadSuccessListener);
                    }
                });
                mReplyUpdateDialog.setIndex(index);
                mReplyUpdateDialog.setCancelable(false);
                mReplyUpdateDialog.show();
            }
        });
    }

    /**
     * 封装上传七牛云文件返回地址信息
     *
     * @param videoToken
     * @param editorDataEntity
     */
    private static void packageData(QiniuVideoTokenEntity videoToken, EditorDataEntity editorDataEntity, int mediaType) {
        // Path is set for every media type; for a type that matches no case it is the only field
        // changed.
        editorDataEntity.setPath(videoToken.getFileCDNUrl());
        switch (mediaType) {
            case MEDIA_TYPE_IMAGE:
                //七牛云上传图片不缩略
                editorDataEntity.setMediaPath(videoToken.getFileCDNUrl());
                break;
            case MEDIA_TYPE_AUDIO:
                editorDataEntity.setMediaPath(videoToken.getFileCDNUrl());
                editorDataEntity.setAliasname(videoToken.getFileCDNUrl());
                break;
            case MEDIA_TYPE_VIDEO:
                editorDataEntity.setMediaPath(videoToken.getFileCDNUrl());
                // The poster is the same CDN URL with a fixed query string appended, and for audio
                // and video the alias is also the CDN URL, unlike the server path, where it is the
                // saved file name.
                editorDataEntity.setPoster(videoToken.getFileCDNUrl()+ "?vframe/jpg/offset/1");
                editorDataEntity.setAliasname(videoToken.getFileCDNUrl());
                break;
        }
    }

    /**
     * 封装上传服务器文件返回地址信息
     *
     * @param resultlist
     * @param editorDataEntity
     */
    private static void packageData(List<ServerUploadResultEntity> resultlist, EditorDataEntity editorDataEntity, int mediaType) {
        // Only the first result is used, e.g. uuid "u1" and save_file "a.jpg" give path =
        // save_path and media path "u1.jpg" for an image, "u1.mp3" for audio, or "u1.mp4" with
        // poster "u1_icon.jpg" for video.
        if (resultlist.size() > 0) {
            editorDataEntity.setPath(resultlist.get(0).getSave_path());
            switch (mediaType) {
                case MEDIA_TYPE_IMAGE:
                    // Images keep the saved file's extension, while audio and video get fixed
                    // extensions whatever the source file was.
                    editorDataEntity.setMediaPath(resultlist.get(0).getUuid() + getImageSuffix(resultlist.get(0).getSave_file()));
                    break;
                case MEDIA_TYPE_AUDIO:
                    editorDataEntity.setMediaPath(resultlist.get(0).getUuid() + ".mp3");
                    editorDataEntity.setAliasname(resultlist.get(0).getSave_file());
                    break;
                case MEDIA_TYPE_VIDEO:
                    editorDataEntity.setMediaPath(resultlist.get(0).getUuid() + ".mp4");
                    editorDataEntity.setPoster(resultlist.get(0).getUuid() + "_icon.jpg");
                    editorDataEntity.setAliasname(resultlist.get(0).getSave_file());
                    break;
            }
        }
    }

    /**
     * 获取上传文件的地址
     */
    public static void getUploadUrl(BaseActivity activity) {
        // The key is "<app name>/<current year>/<user id>/", each part followed by a slash, e.g.
        // name App, year Y and user 7 give "App/Y/7/".
        StringBuilder builder = new StringBuilder();
        String appName = activity.getString(R.string.app_name);
        String userId = SpUtil.getUser().getUserId();
        builder.append(appName + "/");//app名称
        builder.append(TimeUtil.getThisYear() + "/");//当前年份
        builder.append(userId + "/");//用户id
        Observable<ResultEntity<UploadEntity>> uploadPathModel = com.calvevan.module_circle.api.ApiUtil.getApiService(activity).getUploadUrl(builder.toString());
        HttpManager.getInstance().doHttpRequest(activity, uploadPathModel, new HttpOnNextListener<UploadEntity>() {
            @Override
            public void onNext(UploadEntity bean) {
                String filesUpdateUrl = bean.getUploadPath();
                // The raw upload path is kept for uploadMediaFile, and a derived read address is
                // stored and published separately.
                SpUtil.setData("fileUploadUrl", filesUpdateUrl);
                saveServerFileUrl(filesUpdateUrl);//保存处理过后的服务器文件地址
            }
        });
    }

    /**
     * Drops everything after the last '/' and appends "/nor/", e.g. "host/up/upload" becomes
     * "host/up/nor/"; the input must contain a '/', or substring gets -1 and throws.
     */
    private static void saveServerFileUrl(String filesUpdateUrl) {
        //处理到"nor/"位置，供拼接绝对路径
        filesUpdateUrl = filesUpdateUrl.substring(0, filesUpdateUrl.lastIndexOf('/')) + "/nor/";
        SpUtil.setData("file_server_url", filesUpdateUrl);
        // FILE_SERVER_COMMON_URL is a static field, so the value read back here replaces its
        // startup value for every later reader in the process.
        Network.FILE_SERVER_COMMON_URL = SpUtil.getData("file_server_url");
    }

    /**
     * html标签拼接
     */
    public static String dealEditData(List<EditorDataEntity> editorDataEntityList) {
        StringBuilder contentHtml = new StringBuilder();
        // Each entity adds at most one fragment: text takes precedence over url, an entity with
        // neither adds nothing, and a url whose type is not audioTag, videoTag or imageTag also
        // adds nothing.
        for (EditorDataEntity entity : editorDataEntityList) {
            // Text is appended as given, and the entity's url and type are not read in that case.
            if (entity.getText() != null) {
                contentHtml.append(entity.getText());
            } else if (entity.getUrl() != null) {
                if (entity.getType().equals("audioTag")) {
                    // Attributes are separated by two spaces; each value taken from the entity
                    // goes through attr, while the url and class values are fixed literals.
                    contentHtml.append("<audio src=\"");
                    contentHtml.append(attr(entity.getMediaPath())+"\"");
                    contentHtml.append("  ");
                    contentHtml.append("url=\"");
                    contentHtml.append("../editor/dialogs/music/images/music-editor.png\"");
                    contentHtml.append("  ");
                    contentHtml.append("class=\"");
                    contentHtml.append("edui-faked-music\"");
                    contentHtml.append("  ");
                    contentHtml.append("controls");
                    contentHtml.append("  ");
                    contentHtml.append("name=\"");
                    contentHtml.append(attr(entity.getName())+"\"");
                    contentHtml.append("  ");
                    contentHtml.append("aliasname=\"");
                    contentHtml.append( attr(entity.getAliasname())+"\"");
                    contentHtml.append("  ");
                    contentHtml.append("path=\"");
                    contentHtml.append(attr(entity.getPath())+ "\"");
                    contentHtml.append("  ");
                    contentHtml.append("type=\"music\">");
                    contentHtml.append("</audio>");
                    contentHtml.append("");
                } else if (entity.getType().equals("videoTag")) {
                    // Video tags carry the same attributes as audio, plus a max-width style and a
                    // poster.
                    contentHtml.append("<video src=\"");
                    contentHtml.append(attr(entity.getMediaPath())+"\"");
                    contentHtml.append("  ");
                    contentHtml.append("url=\"");
                    contentHtml.append("../editor/dialogs/video/images/spacer.gif\"");
                    contentHtml.append("  ");
                    contentHtml.append("class=\"");
                    contentHtml.append("edui-faked-video\"");
                    contentHtml.append("  ");
                    contentHtml.append("controls");
                    contentHtml.append("  ");
                    contentHtml.append("style=\"");
                    contentHtml.append("max-width:800px\"");
                    contentHtml.append("  ");
                    contentHtml.append("name=\"");
                    contentHtml.append(attr(entity.getName())+"\"");
                    contentHtml.append("  ");
                    contentHtml.append("aliasname=\"");
                    contentHtml.append(attr(entity.getAliasname())+"\"");
                    contentHtml.append("  ");
                    contentHtml.append("path=\"");
                    contentHtml.append( attr(entity.getPath())+"\"");
                    contentHtml.append("  ");
                    contentHtml.append("poster=\"");
                    contentHtml.append(attr(entity.getPoster())+ "\"");
                    contentHtml.append("  ");
                    contentHtml.append("type=\"video\">");
                    contentHtml.append("</video>");
                    contentHtml.append("");
                } else if (entity.getType().equals("imageTag")) {
                    // Image tags are self-closing and carry only src, style, path and type; name,
                    // aliasname and poster are not written for them.
                    contentHtml.append("<img src=\"");
                    contentHtml.append(attr(entity.getMediaPath())+ "\"");
                    contentHtml.append("  ");
                    contentHtml.append("style=\"");
                    contentHtml.append("max-width:100%;display: block;\"");
                    contentHtml.append("  ");
                    contentHtml.append("path=\"");
                    contentHtml.append( attr(entity.getPath())+ "\"");
                    contentHtml.append("  ");
                    contentHtml.append("type=\"uploadImg\"/>");
                    contentHtml.append("");
                }
            }
        }
        // An empty list gives an empty string.
        return contentHtml.toString();
    }
}
