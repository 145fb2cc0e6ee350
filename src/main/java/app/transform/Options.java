package app.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A mapping of {@link Option} to value objects that uses the equality and hash code of
 * {@link Option} and is itself used as a cache key.
 */
public final class Options implements Key {
  /**
   * Entries are keyed by Option equality, so the key string alone identifies an entry.
   */
  public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option<?> key = values.keyAt(i);
      Object value = values.valueAt(i);

      // Each option's updater decides whether its entry contributes. Entries from Option.of add
      // nothing.
      Option.CacheKeyUpdater updater = key.cacheKeyUpdater;
      // The key bytes are computed once and cached on the option.
      if (key.cachedKeyBytes == null) {
        key.cachedKeyBytes = key.key.getBytes(CHARSET);
      }
      updater.update(key.cachedKeyBytes, value, messageDigest);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T extends Object> T get(@NonNull Option<T> option) {
    // Checking containsKey first means an explicitly stored null is returned as null instead of
    // falling back to the default.
    return values.containsKey(option)
        ? (T) values.getOrDefault(option, null)
        : option.value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      final Options other = (Options) o;
      // Compares only explicitly set entries. An option left at its default differs from one set
      // to that same value.
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
  }
