package com.aldelin.ecommunity.plugin.issue;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aldelin.ecommunity.plugin.issue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "trunk";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "3.0.0.27";
}
