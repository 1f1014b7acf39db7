package com.lee.myaction;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
