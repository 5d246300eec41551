package com.elnono.xmrun;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
