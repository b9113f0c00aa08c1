/*
 * Stand-in for SiliCompressor (com.iceteck.silicompressorr), a video compressor that no registry
 * serves. It encodes nothing: compressVideo writes the output file the caller expects by copying
 * the video into the destination folder as it is (no smaller, no other size or bitrate).
 */
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SiliCompressor {

    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** The path of the copy, VIDEO_<time>.mp4 in destDir. */
    public String compressVideo(String videoFilePath, String destDir, int outWidth, int outHeight, int bitrate) {
        File out = new File(destDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        out.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(videoFilePath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.getAbsolutePath();
    }
}
