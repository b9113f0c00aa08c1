// Stand-in for the QQ Open SDK lite 3.3.5 (com.tencent.open.log.LogManager, not served): the level test
// and the external-storage query the patched Logger uses.
package com.tencent.open.log;

import android.os.Environment;

import java.io.File;

public class LogManager {

    public static class LogLevel {
        /** A priority is logged when all of its bits are in the level mask. */
        public static boolean isLoggable(int level, int priority) {
            return (level & priority) == priority;
        }
    }

    public static class StorageInfo {
        private final File root;
        private final long availableSize;

        StorageInfo(File root, long availableSize) {
            this.root = root;
            this.availableSize = availableSize;
        }

        public File getRootPath() {
            return root;
        }

        public long getAvailableSize() {
            return availableSize;
        }
    }

    public static class Storage {
        /** The mounted, writable external storage and its free bytes, or null when there is none. */
        public static StorageInfo getExternalStorageInfo() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            File root = Environment.getExternalStorageDirectory();
            if (root == null || !root.canWrite()) {
                return null;
            }
            return new StorageInfo(root, root.getUsableSpace());
        }
    }
}
