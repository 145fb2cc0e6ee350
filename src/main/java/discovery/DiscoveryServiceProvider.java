/*
 * Supplies an array of DeviceConfig transports.
 */
package discovery;

public interface DiscoveryServiceProvider {
    DeviceConfig[] getServices();
}
