package app.imagecache;

import androidx.annotation.Nullable;

import java.io.File;

import app.transform.Key;
import t4.CacheWriter;

public interface DiskCache {
    interface Factory {

    }

    /**
     * May return null, so callers must handle a key with nothing cached.
     */
    @Nullable
    File get(Key key);

    void put(Key key, CacheWriter writer);
}
