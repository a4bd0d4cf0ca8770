package com.ixbenex.sensors;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
