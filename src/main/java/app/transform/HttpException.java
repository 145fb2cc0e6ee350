package app.transform;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * IOException whose message includes a status code.
 */
public final class HttpException extends IOException {
  public HttpException(int statusCode, String message, @Nullable IOException cause) {
    // For example, 404 with "Not Found" gives "Not Found, status code: 404".
    super(message + ", status code: " + statusCode, cause);
  }
}
