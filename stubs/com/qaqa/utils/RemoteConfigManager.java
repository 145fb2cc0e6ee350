// Stand-in for the maker's remote-config SDK (not rebuilt): the members the app's lambda holder r0_2
// names. There is no remote config here: nothing is fetched, so no config is ever parsed.
package com.qaqa.utils;

import model.CacheConfig;

public final class RemoteConfigManager {
    public static s9.f_2 remoteConfig;
    public static CacheConfig config;

    private RemoteConfigManager() {
    }

    public static CacheConfig parseConfig(String value) {
        return new com.google.gson.Gson().fromJson(value, CacheConfig.class);
    }

    public static boolean isConfigValid(CacheConfig config) {
        return config != null;
    }
}
