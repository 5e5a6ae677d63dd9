package com.belvetec.targetprocess;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvetec.targetprocess";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 70;
  public static final String VERSION_NAME = "2.16.8";
  // Fields from build type: release
  public static final boolean DEVELOPMENT_BUILD = false;
}
