package com.ralroria.futuresoldieradvancedwarfare;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
