package com.belmedor.charger_zz;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.belmedor.charger_haerbin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "haerbin";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "1.1.0";
  public static final String BASEURL = "http://203.0.113.10:8751/";
  public static final boolean DEBUG_APK = false;
  public static final boolean DEBUG_LOG = false;
  public static final int JZ = 123456789;
  public static final int KJ = 123456789;
  public static final int appType = 1;
  public static final int dbCode = 1;
  public static final String GB = "TMKJZGB";
  public static final String TM = "TMKJZGB";
  public static final String city = "哈尔滨";
}
