package cn.braletor.dalnotra.edu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.braletor.dalnotra.edu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shafa";
  public static final int VERSION_CODE = 10001;
  public static final String VERSION_NAME = "V2.8.3";
  public static final String PLATFORM = "all";
  public static final String MESSAGE = "I am the base apk";
  public static final String TINKER_ID = "V2.8.3";
}
