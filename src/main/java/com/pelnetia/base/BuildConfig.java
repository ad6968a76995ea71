package com.pelnetia.base;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ysmart";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.pelnetia.base";
  public static final String STORE_ID = "70633";
  public static final String API_BASE_URL = "https://api.store.example";
  public static final String IS_WHITE_LABEL = "1";
}
