package app.transform;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

/**
 * A single option identified by a key, with a default value.
 *
 * @see Options
 */
public final class Option<T> {
  @Nullable public final T value;
  @NonNull
  public final String key;
  @NonNull
  public final CacheKeyUpdater<T> cacheKeyUpdater;

  /**
   * Filled lazily by Options. Concurrent callers may compute it twice, but both produce the same
   * bytes.
   */
  @Nullable public volatile byte[] cachedKeyBytes;

  /**
   * A callback that adds an option's key bytes and value to a {@link MessageDigest}.
   */
  public interface CacheKeyUpdater<T> {
    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }

  /**
   * Adds nothing to the digest, so options built with of() never change a disk cache key.
   */
  public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  /**
   * Returns an Option that uses the given key to uniquely identify a particular option and uses
   * the given default value when no value has been set.
   *
   * @param defaultValue The default value of the option.
   * @param key The key that identifies the option.
   * @param <T> The type of the option's value.
   * @see Options
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static <T extends Object> Option<T> of(
         @NonNull T defaultValue,
        @NonNull String key) {
    // The unchecked cast holds because EMPTY_UPDATER ignores the type of its arguments.
    return new Option<>(key, defaultValue, (CacheKeyUpdater<T>) EMPTY_UPDATER);
  }

  public Option(
      @NonNull String key, @Nullable T defaultValue, @NonNull CacheKeyUpdater<T> updater) {
    // TextUtils.isEmpty is true for null as well as for "", so both are rejected.
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.value = defaultValue;
    this.cacheKeyUpdater = updater;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      final Option<?> other = (Option<?>) o;
      // Only the key counts. Two options with the same key but different defaults or updaters are
      // equal and replace each other in Options.
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
        + "key='"
        + key
        + '\''
        + '}';
  }
  }
