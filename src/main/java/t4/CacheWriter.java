package t4;

import com.bumptech.glide.load.engine.cache.DiskCache;

/** Glide's DiskCache.Writer under the name the copied disk cache uses. */
public interface CacheWriter extends DiskCache.Writer {
}
