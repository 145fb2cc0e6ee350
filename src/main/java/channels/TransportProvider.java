package channels;

/**
 * The encrypted-transport maker as the connection manager names it.
 */
public interface TransportProvider extends channel.TransportProvider {
}
