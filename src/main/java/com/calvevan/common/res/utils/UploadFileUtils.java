/*
 * Uploads a batch of local images or files in two chained network calls. The first call asks the
 * server for an upload URL. When that URL is non-null, the second call posts one multipart part
 * per path, all to that URL in a single request. The four public methods differ only in three
 * things: which endpoint supplies the URL (getUploadUrlReading or getUploadUrl), where the paths
 * come from (LocalMedia compressed paths or plain strings), and the loading flag passed to the
 * requests. Results reach IUploadFileListener.onFileResult only as a non-empty list. Failures from
 * either stage reach onError after the base listener's own handling, and a null listener is
 * skipped.
 */
package com.calvevan.common.res.utils;

import com.jess.arms.base.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.part.HttpPart;
import com.calvevan.common.res.entity.ServerUploadResultEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * <pre>
 *    desc  : 上传图片视频文件的工具类
 *    记得传入getApiService的参数是上下文
 * </pre>
 */
public class UploadFileUtils {

    /**
     * 上传语文APP的多张图片
     *
     * @param activity
     * @param selectList
     * @param uploadFileListener
     */
    public static void uploadMutiImageReading(BaseActivity activity, List<LocalMedia> selectList,
                                               IUploadFileListener uploadFileListener) {
        // Stage one asks getUploadUrlReading for the address the images are posted to; the upload
        // is built only inside onNext, after this reply arrives.
        Observable<ResultEntity<String>> urlObservable = ApiUtil.getApiService(activity).getUploadUrlReading();
        // The trailing true is the slot the other methods fill with showLoading, fixed on here for
        // the URL request; the upload below uses the doHttpUpload overload that takes no such
        // flag.
        HttpManager.getInstance().doHttpRequest(activity, urlObservable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String url) {
                // A null URL ends the chain quietly: no upload is made and neither listener
                // callback runs.
                if (url != null) {
                    ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        // Each selected item adds its compressed path as a part named file, so
                        // three selections become three parts in one request, in selection order.
                        parts.add(HttpPart.getImagePart(localMedia.getCompressPath(), "file"));
                    }
                    // Every part goes to the URL just received, in one call rather than one call
                    // per file.
                    Observable<List<ServerUploadResultEntity>> uploadFileObservable = ApiUtil.getApiService(activity).uploadFilesWithParts(url, parts);
                    HttpManager.getInstance().doHttpUpload(activity, uploadFileObservable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> uploadResultEntity) {
                            // A null or empty result list is dropped without any callback, so the
                            // caller hears nothing in that case.
                            if (uploadResultEntity != null && uploadResultEntity.size() > 0) {
                                if (uploadFileListener != null) {
                                    uploadFileListener.onFileResult(uploadResultEntity);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Base handling runs first, then the caller's listener; an error here
                            // comes from the upload stage, not the URL request.
                            super.onError(e);
                            if (uploadFileListener != null) {
                                uploadFileListener.onError(e);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the URL request reach the listener the same way, and in that case
                // the upload stage never starts.
                super.onError(e);
                if (uploadFileListener != null) {
                    uploadFileListener.onError(e);
                }
            }
        }, true);
    }


    /**
     * 上传学堂的多张图片
     *
     * @param activity
     * @param selectList
     * @param uploadFileListener
     */
    public static void uploadMutiImageXueTang(BaseActivity activity, List<LocalMedia> selectList,
                                              IUploadFileListener uploadFileListener) {
        // Delegates with showLoading set to true, so both requests run with the loading flag on.
        uploadMutiImageXueTang(activity, selectList, uploadFileListener, true);
    }

    /**
     * 上传学堂的多张图片
     *
     * @param showLoading 是否显示弹框
     * @param activity
     * @param selectList
     * @param uploadFileListener
     */
    public static void uploadMutiImageXueTang(BaseActivity activity, List<LocalMedia> selectList,
                                              IUploadFileListener uploadFileListener, boolean showLoading) {
        // Uses getUploadUrl instead of the Reading endpoint; otherwise it follows
        // uploadMutiImageReading, except that showLoading is passed to both stages.
        Observable<ResultEntity<String>> urlObservable = ApiUtil.getApiService(activity).getUploadUrl();
        HttpManager.getInstance().doHttpRequest(activity, urlObservable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String url) {
                if (url != null) {
                    ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        parts.add(HttpPart.getImagePart(localMedia.getCompressPath(), "file"));
                    }
                    Observable<List<ServerUploadResultEntity>> uploadFileObservable = ApiUtil.getApiService(activity).uploadFilesWithParts(url, parts);
                    HttpManager.getInstance().doHttpUpload(activity, uploadFileObservable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> uploadResultEntity) {
                            if (uploadResultEntity != null && uploadResultEntity.size() > 0) {
                                if (uploadFileListener != null) {
                                    uploadFileListener.onFileResult(uploadResultEntity);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (uploadFileListener != null) {
                                uploadFileListener.onError(e);
                            }
                        }
                    }, showLoading);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (uploadFileListener != null) {
                    uploadFileListener.onError(e);
                }
            }
        }, showLoading);
    }


    /**
     * 上传语文APP的多个文件
     *
     * @param activity
     * @param uploadFileListener
     */
    public static void uploadMutiFileReading(BaseActivity activity, List<String> listPath,
                                             boolean showLoading, IUploadFileListener uploadFileListener) {
        // Same two stages as the image methods, but the paths come straight from listPath instead
        // of from LocalMedia items.
        Observable<ResultEntity<String>> urlObservable = ApiUtil.getApiService(activity).getUploadUrlReading();
        HttpManager.getInstance().doHttpRequest(activity, urlObservable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String url) {
                if (url != null) {
                    ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                    for (String path : listPath) {
                        // Each path is used exactly as given, with no compressed variant, and
                        // still goes through getImagePart under the part name file.
                        parts.add(HttpPart.getImagePart(path, "file"));
                    }
                    Observable<List<ServerUploadResultEntity>> uploadFileObservable = ApiUtil.getApiService(activity).uploadFilesWithParts(url, parts);
                    HttpManager.getInstance().doHttpUpload(activity, uploadFileObservable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> uploadResultEntity) {
                            if (uploadResultEntity != null && uploadResultEntity.size() > 0) {
                                if (uploadFileListener != null) {
                                    uploadFileListener.onFileResult(uploadResultEntity);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (uploadFileListener != null) {
                                uploadFileListener.onError(e);
                            }
                        }
                    }, showLoading);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (uploadFileListener != null) {
                    uploadFileListener.onError(e);
                }
            }
        }, showLoading);
    }


    /**
     * 上传学堂的多个文件
     *
     * @param activity
     * @param uploadFileListener
     */
    public static void uploadMutiFileXueTang(BaseActivity activity, List<String> listPath,
                                             boolean showLoading, IUploadFileListener uploadFileListener) {
        // Pairs getUploadUrl with raw paths: the file counterpart of uploadMutiImageXueTang, with
        // showLoading applied to both requests.
        Observable<ResultEntity<String>> urlObservable = ApiUtil.getApiService(activity).getUploadUrl();
        HttpManager.getInstance().doHttpRequest(activity, urlObservable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String url) {
                if (url != null) {
                    ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                    for (String path : listPath) {
                        parts.add(HttpPart.getImagePart(path, "file"));
                    }
                    Observable<List<ServerUploadResultEntity>> uploadFileObservable = ApiUtil.getApiService(activity).uploadFilesWithParts(url, parts);
                    HttpManager.getInstance().doHttpUpload(activity, uploadFileObservable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> uploadResultEntity) {
                            if (uploadResultEntity != null && uploadResultEntity.size() > 0) {
                                if (uploadFileListener != null) {
                                    uploadFileListener.onFileResult(uploadResultEntity);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (uploadFileListener != null) {
                                uploadFileListener.onError(e);
                            }
                        }
                    }, showLoading);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (uploadFileListener != null) {
                    uploadFileListener.onError(e);
                }
            }
        }, showLoading);
    }
}
