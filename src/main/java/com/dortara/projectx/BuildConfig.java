package com.dortara.projectx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortara.projectx.ali";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "阿里游戏";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.3.0";
}
