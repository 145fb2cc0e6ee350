/*
 * Lets a channel hand out Thrift client and server transports per service id; its id defaults to
 * getType, so implementers supply only the type.
 */
package channel;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;

/**
 * A channel that makes client and server transports for a service id.
 */
public interface TransportFactory extends Channel {
   void start();

   void stop();

   String getType();

   @Override
   default String getId() {
      return getType();
   }

   TTransport createTransport(int timeoutMs, String serviceId);

   TTransport createClientTransport(int timeoutMs, String serviceId);

   TServerTransport createServerTransport(int timeoutMs, String serviceId);

   TServerTransport createMemoryServer(int timeoutMs, String serviceId);

   boolean isLocal();
}
