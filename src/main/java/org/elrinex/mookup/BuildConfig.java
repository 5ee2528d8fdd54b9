package org.elrinex.mookup;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
