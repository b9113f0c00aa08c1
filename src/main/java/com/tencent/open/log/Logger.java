/*
 * Static logging facade over a lazily created singleton. The level methods map to priority codes
 * verbose 1, info 2, warn 4, debug 8 and error 16, and each calls write. write always sends the
 * message to LogDispatcher.instance, and sends it to the LogWriter only when LogConfig.logLevel
 * allows that priority. release closes the writer and drops the singleton, so the next call builds
 * a new one.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.AppUtil;

import java.io.File;

/**
 * sdk记录工具
 */
public class Logger {

  /**
   * Set to true with each new instance and cleared only once the header has been written, so a
   * header with empty app info is retried on every write.
   */
  private static boolean initialized;

  /**
   * Built from the shared static logConfig; close sets it to null, so each use checks for null
   * first.
   */
  protected LogWriter delegate = new LogWriter(logConfig);

  public static Logger instance;

  protected static final LogFileConfig logConfig;

  /**
   * Creates the instance on first use or after release, and re-arms the header flag.
   */
  public static Logger getInstance() {
    if (instance == null) {
      synchronized (Logger.class) {
        if (instance == null) {
          instance = new Logger();
          initialized = true;
        }
      }
    }
    return instance;
  }
  static {
    // The log directory and file settings are computed once, at class initialization.
    int maxLogFiles = LogConfig.maxLogFileCount;
    long expiredTime = LogConfig.expiredTime;
    File logLocation = getLogFile();
    logConfig = new LogFileConfig(
            logLocation,
            maxLogFiles,
            LogConfig.blockSize,
            LogConfig.blockCount,
            LogConfig.tracerName,
            LogConfig.flushInterval,
            10, LogConfig.fileSuffix, expiredTime);
  }
  private Logger() {

  }

  protected void write(int priority, String lable, String msg, Throwable tr) {

    // 首次写日志时先写入一条带 SDK 版本的头信息
    if (initialized) {
      String info = AppUtil.getAppInfo();
      if (!TextUtils.isEmpty(info)) {
        info += " SDK_VERSION:3.3.5.lite";
        if (delegate == null) {
          return;
        }
        LogDispatcher.instance.trace(32, Thread.currentThread(),
                System.currentTimeMillis(), "openSDK_LOG", info, null);
        delegate.trace(32, Thread.currentThread(),
                System.currentTimeMillis(), "openSDK_LOG", info, null);
        initialized = false;
      }
    }

    LogDispatcher.instance.trace(priority, Thread.currentThread(),
            System.currentTimeMillis(), lable, msg, tr);
    if (LogManager.LogLevel.isLoggable(LogConfig.logLevel, priority)) {

      if (delegate == null) {
        return;
      }
      delegate.trace(priority, Thread.currentThread(),
              System.currentTimeMillis(), lable, msg, tr);
    }

  }

  public static final void verbose(String lable, String msg) {
    getInstance().write(1, lable, msg, null);
  }

  public static final void info(String lable, String msg) {
    getInstance().write(2, lable, msg, null);
  }

  public static final void infoWithThrowable(String lable, String msg,
                                             Throwable tr) {
    getInstance().write(2, lable, msg, tr);
  }

  public static final void warn(String lable, String msg) {
    getInstance().write(4, lable, msg, null);
  }

  public static final void debug(String lable, String msg) {
    getInstance().write(8, lable, msg, null);
  }

  public static final void error(String lable, String msg) {
    getInstance().write(16, lable, msg, null);
  }

  public static final void errorWithThrowable(String lable, String msg,
                                              Throwable tr) {
    getInstance().write(16, lable, msg, tr);
  }

  /**
   * Calls getInstance first, so this creates an instance if none exists before closing it.
   */
  public static void release() {
    synchronized (Logger.class) {
      Logger.getInstance().close();
      if (instance != null) {
        instance = null;
      }
    }
  }

  protected static File getLogFile() {
    final String logName = LogConfig.logDirName;
    boolean useExternalDir = false;

    try {
      LogManager.StorageInfo externalstorage = LogManager.Storage.getExternalStorageInfo();
      // External storage is used only when its free space exceeds LogConfig.minStorageSpace; a
      // null result or any exception falls back to the app files directory.
      if (externalstorage != null && externalstorage.getAvailableSize() > LogConfig.minStorageSpace) {
        useExternalDir = true;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    if (useExternalDir) {
      return new File(Environment.getExternalStorageDirectory(), logName);
    } else {
      return new File(AppUtil.getFilesDir(), logName);
    }
  }

  protected void close() {
    if (delegate != null) {
      // Flushes before quitting so buffered entries reach the file.
      delegate.flush();
      delegate.quit();
      delegate = null;
    }
  }
}
