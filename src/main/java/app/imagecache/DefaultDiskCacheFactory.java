/*
 * Builds a DiskLruCacheFactory from a CacheDirectoryConfig made for the given Context.
 */
package app.imagecache;

import android.content.Context;

public final class DefaultDiskCacheFactory extends DiskLruCacheFactory {
    
    public DefaultDiskCacheFactory(Context context) {
        super(new CacheDirectoryConfig(context));
    }
}
