/*
 * Platform feature exposing a service context and a device data store.
 */
package platformcore;

public interface ServiceHost extends platform.PlatformFeature
{
    cymeren.ServiceContext getOptions();

    cymeren.DeviceDataStore getStorage();
}
