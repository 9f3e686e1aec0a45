package com.zendalor.blood.group.scanner;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
