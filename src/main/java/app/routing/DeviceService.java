package app.routing;

import app.util.SerializationException;
import java.util.List;

/**
 * The handler that RemoteServiceProcessor dispatches to. Each method name matches the message name
 * it serves, and any method may throw SerializationException.
 */
public interface DeviceService {
    public void deregisterUserListener(DeviceCallback listener) throws SerializationException;

    public DeviceCallback getDataExporterFor(String name) throws SerializationException;

    public Device getFullDeviceInfo() throws SerializationException;

    /**
     * Arguments read from the wire can reach this method as null when the request omits them.
     */
    public DeviceBundle exchangeDeviceServices(DeviceBundle bundle, String id) throws SerializationException;

    public ServiceInfo getLocalService(String serviceId) throws SerializationException;

    public DeviceBundle getDeviceServicesBySid(String sid) throws SerializationException;

    public void remoteServicesLost(Device device, List<ServiceInfo> services, 
        String name) throws SerializationException;

    public void remoteServicesFound(Device device, List<ServiceInfo> services, 
        String name) throws SerializationException;

    public void registerUserListener(DeviceCallback listener, boolean flag) throws SerializationException;

    public UserInfo getCurrentUserInfo(boolean flag) throws SerializationException;

    public DeviceBundle getDeviceServices() throws SerializationException;
}
