package discovery;

/**
 * Where an explorer reports found and lost devices and services: the DiscoveryManager.
 */
public interface DiscoveryListener {
}
