package app.transform;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transformation that applies a series of transformations in the order
 * they are passed to the constructor.
 *
 * @param <T> The type of the resource being transformed.
 */
public final class MultiTransformation<T> implements Transformation<T> {
  /**
   * Arrays.asList wraps the caller's array, so this list has a fixed size and shows later writes
   * to that array.
   */
  public final List<Transformation<T>> transformations;

  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    // An empty argument list is rejected, so there is always at least one step.
    if (transformations.length != 0) {
      this.transformations = Arrays.asList(transformations);
      return;
    }
    throw new IllegalArgumentException(
            "MultiTransformation must contain at least one Transformation");
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The digest follows list order, so the same transformations in a different order give a
    // different key.
    for (Transformation<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @NonNull @Override
  public Resource<T> transform(@NonNull com.bumptech.glide.GlideContext context, @NonNull Resource<T> resource,
      int outWidth, int outHeight) {
    Resource<T> transformed;
    // Each step receives the previous step's output. The caller's resource is never passed to recycle()
    // here, and the last output is returned.
    Resource<T> previous = resource;
    for (Transformation<T> transformation : transformations) {
      transformed = transformation.transform(context, previous, outWidth, outHeight);
      // Intermediate results that are neither the input nor the new result are released.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return previous;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      final MultiTransformation<?> other = (MultiTransformation<?>) o;
      // Equal only when the same transformations appear in the same order.
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
