/*
 * Server end of an in-process Thrift transport. listen registers it by service name in the shared
 * registry, and connecting MemoryTransports put their peers on a bounded queue. acceptImpl takes
 * them one at a time, gives each this server's timeout and opens it. close unregisters the server,
 * clears running and wakes a blocked accept with a sentinel. Every registry change is synchronized
 * on the registry object.
 */
package valdalin;

import app.connection.Logger;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class MemoryServerTransport extends TServerTransport {
   public final MemoryServerRegistry registry;
   /**
    * Holds at most 200 pending connections; enqueue waits up to one second for room.
    */
   public LinkedBlockingQueue queue = new LinkedBlockingQueue(200);
   public final String serviceName;
   public int timeoutMs;
   /**
    * Volatile because close may run on a different thread from the one blocked in acceptImpl.
    */
   public volatile boolean running = false;
   /**
    * Shared sentinel that is compared by identity; acceptImpl never opens it.
    */
   public static final MemoryTransport POISON_PILL = new MemoryTransport(null, "poison", 0, false);

   public MemoryServerTransport(MemoryServerRegistry registry, String serviceName, int timeoutMs) {
      this.registry = registry;
      this.serviceName = serviceName;
      this.timeoutMs = timeoutMs;
   }

   @Override
   public void interrupt() {
      this.close();
   }

   @Override
   public void close() {
      // Closing twice, or before listen, does nothing.
      if (this.running) {
         Logger.fine("TWpMemoryServerTransport", "Closing server transport " + this.serviceName, null);
         // Same lock that MemoryTransport.open holds while looking up and enqueuing, so removal
         // cannot interleave with a connect.
         synchronized (this.registry) {
            if (this.serviceName != null)
               this.registry.services.remove(this.serviceName);
         }
         this.running = false;
         // The sentinel wakes a thread blocked in queue.take inside acceptImpl.
         this.queue.offer(POISON_PILL);
      }
   }

   @Override
   public void listen() {
      this.running = true;
      synchronized (this.registry) {
         // A second server listening under the same name replaces the first in the map.
         if (this.serviceName != null)
            this.registry.services.put(this.serviceName, this);
      }
   }

   public void enqueue(MemoryTransport memTransp) throws TTransportException {
      if (this.running) {
         try {
            // Called while open holds the registry lock, so this wait of up to one second also
            // blocks start and close elsewhere.
            if (!this.queue.offer(memTransp, 1000L, TimeUnit.MILLISECONDS))
               throw new TTransportException("Connection failed. Server transport is busy.");
         } catch (InterruptedException e) {
            throw new TTransportException("Interrupted when making connection");
         } catch (NullPointerException e) {
            // LinkedBlockingQueue.offer throws NullPointerException for a null element.
            throw new TTransportException("Transport is null");
         }
      } else {
         // Error type 1 is TTransportException.NOT_OPEN.
         throw new TTransportException(1, "Server socket is not running");
      }
   }

   @Override
   protected TTransport acceptImpl() throws TTransportException {
      if (!running) {
         throw new TTransportException(6, "Can't accept while TWpMemoryServerTransport closed! ");
      } else {
         try {
            // Blocks with no timeout until a connection or the sentinel arrives.
            MemoryTransport memTransp = (MemoryTransport)this.queue.take();
            // A closed server or the sentinel drops pending connections and returns null, which
            // TServerTransport.accept turns into a TTransportException.
            if (running && memTransp != POISON_PILL) {
               // The server's timeout overrides the one the connecting side was created with.
               memTransp.timeoutMs = timeoutMs;
               // The queued transport is the non-pairable peer, so open only marks it open.
               memTransp.open();
               return memTransp;
            } else {
               queue.clear();
               return null;
            }
         } catch (InterruptedException e) {
            Logger.info("TWpMemoryServerTransport", "Server socket interrupted", null);
            return null;
         }
      }
   }
}
