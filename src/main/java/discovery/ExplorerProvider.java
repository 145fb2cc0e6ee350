package discovery;

/**
 * A plugin that supplies explorers, under the name the platform uses.
 */
public interface ExplorerProvider extends DiscoveryServiceProvider {
    default DeviceConfig[] getDeviceConfigs() {
        return getServices();
    }
}
