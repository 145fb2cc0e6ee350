/*
 * Receives service discovery events and reports remote devices offering the configured service
 * type to DeviceRegistry.listener, as found when a service is added and lost when it is removed.
 * Events about the local device are ignored. Adapters are taken from DeviceRegistry.devices when
 * present, so the listener receives the instance that already holds status listeners, and removal
 * also drops the uuid from that registry.
 */
package player.device;

import org.apache.thrift.TProcessor;
import rpc.SerializationException;

import android.util.Log;

import app.connection.DeviceUtil;
import app.routing.Device;
import app.routing.DiscoveryTypes;
import app.routing.ServiceInfo;

import server.ServerBase;

public final class RegistrarListener extends ServerBase implements DiscoveryTypes.Listener {
    /**
     * Static, so the most recently constructed listener sets the service type that every instance
     * compares against in both callbacks.
     */
    public static String serviceType;

    public RegistrarListener(String serviceName) {
        RegistrarListener.serviceType = serviceName;
    }

    @Override
    public final Object getHandler() {
        return this;
    }

    @Override
    public final void onDiscoveryComplete(String uri) throws SerializationException {
        Log.d("RegistrarListener", "RegistrarCb: discovery complete");
    }

    @Override
    public final void onSearchComplete(String uri) throws SerializationException {
        Log.d("RegistrarListener", "RegistrarCb: search complete entered");
    }

    @Override
    public final void onServiceAdded(Device info, ServiceInfo svcInfo, String route) throws SerializationException {
        if (DeviceUtil.isLocalDevice(info)) {
            return;
        }
        // Routes named tcomm are not reported as additions, though removal below reacts to any
        // route.
        if (svcInfo.sid.equals(serviceType) && !route.equals("tcomm")) {
            Log.d("RegistrarListener", "RegistrarCb: service added - " + info.uuid + " [" + route + "]");
            if (DeviceRegistry.listener != null) {
                try {
                    PlayerDeviceAdapter deviceImpl = (PlayerDeviceAdapter) DeviceRegistry.devices.get(info.uuid);
                    if (deviceImpl == null) {
                        // A fresh adapter is not put in the registry here; that happens when a
                        // status listener is first added to it.
                        deviceImpl = new PlayerDeviceAdapter(info);
                    }
                    DeviceRegistry.listener.playerDiscovered(deviceImpl);
                }
                catch (Exception e) {
                    // Exceptions from the client listener are logged and not passed back to the
                    // discovery service.
                    Log.e("WPControllerAdapter", "Exception in client discovery callback", e);
                }
            }
        }
    }

    @Override
    public final void onServiceRemoved(Device info, ServiceInfo svcInfo, String route) throws SerializationException {
        if (DeviceUtil.isLocalDevice(info)) {
            return;
        }
        if (svcInfo.sid.equals(serviceType)) {
            Log.d("RegistrarListener", "RegistrarCb: route removed - " + info.uuid + " [" + route + "] remain routes" + info.routes.toString());
            if (DeviceRegistry.listener != null) {
                try {
                    // Removal happens whenever any route for the service goes, even if info.routes
                    // still lists others, and it also stops StatusBroadcaster from delivering to
                    // the old adapter.
                    PlayerDeviceAdapter deviceImpl = (PlayerDeviceAdapter) DeviceRegistry.devices.remove(info.uuid);
                    if (deviceImpl == null) {
                        deviceImpl = new PlayerDeviceAdapter(info);
                    }
                    DeviceRegistry.listener.playerLost(deviceImpl);
                }
                catch (Exception e) {
                    Log.e("WPControllerAdapter", "Exception in client discovery (removed) callback", e);
                }
            }
        }
    }

    @Override
    public final TProcessor createProcessor() {
        Log.d("RegistrarListener", "RegistrarCb: create processor");
        return new DiscoveryTypes.ServiceListener<RegistrarListener>(this);
    }
}
