package app.connection;

import app.routing.Route;

/** Provides configuration options.
 */
public final class ConnectionOptions {
    /** The route copied from the builder.
     */
    public Route session;

    /** The host copied from the builder.
     */
    public String host;

    /** Constructs a ConnectionOptions from an OptionsBuilder.
     */
    public ConnectionOptions( final OptionsBuilder builder ) {
        // Copies references only: later changes to the builder's fields do not reach this object,
        // but the route object itself is shared.
        this.host = builder.host;
        this.session = builder.session;
    }

    /** ConnectionOptions builder.
     */
    public static final class OptionsBuilder {
        /** Optional host. */
        public String host;
        /** Optional route. */
        public Route session = null;
    }
}
