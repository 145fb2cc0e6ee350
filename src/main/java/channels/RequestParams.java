package channels;

import app.routing.Route;

/**
 * Where and how a channel connects to a remote device.
 */
public final class RequestParams {
    public final Route route;
    public final int timeout;
    public final int retryCount;

    /**
     * Fields are copied at construction, so later assignments to the builder don't reach this
     * object.
     */
    public RequestParams(Builder builder) {
        this.route = builder.route;
        this.timeout = builder.timeout;
        this.retryCount = builder.retryCount;
    }

    public static final class Builder {
        public Route route;
        public int timeout;
        public int retryCount;
    }
}
