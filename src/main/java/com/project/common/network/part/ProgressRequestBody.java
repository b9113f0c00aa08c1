/*
 * Wraps another request body so each chunk OkHttp writes to the network sink is counted and
 * reported to an optional upload listener, while type and length come from the wrapped body
 * unchanged.
 */
package com.project.common.network.part;

import com.project.common.network.listener.UploadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装 RequestBody，写出时回调已上传的字节数
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final UploadProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write; an unknown length comes back as -1 and is passed through as the
        // total.
        final long total = contentLength();
        // A new counting sink per call, so a repeated write counts again from zero.
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (progressListener != null) {
                    progressListener.onProgress(written, total);
                }
            }
        });
        requestBody.writeTo(countingSink);
        // Pushes bytes still held in the wrapper's buffer through the counter, so the last chunk
        // is written and reported.
        countingSink.flush();
    }
}
