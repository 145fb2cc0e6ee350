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
public final class ServiceLostEvent implements ConnectionManager.ConnectionCallback {
   public final Device service;
   public final ServiceInfo config;
   public final String serviceName;

   public ServiceLostEvent(Device service, ServiceInfo config, String serviceName) {
      this.service = service;
      this.config = config;
      this.serviceName = serviceName;
   }

   @Override
   public final void onConnected(Object listener) throws org.apache.thrift.TException {
      ((DiscoveryTypes.Listener)listener).onServiceRemoved(this.service, this.config, this.serviceName);
   }

   @Override
   public final void onError(int code) throws SerializationException {
      Logger.severe2("RegistrarService", "Failed to connect to service removed callback: " + code, null);
   }
}
