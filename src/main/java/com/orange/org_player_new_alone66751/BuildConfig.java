package com.orange.org_player_new_alone66751;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
