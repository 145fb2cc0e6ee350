package app.transform;

import androidx.annotation.NonNull;

import t4.w_2;

/**
 * An interface to transform resources of a given type.
 *
 * @param <T> The type of the resource that will be transformed.
 */
public interface Transformation<T> extends Key {
  /**
   * Returns a transformed resource for the given dimensions.
   *
   * @param resource The resource to transform.
   * @param outWidth The ideal width of the transformed resource.
   * @param outHeight The ideal height of the transformed resource.
   */
  @NonNull
  w_2<T> transform(@NonNull com.bumptech.glide.h_2 context, @NonNull w_2<T> resource,
      int outWidth, int outHeight);
}
