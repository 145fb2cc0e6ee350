package app.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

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
  Resource<T> transform(@NonNull com.bumptech.glide.GlideContext context, @NonNull Resource<T> resource,
      int outWidth, int outHeight);
}
