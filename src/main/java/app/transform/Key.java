package app.transform;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Interface for a key that uniquely identifies a particular piece of data.
 *
 * @see Options
 */
public interface Key {
  /**
   * Charset used to turn keys into bytes.
   */
  Charset CHARSET = Charset.forName("UTF-8");
  /**
   * Adds all uniquely identifying information to the given digest.
   *
   * @param messageDigest a {@link MessageDigest} to populate.
   */
  void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

  /**
   * Implementations must keep equals and hashCode consistent with updateDiskCacheKey, so that
   * equal keys feed identical bytes to the digest.
   */
  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
