package com.melbebex.android.jccloudprinter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melbebex.android.jccloudprinter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guanwang";
  public static final int VERSION_CODE = 397;
  public static final String VERSION_NAME = "5.1.3";
  public static final String HOTFIXTAGS = "production";
}
