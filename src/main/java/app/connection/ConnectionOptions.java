package app.connection;

import app.routing.Route;

/** Provides configuration options.
 */
public final class ConnectionOptions {
    /** The route copied from the builder.
     */
    public Route route;

    /** The option type copied from the builder ("FILTERED_CHANNELS").
     */
    public String type;

    /** Constructs a ConnectionOptions from a Builder.
     */
    public ConnectionOptions( final Builder builder ) {
        // Copies references only: later changes to the builder's fields do not reach this object,
        // but the route object itself is shared.
        this.type = builder.key;
        this.route = builder.value;
    }

    /** ConnectionOptions builder.
     */
    public static final class Builder {
        /** Optional option type. */
        public String key;
        /** Optional route. */
        public Route value = null;
    }
}
