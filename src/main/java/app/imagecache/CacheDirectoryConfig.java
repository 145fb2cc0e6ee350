/*
 * Holds the Context and the fixed cache directory name that DefaultDiskCacheFactory passes to
 * DiskLruCacheFactory as its config.
 */
package app.imagecache;

import android.content.Context;

public final class CacheDirectoryConfig implements DiskLruCacheFactory.Config {

    public final Context context;
    public final String directoryName;
    
    public CacheDirectoryConfig(Context context) {
        this.context = context;
        this.directoryName = "image_manager_disk_cache";
    }
}
