package com.dalneno.android.launcher91;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean RELEASE = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.supermobi.launcher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googlePlayWithoutScreenSaver";
  public static final int VERSION_CODE = 5923;
  public static final String VERSION_NAME = "5.9.2.3";
}
