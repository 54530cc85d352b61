package com.quanevo.mf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quanevo.mf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "martianGamesFreeToPlay";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String STORE_PLATFORM = "MarSDKPlatform";
  public static final int SHOW_MOREGAMES_ON_START = 0;
  public static final String BANNER_URL = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
  public static final String GAME_NAME = "Hidden - Mystery Files";
  public static final String MARSDK_RESOURCE_VERSION = "1.0.1";
  public static final String OBB_PROVIDER = "INTERNAL_APK_LIBZIP";
  public static final int RESOURCE_VERSION = 1;
  public static final String TRAILER_URL = "https://app.adjust.com/TRACKER_TOKEN?campaign=test&creative=trailer";
}
