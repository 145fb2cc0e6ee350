/*
 * Holds a cache config and a fixed size limit of 250 MiB, which is 262,144,000 bytes.
 */
package app.imagecache;

public class DiskLruCacheFactory implements DiskCache.Factory {

    public interface Config {

    }

    public final long maxSize = 250 * 1024 * 1024L;

    public final Config config;

    public DiskLruCacheFactory(CacheDirectoryConfig config) {
        this.config = config;
    }
}
