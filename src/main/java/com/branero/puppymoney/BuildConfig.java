package com.branero.puppymoney;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branero.puppymoney";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 71;
  public static final String VERSION_NAME = "xgqq_3.6.0";
}
