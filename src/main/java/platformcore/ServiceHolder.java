/*
 * Platform config that also supplies system services, device configs and a plugin loader;
 * initialize calls prepare early.
 */
package platformcore;

import java.util.HashMap;

import platform.PlatformComponent;
import platform.PlatformConfig;

public interface ServiceHolder<T extends PlatformComponent<?>> extends PlatformConfig<T>
{
    HashMap getSystemServices();

    HashMap getDeviceConfigs();

    void prepare();

    default PluginLoader getPluginLoader() {
        return new PluginLoader();
    }
}
