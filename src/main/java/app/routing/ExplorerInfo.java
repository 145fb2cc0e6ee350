package app.routing;

/**
 * What an explorer was started with: the registrar it asks for the known devices.
 */
public final class ExplorerInfo {
    /**
     * Registrar used to fetch the known devices; set once when constructed.
     */
    public final ConnectionInfoRegistry registry;

    public ExplorerInfo(ConnectionInfoRegistry registry) {
        this.registry = registry;
    }
}
