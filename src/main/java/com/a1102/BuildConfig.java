package com.a1102;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.a1102.tw2018";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 395;
  public static final String VERSION_NAME = "395.0110";
}
