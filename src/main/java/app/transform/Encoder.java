package app.transform;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Writes a T to a file. Each implementation reports its outcome through the boolean result.
 */
public interface Encoder<T> {
  /**
   * Writes the given data to the given file.
   *
   * @param data  The data we want to write.
   * @param file The File to write the data to.
   * @param options The options to apply when encoding.
   */
  boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
