package com.pelnetia;

public final class BuildConfig {
    public static final String API_BASE_URL = "https://api.storefront.example";
    public static final String APPLICATION_ID = "com.pelnetia.ysmart";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "ysmart";
    public static final String IS_WHITE_LABEL = "1";
    public static final String STORE_ID = "70633";
    public static final int VERSION_CODE = 101;
    public static final String VERSION_NAME = "1.0.1";
}
