package com.elrirel.mwbxs;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
