package com.raltario.myphotoautochanger;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
