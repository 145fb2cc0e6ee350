package transport;

/**
 * A transport that may carry an authentication feature (then a connection without a token needs one made).
 */
public interface AuthFeatureTransport {
    boolean hasAuthenticationFeature();
}
