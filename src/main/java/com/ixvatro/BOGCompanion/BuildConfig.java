package com.ixvatro.BOGCompanion;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
