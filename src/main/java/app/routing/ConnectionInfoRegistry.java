package app.routing;

import app.util.SerializationException;
import java.util.ArrayList;
import java.util.List;

/**
 * Any method may throw SerializationException. Methods returning a raw ArrayList or List carry no
 * element type, so callers must cast the elements themselves.
 */
public interface ConnectionInfoRegistry {
    public ConnectionInfo getDeviceTypeByName(String name) throws SerializationException;

    public ArrayList listAllDevices() throws SerializationException;

    /**
     * The arguments are positional (two strings, an int, a short, then an int), so swapping two
     * same-typed arguments still compiles.
     */
    public DeviceCallback addService(String firstString, String secondString, int firstInt, 
        short shortValue, int secondInt) throws SerializationException;

    public ArrayList listRegisteredListeners() throws SerializationException;

    public void removeDevices(List<Device> devices) throws SerializationException;

    public ConnectionInfo findServiceByName(String name) throws SerializationException;

    public String lookupPath(String key) throws SerializationException;

    public void deleteEntry(String key) throws SerializationException;

    public void removeService(ServiceInfo service) throws SerializationException;

    public void updateService(ServiceInfo service) throws SerializationException;

    /**
     * Returns a ServiceInfo separate from its argument, so callers should use the returned value.
     */
    public ServiceInfo mergeService(ServiceInfo service, List<String> tags) throws SerializationException;

    public ArrayList listServices() throws SerializationException;

    public ArrayList queryServices(ServiceFilter filter) throws SerializationException;

    public void commit() throws SerializationException;

    public void addListener(DeviceCallback listener) throws SerializationException;

    public List<ServiceInfo> getServicesFor(Device device) throws SerializationException;

    public void attachTags(ServiceInfo service, List<String> tags) throws SerializationException;

    public Device getDevice(String id) throws SerializationException;

    public ArrayList findServices(ServiceFilter filter) throws SerializationException;

    public void setDevices(ArrayList devices) throws SerializationException;

    /**
     * Takes a raw List, so its element type is not checked at compile time.
     */
    public void notifyChange(int code, List items, boolean flag) throws SerializationException;

    public void removeListener(DeviceCallback listener) throws SerializationException;

    public void setTags(ServiceInfo service, List<String> tags) throws SerializationException;

    public void updateTags(ServiceInfo service, List<String> tags, boolean flag) throws SerializationException;

    public ArrayList listDeviceTypes() throws SerializationException;

    public void unregisterListener(DeviceCallback listener) throws SerializationException;
}
