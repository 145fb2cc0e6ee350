/*
 * Disk cache contract: get may return null for a Key, and put stores data through a Glide Writer.
 */
package app.imagecache;

import androidx.annotation.Nullable;

import java.io.File;

import app.transform.Key;

public interface DiskCache {
    interface Factory {

    }

    @Nullable
    File get(Key key);

    void put(Key key, com.bumptech.glide.load.engine.cache.DiskCache.Writer writer);
}
