// Stand-in for the maker's remote-config SDK (not rebuilt): the members the app's lambda holder r0_2
// names. There is no remote config here: nothing is fetched, so no config is ever parsed.
package app;

import android.content.Context;

/** Loads the items that the remote config names; there are none here. */
public final class ItemLoader {
    private ItemLoader() {
    }

    public static void load(Context context, Object callback) {
        android.util.Log.d("ItemLoader", "no remote items in this build");
    }
}
