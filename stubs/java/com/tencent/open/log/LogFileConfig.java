// Stand-in for the QQ Open SDK lite 3.3.5 (com.tencent.open.log.LogFileConfig, not served): where and how
// LogWriter keeps its log files.
package com.tencent.open.log;

import java.io.File;

public class LogFileConfig {
    final File rootFolder;
    final int maxFolderCount;
    final int maxBlockSize;
    final int maxBlockCount;
    final String blockName;
    final long flushInterval;
    final int priority;
    final String fileExt;
    final long keepPeriod;

    public LogFileConfig(File rootFolder, int maxFolderCount, int maxBlockSize, int maxBlockCount,
                         String blockName, long flushInterval, int priority, String fileExt, long keepPeriod) {
        this.rootFolder = rootFolder;
        this.maxFolderCount = maxFolderCount;
        this.maxBlockSize = maxBlockSize;
        this.maxBlockCount = maxBlockCount;
        this.blockName = blockName;
        this.flushInterval = flushInterval;
        this.priority = priority;
        this.fileExt = fileExt;
        this.keepPeriod = keepPeriod;
    }

    public File getRootFolder() {
        return rootFolder;
    }
}
