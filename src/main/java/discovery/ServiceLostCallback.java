package discovery;

import rpc.SerializationException;

import app.connection.ConnectionManager;
import app.connection.Logger;
import app.routing.Device;
import app.routing.DiscoveryTypes;
import app.routing.ServiceInfo;

/**
 * Delivers one removed service to a listener. The listener must be a DiscoveryTypes.Listener or the
 * cast throws ClassCastException; a connection error is only logged.
 */
public final class ServiceLostCallback implements ConnectionManager.ConnectionCallback {
   public final Device device;
   public final ServiceInfo description;
   public final String channel;

   public ServiceLostCallback(Device device, ServiceInfo description, String channel) {
      this.device = device;
      this.description = description;
      this.channel = channel;
   }

   /**
    * Runs once the listener's connection is up and passes device, service and transport name as
    * given.
    */
   @Override
   public final void onConnected(Object listener) throws org.apache.thrift.TException {
      ((DiscoveryTypes.Listener)listener).onServiceRemoved(this.device, this.description, this.channel);
   }

   @Override
   public final void onError(int code) throws SerializationException {
      // The failure is only logged; this removal does not reach that listener.
      Logger.severe("RegistrarService", "Failed to connect to service removed callback: " + code, null);
   }
}
