package com.alrevan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
