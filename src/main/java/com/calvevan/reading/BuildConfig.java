package com.calvevan.reading;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.calvevan.reading";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "reading_release";
  public static final int VERSION_CODE = 266;
  public static final String VERSION_NAME = "2.2.41";
  public static final boolean USE_CANARY = false;
  public static final long BUILD_TIMESTAMP = 20220627094823L;
}
