package channels;

/**
 * The in-process transport as the connection manager names it.
 */
public class CacheTransport extends channel.CacheTransport {
    public CacheTransport(String key) {
        super(key);
    }
}
