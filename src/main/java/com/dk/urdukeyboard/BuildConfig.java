package com.dk.urdukeyboard;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.english.urdu.emoji.keyboard";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.2";
  public static final int VERSION_CODE = 15;
}
