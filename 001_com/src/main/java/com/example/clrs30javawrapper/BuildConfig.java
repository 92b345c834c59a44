package com.example.clrs30javawrapper;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
