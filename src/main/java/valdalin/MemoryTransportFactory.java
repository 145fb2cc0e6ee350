/*
 * Thrift transport factory for the "memory" channel type. The client and server transports it
 * creates share one static registry, so a client reaches a server listening under the same service
 * id in this process. It reports priority 1 and counts as local.
 */
package valdalin;

import channel.Channel;
import channel.ChannelInfo;
import channel.TransportFactory;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;

public final class MemoryTransportFactory implements TransportFactory {
   /**
    * Static, so every factory instance shares the same name-to-server map.
    */
   public static final MemoryServerRegistry registry = new MemoryServerRegistry();

   @Override
   public void start() {
   }

   @Override
   public void stop() {
   }

   @Override
   public ChannelInfo getInfo() {
      ChannelInfo info = new ChannelInfo();
      info.values.put(ChannelInfo.ChannelKey.PRIORITY, 1);
      return info;
   }

   @Override
   public String getType() {
      return "memory";
   }

   @Override
   public TTransport createTransport(int timeoutMs, String serviceId) {
      return createClientTransport(timeoutMs, serviceId);
   }

   @Override
   public TTransport createClientTransport(int timeoutMs, String serviceId) {
      if (timeoutMs <= 0) {
         // A non-positive timeout becomes 180 minutes, that is 10,800,000 ms.
         timeoutMs = 180 * 60 * 1000;
      }

      // Client transports are pairable, so opening one connects to the registered server.
      return new MemoryTransport(registry, serviceId, timeoutMs, true);
   }

   @Override
   public TServerTransport createServerTransport(int timeoutMs, String serviceId) {
      return createMemoryServer(timeoutMs, serviceId);
   }

   @Override
   public TServerTransport createMemoryServer(int timeoutMs, String serviceId) {
      if (timeoutMs <= 0) {
         timeoutMs = 180 * 60 * 1000;
      }

      return new MemoryServerTransport(registry, serviceId, timeoutMs);
   }

   @Override
   public int compareTo(Channel other) {
      // Negative when this channel's priority is lower than the other's; with both at 1 the result
      // is 0.
      return getInfo().getPriority() - other.getInfo().getPriority();
   }

   @Override
   public boolean isLocal() {
      return true;
   }
}
