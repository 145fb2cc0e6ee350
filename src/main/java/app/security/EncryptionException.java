package app.security;

/**
 * A hash or cipher could not be computed.
 */
public class EncryptionException extends Exception {
    /**
     * Keeps the failing hash or cipher error as the cause.
     */
    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
