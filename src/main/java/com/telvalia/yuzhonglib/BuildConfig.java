package com.telvalia.yuzhonglib;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
