/*
 * Downloads one URL with a shared OkHttp client and writes the body to a temporary file in the
 * app's download directory, or in the cache directory when external storage is unavailable. It
 * then renames the file to a name taken from the URL. onSuccess and onFailed are posted to the
 * main looper through mainHandler. Each instance handles one url. The listener field is read only
 * when each callback runs, so setListener can swap or clear it until then.
 */
package com.calvevan.common.res.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载一个文件到应用的下载目录（外部存储不可用时用缓存目录），回调都在主线程：
 * onPrepare 开始下载，onSuccess(文件绝对路径)，onFailed(异常)
 */
public class AndroidDownloadManager {

    /**
     * One client is built lazily and shared by every instance, so connections and threads are
     * pooled.
     */
    private static OkHttpClient client;

    private final Context context;
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AndroidDownloadManagerListener listener;

    public AndroidDownloadManager(Context context, String url) {
        // Only the application context is kept, so a pending download does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    public void download() {
        if (listener != null) {
            // onPrepare is called directly on the caller's thread before any check, so an empty
            // url still produces onPrepare followed by onFailed.
            listener.onPrepare();
        }
        if (TextUtils.isEmpty(url)) {
            fail(new IllegalArgumentException("下载地址为空"));
            return;
        }
        Request request;
        try {
            // OkHttp throws IllegalArgumentException for a url it cannot parse, such as one
            // without an http or https scheme, and this becomes onFailed.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This callback runs on an OkHttp worker thread, so the file is written off the
                // main thread.
                try {
                    if (!response.isSuccessful()) {
                        // A status such as 404 fails with a message that carries that code.
                        fail(new IOException("下载失败：" + response.code()));
                        return;
                    }
                    File file = save(response.body(), getFileName());
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    fail(e);
                } finally {
                    // Closing in finally releases the connection after success, a bad status or a
                    // write error alike.
                    response.close();
                }
            }
        });
    }

    private File save(ResponseBody body, String fileName) throws IOException {
        if (body == null) {
            throw new IOException("下载内容为空");
        }
        // getExternalFilesDir returns null when external storage is unavailable; in that case a
        // download folder under the cache directory is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建下载目录");
        }
        File file = new File(dir, fileName);
        // 先写临时文件，完整下载后再改名，避免留下不完整的文件
        File temp = new File(dir, fileName + ".tmp");
        // try-with-resources closes both streams even when reading stops midway with an exception.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // An existing file with the same name is removed so the new download replaces it.
        if (file.exists()) {
            file.delete();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("保存文件失败");
        }
        return file;
    }

    /**
     * 文件名取链接路径的最后一段，没有时用当前时间
     */
    private String getFileName() {
        // The last path segment comes back decoded, so a path ending in a%3Ab.pdf gives a:b.pdf,
        // which the replacement below turns into a_b.pdf.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download_" + System.currentTimeMillis();
        }
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    private void fail(Throwable e) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFailed(e);
            }
        });
    }

    /**
     * synchronized stops two first calls from building two clients. Timeouts are 15 seconds to
     * connect and 60 seconds for each read.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
