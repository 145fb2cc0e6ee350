package discovery;

/**
 * A registered service the router can launch (and wait on) when a connection for it comes in.
 */
public interface ServiceLauncher extends RegisteredService {
}
