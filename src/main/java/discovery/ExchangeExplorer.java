package discovery;

/**
 * An explorer that takes part in service exchange.
 */
public interface ExchangeExplorer extends DiscoveryRequest {
}
