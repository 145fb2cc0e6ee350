/*
 * In-process Thrift transport built on a pair of piped streams. When a pairable transport opens,
 * it creates a non-pairable peer and connects each side's input to the other's output. It then
 * queues the peer on the server registered under the same service name, and the server opens that
 * peer and uses it as the accepted connection. Reads and writes run on a two-thread executor so
 * that timeoutMs can bound each one. close flushes, closes the streams and shuts the executor
 * down.
 */
package valdalin;

import app.connection.Logger;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransportException;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class MemoryTransport extends TIOStreamTransport {
   public final MemoryServerRegistry registry;
   public final String serviceName;
   public final ExecutorService executor;
   /**
    * Set at creation; MemoryServerTransport.acceptImpl overwrites it on the accepted peer.
    */
   public int timeoutMs;
   /**
    * True only for transports that must find a server when opened; peers created in open are
    * false.
    */
   public boolean pairable = true;
   public volatile boolean open = false;

   public MemoryTransport(MemoryServerRegistry registry, String serviceName, int timeoutMs, boolean pairable) {
      this.registry = registry;
      // Only the output pipe exists at first; inputStream_ is set when open pairs the two ends.
      this.outputStream_ = new PipedOutputStream();
      this.timeoutMs = timeoutMs;
      this.serviceName = serviceName;
      this.pairable = pairable;
      // With two threads, a pending read and a write can run at the same time.
      this.executor = Executors.newFixedThreadPool(2);
   }

   @Override
   public boolean isOpen() {
      return this.open;
   }

   @Override
   public void close() {
      // Closing a transport that is unopened or already closed does nothing.
      if (!this.open) {
         return;
      }
      try {
         this.flush();
      } catch (TTransportException e) {
         Logger.fine("TWpMemoryTransport", "Error when flushing", null);
      }
      // super.close closes both inputStream_ and outputStream_.
      super.close();
      this.open = false;
      // shutdown lets tasks already submitted finish but accepts no new ones.
      this.executor.shutdown();
   }

   @Override
   public int read(final byte[] buffer, final int offset, final int length) throws TTransportException {
      if (!this.open) {
         throw new TTransportException(1, "Transport is not open");
      } else {
         try {
            Future<Integer> result;
            result = executor.submit(new Callable<Integer>() {
               @Override
               public Integer call() throws Exception {
                  // PipedInputStream.read blocks until the peer writes at least one byte, then
                  // returns up to length bytes, or -1 once the peer's output is closed and the
                  // pipe is empty.
                  return inputStream_.read(buffer, offset, length);
               }
            });

            // On timeout the submitted read is interrupted, so it does not take bytes that arrive later.
            try {
               // Example: with timeoutMs 180000, a read that waits longer than three minutes fails
               // with type 3, TIMED_OUT.
               return result.get(timeoutMs, TimeUnit.MILLISECONDS);
            } finally {
               result.cancel(true);
            }
         } catch (final InterruptedException e) {
            throw new TTransportException(0, "Interrupted when reading", e);
         } catch (final ExecutionException e) {
            // Wraps an IOException thrown by the pipe, for example when the pipe is closed.
            throw new TTransportException(0, "Execution exception when reading", e);
         } catch (final TimeoutException e) {
            throw new TTransportException(3, "Timed out when reading", e);
         } catch (final Exception e) {
            throw new TTransportException(4, "Exception when reading", e);
         }
      }
   }

   @Override
   public void write(final byte[] buffer, final int offset, final int length) throws TTransportException {
      if (!this.open) {
         throw new TTransportException(1, "Transport is not open");
      } else {
         try {
            Future<Integer> result;
            result = executor.submit(new Callable<Integer>() {
               @Override
               public Integer call() throws Exception {
                  // PipedOutputStream.write blocks while the peer's pipe buffer (1024 bytes by
                  // default) is full, so a peer that stops reading makes this time out.
                  outputStream_.write(buffer, offset, length);
                  return 0;
               }
            });
            result.get(timeoutMs, TimeUnit.MILLISECONDS);
         } catch (final InterruptedException e) {
            throw new TTransportException(0, "Interrupted when writing", e);
         } catch (final ExecutionException e) {
            throw new TTransportException(0, "Execution exception when writing", e);
         } catch (final TimeoutException e) {
            throw new TTransportException(3, "Timed out when writing", e);
         } catch (final Exception e) {
            throw new TTransportException(4, "Exception when writing", e);
         }
      }
   }

   // A pairable transport creates its peer, cross-links the pipes and hands the peer to the registered server.
   @Override
   public void open() throws TTransportException {
      // Server side: acceptImpl calls this on the non-pairable peer, which only marks it open.
      if (!this.open) {
         if (this.pairable) {
            // The peer is non-pairable so its own open never pairs again.
            MemoryTransport clientTransport = new MemoryTransport(this.registry, this.serviceName, this.timeoutMs, false);

            try {
               // The peer reads what this side writes, and the next line makes this side read what
               // the peer writes; connecting a pipe that is already connected throws IOException.
               clientTransport.inputStream_ = new PipedInputStream((PipedOutputStream) this.outputStream_);
               this.inputStream_ = new PipedInputStream((PipedOutputStream) clientTransport.outputStream_);
            } catch (IOException e) {
               throw new TTransportException(0, "Error paring transport streams", e);
            }
            // The lookup and the enqueue run under the registry lock that listen and close also
            // take, so the server cannot be removed between the two.
            synchronized (this.registry) {
               if (this.serviceName != null) {
                  // The peer was built with this.serviceName, so this check passes whenever
                  // serviceName is non-null.
                  if (this.serviceName.equals(clientTransport.serviceName)) {
                     if (this.registry.services.containsKey(this.serviceName)) {
                        MemoryServerTransport serverTransport = (MemoryServerTransport) this.registry.services.get(this.serviceName);
                        // Fails with TTransportException if the server is stopped or its queue
                        // stays full for one second.
                        serverTransport.enqueue(clientTransport);
                     } else {
                        // No server is currently registered under this name.
                        throw new TTransportException(1, "Server socket is not running");
                     }
                  } else {
                     throw new TTransportException(0, "Service ID's don't match when adding incoming connection");
                  }
               } else {
                  throw new TTransportException(0, "Invalid input when adding incoming connection");
               }
            }
         }
         // Marked open only once paired, so a failed open leaves the transport closed.
         this.open = true;
      }
   }
}
