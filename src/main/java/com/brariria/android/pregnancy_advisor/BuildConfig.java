package com.brariria.android.pregnancy_advisor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brariria.android.pregnancy_advisor";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.20";
  // Fields from default config.
  public static final int VERSION_CODE = 20;
}
