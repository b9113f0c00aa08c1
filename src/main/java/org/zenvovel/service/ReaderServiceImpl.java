/*
 * Opens an epub or txt book in the FBReader activity and reports how much was read once the reader
 * closes. If no cached copy exists, the book is first downloaded into the app cache while a
 * spinner is shown. openBook(Context, ...) stores the context and book id in fields, then picks
 * the cache file and either opens it at once or downloads it and opens it when the download
 * completes. While the book is open, the reader callbacks add the length of each page whose
 * readTime exceeds 5 to wordNumber. onFinishing then sends that total, the book id, the user id
 * and the read time to the server.
 */
package org.zenvovel.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.router.service.IReaderService;

import io.reactivex.Observable;

import java.io.File;

import org.zenvovel.api.ApiUtil;
import org.zenvovel.entity.UserReadAddEntity;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.util.FBReaderReadTimeUtils;
import org.geometerplus.fbreader.util.TurnPageJudgeUtil;

/**
 * Registered under this router path so callers reach the reader through the IReaderService
 * interface; per-book state lives in fields that each openBook call overwrites.
 */
@Route(path = "/reader/service/ReaderService",name = "阅读器服务")
public class ReaderServiceImpl implements IReaderService {

    //阅读字数
    private long wordNumber = 100;
    /**
     * Id of the book last passed to openBook; it is sent with the reading record when the reader
     * finishes.
     */
    private long bookId;
    Context context;
    /**
     * Bound to the looper of the thread that constructs the service; all dialog work in
     * downloadBook goes through it, so showing and dismissing run in the order they were posted.
     */
    Handler handler = new Handler();
    /**
     * Created fresh for each download and dismissed by the completed or error callback.
     */
    ProgressDialog progressDialog;

    @Override
    public void init(Context context) {

    }

    @Override
    public void openBook(Context context, long bookId, String fileType, String fileUrl) {
        // Reset to the base of 100 for each opened book; qualifying page turns then add to it.
        wordNumber = 100;
        this.context = context;
        this.bookId = bookId;
        // The type is lower-cased and checked against the two supported extensions; for example
        // bookId 42 with "TXT" gives the file name 42.txt.
        String type = fileType.toLowerCase();
        if (".epub".contains(type) || ".txt".contains(type)) {
            File destFile = createFile(bookId + "." + type);
            // A copy left by an earlier download is opened directly, without fetching fileUrl
            // again.
            if (destFile.exists()) {
                openBook(destFile.getAbsolutePath());
            } else {
                downloadBook(destFile.getAbsolutePath(), fileUrl);
            }
        } else {
            // Unsupported types such as pdf only show a toast naming the type; nothing is opened
            // or downloaded.
            ToastUtil.show(context, "不支持" + type + "格式文件");
        }
    }

    //下载书籍
    private void downloadBook(final String filePath, String fileUrl) {
        // Posted before the download starts, so the dismiss posted later from completed or error
        // runs after the dialog exists.
        handler.post(() -> {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中...");
            progressDialog.show();
        });
        // The download writes straight to the cache path chosen by createFile; every callback
        // other than completed and error is left empty.
        FileDownloader.getImpl().create(fileUrl).setPath(filePath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The dialog is dismissed and the reader opened on the handler's thread, the same
                // one that showed the dialog.
                handler.post(() -> {
                    progressDialog.dismiss();
                    openBook(filePath);
                });
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                handler.post(() -> {
                    progressDialog.dismiss();
                    // A 404 HTTP response gets a book-not-found message; any other HTTP code or
                    // non-HTTP failure gets the retry message.
                    if (e instanceof FileDownloadHttpException) {
                        if (((FileDownloadHttpException) e).getCode() == 404) {
                            ToastUtil.show(context, "这本书不存在哦");
                        } else {
                            ToastUtil.show(context, "加载失败，请重试");
                        }
                    } else {
                        ToastUtil.show(context, "加载失败，请重试");
                    }
                });
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

            }
        }).start();
    }

    //打开书籍
    final void openBook(String destFilePath) {
        // Launches the reader activity for the local file with callbacks that collect the word
        // count and send the reading record.
        FBReader.openBookActivity(context, destFilePath, new FBReader.ReaderLifeCycle() {

            @Override
            public void onLoadStart(FBReader fbreader) {
            }

            @Override
            public void onFinishing(FBReader fbreader) {
                // Sends the reading record built from the word count and read time gathered while
                // this book was open.
                userReadAdd();
            }

            @Override
            public void onLoadComplete(FBReader fbreader) {
            }

            @Override
            public void share(FBReader fbreader) {

            }

            @Override
            public void onCreate(FBReader fbreader) {
                Log.e(" FBReader test", "onCreate");
            }

            @Override
            public void onStart(FBReader fbreader) {
                Log.e("FBReader test", "onStart");

            }

            @Override
            public void onResume(FBReader fbreader) {

                Log.e("FBReader test", "onResume");

            }

            @Override
            public void onPause(FBReader fbreader) {
                Log.e("FBReader test", "onPause");
            }

            @Override
            public boolean onBackClick(FBReader fbreader) {
                // Back closes the reader activity directly instead of leaving it to default
                // handling.
                fbreader.finish();
                return false;
            }

            @Override
            public void toast(FBReader fbreader, String content) {
                Toast.makeText(fbreader, content, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTurnPage(TurnPageJudgeUtil.PageInfo pageInfo) {
                // Only pages whose readTime is above 5 count, so quickly turned pages add nothing;
                // a page of 800 characters with readTime 6 raises wordNumber from 100 to 900.
                if (pageInfo != null && pageInfo.readTime > 5) {
                    wordNumber += pageInfo.content.length();
                }
            }

        });
    }

    private File createFile(String fileName) {
        // Books are stored in a "book" folder under the app cache dir, created on first use, e.g.
        // cache/book/42.epub.
        File downloadFile = new File(context.getCacheDir(), "book");
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        return new File(downloadFile.getAbsolutePath() + File.separator + fileName);
    }


    /**
     * Builds the reading record from the fields collected while the book was open plus the stored
     * user id, then sends it through the shared HTTP manager; the success result is ignored.
     */
    private void userReadAdd() {
        UserReadAddEntity entity = new UserReadAddEntity();
        entity.setBookId(bookId);
        entity.setWordNumber(wordNumber);
        entity.setUserId(SpUtil.getUserId());
        // A read time of 0 is sent as 1, so a zero duration is never reported.
        int time = FBReaderReadTimeUtils.getReadTime() == 0 ? 1 : FBReaderReadTimeUtils.getReadTime();
        entity.setUseTime(time);
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(context).userReadAdd(entity);
        HttpManager.getInstance().doHttpRequest(context, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {

            }
        });
    }

    @Override
    public void openBookByInk(Context context, long bookId, String fileType, String fileUrl, String fileId) {

    }
}
