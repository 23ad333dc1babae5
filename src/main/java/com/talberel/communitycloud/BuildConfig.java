package com.talberel.communitycloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.talberel.communitycloud";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 250409;
  public static final String VERSION_NAME = "7.0.39";
}
