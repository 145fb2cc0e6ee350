/*
 * Declares the device-side operations a remote peer can call: queries for the local device, its
 * services and the current user, listener registration, and notices of remote services found or
 * lost. RemoteServiceProcessor writes a non-null result into its reply and leaves the result field
 * out when a method returns null.
 */
package app.routing;

import org.apache.thrift.TException;

import java.util.List;

/**
 * The handler that RemoteServiceProcessor dispatches to. Each method name matches the message name
 * it serves, and any method may throw TException.
 */
public interface DeviceService {
    /**
     * Receives null when the request's field 1 is missing or is not a struct.
     */
    public void deregisterUserListener(DeviceCallback listener) throws TException;

    public DeviceCallback getDataExporterFor(String name) throws TException;

    public Device getFullDeviceInfo() throws TException;

    public DeviceBundle exchangeDeviceServices(DeviceBundle bundle, String id) throws TException;

    public ServiceInfo getLocalService(String serviceId) throws TException;

    public DeviceBundle getDeviceServicesBySid(String sid) throws TException;

    public void remoteServicesLost(Device device, List<ServiceInfo> services, 
        String name) throws TException;

    public void remoteServicesFound(Device device, List<ServiceInfo> services, 
        String name) throws TException;

    public void registerUserListener(DeviceCallback listener, boolean flag) throws TException;

    public UserInfo getCurrentUserInfo(boolean flag) throws TException;

    public DeviceBundle getDeviceServices() throws TException;
}
