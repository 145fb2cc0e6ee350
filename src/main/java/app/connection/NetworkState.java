package app.connection;

/**
 * A network change as the platform and its channel factories get it.
 */
public class NetworkState extends NetworkEvent {
}
