package com.braletor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ttqmmx.batu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "quickDdtomcatCocos2d";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String CLASS_PATH = "com.ttqmmx.batu.wxapi";
  public static final String CLASS_NAME = "WXEntryActivity";
  public static final String SUPER_CLASS_PATH = "";
  public static final String VENDOR = "quick";
  public static final String SUPER_CLASS_NAME = "";
  public static final String FLAVOR_channel = "quick";
  public static final boolean RC = false;
  public static final String FLAVOR_gametype = "cocos2d";
  public static final String FLAVOR_game = "ddtomcat";
}
