// Stand-in for the maker's remote-config SDK (not rebuilt): the members the app's lambda holder r0_2
// names. There is no remote config here: nothing is fetched, so no config is ever parsed.
package com.qaqa.utils;

public final class AppKeys {
    public static String primaryKey = "AppKeys";

    private AppKeys() {
    }
}
