package app.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for writing data from a resource to a file.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {

      /**
       * Returns an {@link EncodeStrategy} representing how the encoder will write data from the
       * resource.
         */
      @NonNull
      EncodeStrategy getEncodeStrategy(@NonNull Options options);
    }
