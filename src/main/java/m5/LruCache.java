package m5;

/** Glide's LruCache under the name the copied caches use. */
public class LruCache<T, Y> extends com.bumptech.glide.util.LruCache<T, Y> {
    public LruCache(long size) {
        super(size);
    }
}
