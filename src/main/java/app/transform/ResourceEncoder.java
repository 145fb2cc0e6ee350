package app.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import t4.w_2;

/**
 * An interface for writing data from a resource to a file.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<w_2<T>> {

      /**
       * Returns an {@link EncodeStrategy} representing how the encoder will write data from the
       * resource.
         */
      @NonNull
      EncodeStrategy getEncodeStrategy(@NonNull Options options);
    }
