/*
 * Serves the DeviceService calls for the local device. Discovery notifications about remote
 * devices become DiscoveryManager calls, and queries are answered from DeviceUtil's local device
 * and the local services of PlatformCoreManager's registrar. remoteServicesFound and
 * remoteServicesLost resolve the explorer through DiscoveryManager.getExplorer and report each
 * listed service. exchangeDeviceServices passes the incoming bundle to remoteServicesFound on a
 * pool thread and returns the local bundle at once. getProcessor wraps this object in a
 * RemoteServiceProcessor.
 */
package discovery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.ThreadPools;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.DeviceCallback;
import app.routing.DeviceService;
import app.routing.RemoteServiceProcessor;
import app.routing.ServiceInfo;
import app.routing.UserInfo;
import platformcore.AnnouncingService;
import platformcore.PlatformCoreManager;
import org.apache.thrift.TProcessor;
import rpc.SerializationException;
import common.ObjectUtil;

public final class DeviceManagerService extends AnnouncingService implements DeviceService {
   public final DiscoveryManager discoveryManager;

   public DeviceManagerService(DiscoveryManager discoveryManager) {
      Logger.info("DeviceManagerService", "DeviceManagerService instantiating", (Throwable)null);
      this.discoveryManager = discoveryManager;
   }

   @Override
   public final void remoteServicesFound(Device device, List<ServiceInfo> services, String explorerId) throws SerializationException {
      // Any null argument throws SerializationException; an empty list is only logged at fine and
      // still leads to deviceFound, while an unknown explorer id is logged and nothing is
      // reported.
      if(services != null && explorerId != null && device != null) {
         if(services.isEmpty()) {
            Logger.fine("DeviceManagerService", "Number of services advertised device :" + DeviceUtil.describe(device) + " is empty", (Throwable)null);
         }

         DiscoveryRequest explorer = DiscoveryManager.getExplorer(explorerId);
         if(explorer == null) {
            Logger.severe("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", (Throwable)null);
         } else {
            // The device is reported before its services, and the services are added in list
            // order.
            this.discoveryManager.deviceFound(explorer, device);
            Iterator iterator = services.iterator();

            while(iterator.hasNext()) {
               this.discoveryManager.serviceAdded(explorer, (ServiceInfo)iterator.next(), device);
            }

         }
      } else {
         throw new SerializationException("None of the arguments can be null");
      }
   }

   @Override
   public final void close() {
   }

   @Override
   public final void remoteServicesLost(Device device, List<ServiceInfo> services, String explorerId) throws SerializationException {
      // Same argument checks as remoteServicesFound, but no device call is made here; each service
      // is reported lost on its own.
      if(services != null && explorerId != null && device != null) {
         if(services.isEmpty()) {
            Logger.fine("DeviceManagerService", "Number of services advertised device :" + DeviceUtil.describe(device) + " is 0", (Throwable)null);
         }

         DiscoveryRequest explorer = DiscoveryManager.getExplorer(explorerId);
         if(explorer == null) {
            Logger.severe("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", (Throwable)null);
         } else {
            Iterator iterator = services.iterator();

            while(iterator.hasNext()) {
               ServiceInfo service = (ServiceInfo)iterator.next();
               this.discoveryManager.serviceLost(explorer, service, device);
            }

         }
      } else {
         throw new SerializationException("None of the arguments can be null");
      }
   }

   @Override
   public final DeviceBundle getDeviceServices() throws SerializationException {
      // The bundle is built fresh from the registrar on every call.
      DeviceBundle bundle = new DeviceBundle(DeviceUtil.getLocalDevice(), PlatformCoreManager.getInstance().getRegistrar().getLocalServices());
      return bundle;
   }

   @Override
   public final Device getFullDeviceInfo() throws SerializationException {
      return DeviceUtil.getLocalDevice();
   }

   @Override
   public final void reset() {
   }

   @Override
   public final DeviceBundle exchangeDeviceServices(final DeviceBundle bundle, final String explorerId) throws SerializationException {
      // explorerId is not checked here; if it is null, remoteServicesFound throws on the pool
      // thread, where the exception is caught and logged while the caller has already received the
      // local bundle.
      if(bundle != null && bundle.device != null && bundle.services != null) {
         ThreadPools.runOnPool(new Runnable() {
            @Override
            public final void run() {
               try {
                  DeviceManagerService.this.remoteServicesFound(bundle.device, bundle.services, explorerId);
               } catch (SerializationException e) {
                  Logger.severe("DeviceManagerService", (new StringBuilder()).append("Exception when adding services from device :").append(DeviceUtil.describe(bundle.device)).toString(), e);
               }

            }
         }, "DeviceManagerService_SvcExchng");
         return new DeviceBundle(DeviceUtil.getLocalDevice(), PlatformCoreManager.getInstance().getRegistrar().getLocalServices());
      } else {
         throw new SerializationException("Illegal Arguments. Device/Services cannot be null :" + bundle);
      }
   }

   @Override
   public final DeviceCallback getDataExporterFor(String exporterId) {
      Device localDevice = DeviceUtil.getLocalDevice();
      // The shared store is created on first use.
      if(DataExporterStore.instance == null) {
         DataExporterStore.instance = new DataExporterStore(0);
      }

      DataExporterStore store = DataExporterStore.instance;
      Logger.info("RegistrarStore", "getDataExporterFor :" + exporterId + ": exporter :" + ((Map)store.exporters).get(exporterId), (Throwable)null);
      // An unknown exporterId gives a null exporter, which is still wrapped in a DeviceCallback
      // for the local device.
      ServiceInfo exporter = (ServiceInfo)((Map)store.exporters).get(exporterId);
      return new DeviceCallback(exporter, localDevice);
   }

   @Override
   public final ServiceInfo getLocalService(String serviceId) throws SerializationException {
      // A null or empty id returns null without touching the registrar; otherwise the first local
      // service whose sid equals the id wins, and null is returned when none matches.
      if(ObjectUtil.isEmpty(serviceId)) {
         return null;
      } else {
         Iterator iterator = PlatformCoreManager.getInstance().getRegistrar().getLocalServices().iterator();

         ServiceInfo service;
         do {
            if(!iterator.hasNext()) {
               return null;
            }

            service = (ServiceInfo)iterator.next();
         } while(!serviceId.equals(service.sid));

         return service;
      }
   }

   @Override
   public final ServiceInfo createRegistration() {
      return DeviceUtil.getLocalServiceInfo();
   }

   @Override
   public final void deregisterUserListener(DeviceCallback callback) throws SerializationException {
   }

   @Override
   public final DeviceBundle getDeviceServicesBySid(String serviceId) throws SerializationException {
      // The bundle always names the local device, and its list holds either the one matching
      // service or nothing.
      ArrayList<ServiceInfo> services = new ArrayList<>();
      ServiceInfo service = this.getLocalService(serviceId);
      if(service != null) {
         services.add(service);
      }

      return new DeviceBundle(DeviceUtil.getLocalDevice(), services);
   }

   @Override
   public final void registerUserListener(DeviceCallback callback, boolean enabled) throws SerializationException {
   }

   @Override
   public final TProcessor getProcessor() {
      // Each call builds a new processor around this service.
      return new RemoteServiceProcessor<>(this);
   }

   @Override
   public final UserInfo getCurrentUserInfo(boolean refresh) throws SerializationException {
      return null;
   }

   @Override
   public final Object getImplementation() {
      return this;
   }
}
