/*
 * Stand-in for the helper of the Chivox aiengine SDK (a proprietary cloud speech scorer that can't
 * be had here; see AIEngine): the engine's files folder, its provision file copied out of the
 * assets, and the end of the token the engine writes into a buffer.
 */
package com.chivox;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AIEngineHelper {

    /** The folder the engine and the recorder keep their files in: the app's files folder. */
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Copies an asset into the files folder the first time it is asked for and returns the copy's
     * path; null when the app has no such asset. The SDK's resources are plain files, so nothing
     * is unpacked whatever unzip says.
     */
    public static String extractResourceOnce(Context context, String name, boolean unzip) {
        File target = new File(getFilesDir(context), name);
        if (target.isFile()) {
            return target.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }

    /** Where a NUL-terminated token in the buffer ends (its length). */
    public static int getIndex(byte[] buffer) {
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == 0) {
                return i;
            }
        }
        return buffer.length;
    }
}
