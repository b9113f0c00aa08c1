// Stand-in for the QQ Open SDK lite 3.3.5 (com.tencent.open.log.LogConfig, not served): the settings the
// patched Logger reads to set up its file log.
package com.tencent.open.log;

import java.io.File;

public class LogConfig {
    /** Bit mask of the priorities written to the file (1 verbose, 2 info, 4 warn, 8 debug, 16 error, 32 header). */
    public static int logLevel = 62;
    public static String logDirName = "Tencent" + File.separator + "msflogs" + File.separator + "com"
            + File.separator + "tencent" + File.separator + "mobileqq" + File.separator;
    public static String tracerName = "OpenSDK.Client.File.Tracer";
    public static String fileSuffix = ".log";
    public static int maxLogFileCount = 24;
    public static int blockSize = 256 * 1024;
    public static int blockCount = 4;
    public static long flushInterval = 10 * 1000L;
    public static long expiredTime = 7 * 24 * 60 * 60 * 1000L;
    public static long minStorageSpace = 8 * 1024 * 1024L;
}
