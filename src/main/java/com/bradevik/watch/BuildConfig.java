package com.bradevik.watch;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
