package app.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of the data that will be decoded into the resource.
 * @param <Z> The type of the resource that will be returned.
 */
public interface ResourceDecoder<T, Z> {

  /**
   * Returns {@code true} if this decoder can decode the given source.
   *
   * @param source The raw data to decode.
   * @param options Options that may be used to configure resource decoding.
   */
  boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * Decodes a resource of type Z from the given raw data.
   *
   * @param source The raw data to decode.
   * @param outWidth The desired decode width.
   * @param outHeight The desired decode height.
   * @param options Options that may be used to configure resource decoding.
   * @return A new resource for the decoded data, or null if decoding was not completed.
   */
  @Nullable
  Resource<Z> decode(@NonNull T source, int outWidth, int outHeight, @NonNull Options options)
      throws IOException;
}
