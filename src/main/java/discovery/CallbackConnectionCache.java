/*
 * Keeps one connection holder per local callback service, keyed by its service id. Each holder has
 * a ConnectionManager, a connected flag and its own single-thread executor. addCallbackConnection
 * stores a holder and registers the callback type in the CallbackRegistry. invokeCallback queues a
 * ConnectRunnable on the holder's executor, which gets a client from the manager and passes it to
 * the handler; DiscoveryRunnable does the same for ServiceRegistry clients, adding retries and
 * manager replacement. The read-write lock guards the map and registry, and each holder's monitor
 * guards its flag and manager, so removeConnection clears the flag before closing the manager and
 * shutting down the executor.
 */
package discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.thrift.TServiceClient;

import app.connection.ConnectionManager;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.ThreadPools;
import app.routing.DeviceCallback;
import app.routing.ServiceRegistry;
import exceptions.ConnectionException;
import registry.CallbackRegistry;
import rpc.ServiceClientFactory;
import rpc.SerializationException;
import transport.TransportException;
import common.ObjectUtil;

public final class CallbackConnectionCache {
   /**
    * Guards both the connections map and serviceRegistry; lookups take the read lock, while adding
    * and removing take the write lock so the map and registry change together.
    */
   public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
   /**
    * Keys come from getCallbackId, so there is at most one holder per callback service id.
    */
   public final HashMap<String, CallbackConnectionCache.ConnectionHolder> connections = new HashMap();
   public final CallbackRegistry serviceRegistry;

   public CallbackConnectionCache(Class<?>[] callbackTypes) {
      this.serviceRegistry = new CallbackRegistry(callbackTypes);
   }

   /**
    * Throws IllegalArgumentException for a null callback, a null callback service or an empty sid,
    * so every caller that looks up by callback (findConnection included) inherits that check.
    */
   public static String getCallbackId(DeviceCallback callback) {
      if(callback != null && callback.callbackService != null && !ObjectUtil.isEmpty(callback.callbackService.sid)) {
         return callback.callbackService.sid;
      } else {
         throw new IllegalArgumentException("Invalid DeviceCallback -- must contain a callback service with a valid service ID");
      }
   }

   /**
    * Unlike getCallbackId this never throws; it is true only when every field is present, the sid
    * is non-empty and DeviceUtil reports the device as local.
    */
   public static boolean isLocalCallback(DeviceCallback callback) {
      if(callback != null && callback.device != null && callback.callbackService != null && !ObjectUtil.isEmpty(callback.callbackService.sid) && DeviceUtil.isLocalDevice(callback.device)) {
         return true;
      } else {
         return false;
      }
   }

   public final <N, T extends TServiceClient> void addCallbackConnection(DeviceCallback callback, ServiceClientFactory<T> factory, Class<N> callbackType) {
      if(!isLocalCallback(callback)) {
         throw new IllegalArgumentException("Invalid DeviceCallback -- callback must be hosted on local device");
      } else {
         boolean exists;
         // The read-locked lookup is only a fast path; another thread can add the same id between
         // it and the write lock below, which is why the key is checked again under the write
         // lock.
         if(this.findConnection(callback) != null) {
            exists = true;
         } else {
            exists = false;
         }

         if(!exists) {
            // The holder and registry receive a new DeviceCallback built from the argument, not
            // the caller's instance.
            callback = new DeviceCallback(callback);
            ReadWriteLock readWriteLock = this.lock;
            readWriteLock.writeLock().lock();

            try {
               // A duplicate id only logs a warning; the finally block still releases the write
               // lock, and the given factory and callbackType are left unused.
               if(this.connections.containsKey(getCallbackId(callback))) {
                  Logger.warning("CallbackConnectionCache", "Redundant call for addCallbackConnection for callback: " + DeviceUtil.describe(callback), (Throwable)null);
                  return;
               }

               // The holder starts with connected set to true, and registering in the same
               // critical section keeps the registry in step with the map.
               this.connections.put(getCallbackId(callback), new CallbackConnectionCache.ConnectionHolder<N, T>(callback, factory));
               this.serviceRegistry.register(callbackType, callback);
            } finally {
               readWriteLock.writeLock().unlock();
            }
         }

      }
   }

   /**
    * Iterates over a copy of the keys because removeConnection takes entries out of the map; the
    * copy is taken under the write lock and each removeConnection runs after it is released, since
    * a connect task that fails while holding a holder's monitor waits for that lock.
    */
   public final void removeAllConnections() {
      ReadWriteLock readWriteLock = this.lock;
      readWriteLock.writeLock().lock();
      Iterator iterator;

      try {
         iterator = (new ArrayList(this.connections.keySet())).iterator();
      } finally {
         readWriteLock.writeLock().unlock();
      }

      // Ids that another thread removed after the copy was taken simply log "No callback entry
      // found" in removeConnection.
      while(iterator.hasNext()) {
         this.removeConnection((String)iterator.next());
      }

   }

   /**
    * Returns null when no holder exists for the id, and the result can be stale as soon as the
    * read lock is released.
    */
   public final CallbackConnectionCache.ConnectionHolder findConnection(DeviceCallback callback) {
      ReadWriteLock readWriteLock = this.lock;
      readWriteLock.readLock().lock();

      CallbackConnectionCache.ConnectionHolder holder;
      try {
         holder = this.connections.get(getCallbackId(callback));
      } finally {
         readWriteLock.readLock().unlock();
      }

      return holder;
   }

   /**
    * The ids come from the registry rather than from the map's keys.
    */
   public final Set getCallbackIds() {
      ReadWriteLock readWriteLock = this.lock;
      readWriteLock.readLock().lock();

      Set ids;
      try {
         ids = this.serviceRegistry.getCallbackIds();
      } finally {
         readWriteLock.readLock().unlock();
      }

      return ids;
   }

   /**
    * Returns at once; the connection is made on the holder's single thread, so tasks for one
    * callback run one at a time in submission order, and when there is no holder or the executor
    * rejects the task the handler is never called.
    */
   public final void invokeCallback(DeviceCallback callback, ConnectionManager.ConnectionCallback handler) {
      CallbackConnectionCache.ConnectionHolder holder = this.findConnection(callback);
      if(holder != null) {
         try {
            holder.executor.execute(new CallbackConnectionCache.ConnectRunnable(callback, handler, holder));
         } catch (RejectedExecutionException e) {
            Logger.info("CallbackConnectionCache", "couldn\'t invoke callback on executor. reason: " + e.getMessage(), (Throwable)null);
         }
      } else {
         Logger.info("CallbackConnectionCache", "No callback data found when trying to invoke callback: " + DeviceUtil.describe(callback), (Throwable)null);
      }
   }

   /**
    * Steps run in this order: take the entry out and unregister it under the write lock, then mark
    * the holder disconnected, then close and shut down outside the lock.
    */
   public final void removeConnection(String callbackId) {
      CallbackConnectionCache.ConnectionHolder holder = null;
      ReadWriteLock readWriteLock = this.lock;
      readWriteLock.writeLock().lock();

      try {
         holder = this.connections.remove(callbackId);
         String message;
         // An unknown id is logged and still passed to unregister.
         if(holder == null) {
            message = "No callback entry found for: ";
         } else {
            message = "Removing callback connection for: ";
         }

         Logger.info("CallbackConnectionCache", message + callbackId, (Throwable)null);
         this.serviceRegistry.unregister(callbackId);
      } finally {
         readWriteLock.writeLock().unlock();
      }

      if(holder != null) {
         // Taking the holder's monitor waits for any running task to leave its synchronized
         // section, so a task either finishes its client fetch first or later sees connected false
         // and skips the connect.
         synchronized(holder) {
            holder.connected = false;
         }

         holder.client.close();
         // shutdown still lets already queued tasks run; they find connected false and do nothing,
         // while any later invokeCallback is rejected and logged.
         holder.executor.shutdown();
      }
   }

   public final void removeCallback(DeviceCallback callback) {
      if(isLocalCallback(callback)) {
         this.removeConnection(getCallbackId(callback));
      }

   }

   /**
    * One connect-and-notify task for a ConnectionHolder, queued by invokeCallback on that holder's
    * executor.
    */
   public final class ConnectRunnable<N, T extends TServiceClient> implements Runnable {
      public final DeviceCallback callback;
      public final ConnectionManager.ConnectionCallback<N> handler;
      public final CallbackConnectionCache.ConnectionHolder<N, T> connection;

      public ConnectRunnable(DeviceCallback callback, ConnectionManager.ConnectionCallback<N> handler, CallbackConnectionCache.ConnectionHolder<N, T> connection) {
         this.callback = callback;
         this.handler = handler;
         this.connection = connection;
      }

      /**
       * Chooses the log message by exception type and includes the numeric code for the two typed
       * exceptions; this only logs.
       */
      public static void logConnectFailure(Exception error, DeviceCallback callback) {
         if(error instanceof ConnectionException) {
            Logger.severe("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:" + DeviceUtil.describe(callback) + ", reason=" + ((ConnectionException)error).code + ", message=" + error.getMessage(), (Throwable)null);
         } else if(error instanceof TransportException) {
            Logger.severe("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:" + DeviceUtil.describe(callback) + ", reason=" + ((TransportException)error).code + ", message=" + error.getMessage(), (Throwable)null);
         } else {
            Logger.severe("CallbackConnectionCache", "Failed to connect to callback: " + DeviceUtil.describe(callback), error);
         }
      }

      /**
       * A ConnectionException with code 1006 or a TransportException with code 1 also removes the
       * whole callback entry before handler.onError gets the code; any other exception type
       * reaches neither removal nor the handler.
       */
      public final void handleConnectFailure(Exception error) {
         if(error instanceof ConnectionException) {
            if(((ConnectionException)error).code == 1006) {
               CallbackConnectionCache.this.removeCallback(this.callback);
            }

            try {
               this.handler.onError(((ConnectionException)error).code);
            } catch (SerializationException e) {
               Logger.severe("CallbackConnectionCache", "handler.connectFail() throw exception", e);
            }
         } else if(error instanceof TransportException) {
            if(((TransportException)error).code == 1) {
               CallbackConnectionCache.this.removeCallback(this.callback);
            }

            try {
               this.handler.onError(((TransportException)error).code);
               return;
            } catch (SerializationException e) {
               Logger.severe("CallbackConnectionCache", "handler.connectFail() throw exception", e);
            }
         }

      }

      @Override
      public final void run() {
         N client = null;
         // Checking the flag and fetching the client under the holder's monitor keeps this step
         // atomic with removeConnection's flag clear, and the manager's own monitor serializes use
         // of the manager.
         synchronized(this.connection) {
            if(this.connection.connected) {
               ConnectionManager<N, T> manager = this.connection.client;
               synchronized(manager) {
                  try {
                     client = manager.getClientAt(2000);
                  } catch (SerializationException e) {
                     logConnectFailure(e, this.callback);
                     // Runs while this thread still holds the holder's monitor; Java monitors are
                     // reentrant, so a removeConnection reached from here re-enters it instead of
                     // blocking.
                     this.handleConnectFailure(e);
                     manager.close();
                  }
               }
            }
         }

         // The handler runs outside the holder's monitor but inside the client's, so onConnected
         // calls on one client never overlap; exceptions it throws take the same log-and-report
         // path as connect failures.
         if(client != null) {
            try {
               synchronized(client) {
                  this.handler.onConnected(client);
               }
            } catch (Exception e) {
               logConnectFailure(e, this.callback);
               this.handleConnectFailure(e);
               return;
            }
         }

      }
   }

   /**
    * Like ConnectRunnable but for ServiceRegistry clients, with retries for both connecting and
    * delivering, and handler.invoke reporting whether delivery succeeded.
    */
   public final class DiscoveryRunnable implements Runnable {
      public final DeviceCallback callback;
      public final DiscoveryCallback handler;
      public final CallbackConnectionCache.ConnectionHolder<ServiceRegistry.Iface, ServiceRegistry.Client> connection;

      public DiscoveryRunnable(DeviceCallback callback, DiscoveryCallback handler, CallbackConnectionCache.ConnectionHolder connection) {
         this.callback = callback;
         this.handler = handler;
         this.connection = connection;
      }

      public static void logDiscoveryFailure(Exception error, DeviceCallback callback) {
         if(error instanceof ConnectionException) {
            Logger.severe("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:" + DeviceUtil.describe(callback) + ", reason=" + ((ConnectionException)error).code + ", message=" + error.getMessage(), (Throwable)null);
         } else if(error instanceof TransportException) {
            Logger.severe("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:" + DeviceUtil.describe(callback) + ", reason=" + ((TransportException)error).code + ", message=" + error.getMessage(), (Throwable)null);
         } else {
            Logger.severe("CallbackConnectionCache", "Failed to connect to callback: " + DeviceUtil.describe(callback), error);
         }
      }

      // Up to three attempts, each failed one closes its manager and continues with a new one.
      public final ServiceRegistry.Iface connectDiscoveryClient(ConnectionManager<ServiceRegistry.Iface, ServiceRegistry.Client> manager) {
         synchronized(manager) {
            int retry = 0;
            ConnectionManager current = manager;
            ServiceRegistry.Iface client = null;
            SerializationException lastError = null;

            // Trace: attempt 0 fails, so retry becomes 1 and a new manager is made; after three
            // failures retry is 3, client is null and current is a fresh manager that has not been
            // used.
            while(retry < 3 && client == null) {
               try {
                  Logger.fine("CallbackConnectionCache", "Create client for service discovery callback: Retry= " + retry, (Throwable)null);
                  client = (ServiceRegistry.Iface)current.getClientAt(2000);
               } catch (SerializationException e) {
                  lastError = e;
                  logDiscoveryFailure(lastError, this.callback);
                  ++retry;
                  current.close();
                  // The replacement manager is stored in the holder below, so removeConnection
                  // closes it.
                  current = new ConnectionManager(this.callback, new ServiceRegistry.Client.Factory());
               }
            }

            // The holder ends up with the last manager whether connecting succeeded or not.
            this.connection.client = current;

            // A null return means the failure has already been reported here with the last error.
            if(client == null) {
               this.handleDiscoveryFailure(lastError);
            }

            return client;
         }
      }

      /**
       * A TransportException with code 1 removes the callback before onError receives the code; a
       * null error or any type not listed changes nothing.
       */
      public final void handleDiscoveryFailure(Exception error) {
         if(error instanceof ConnectionException) {
            if(((TransportException)error).code == 1006) {
               CallbackConnectionCache.this.removeCallback(this.callback);
            }

            try {
               this.handler.onError(((TransportException)error).code);
            } catch (SerializationException e) {
               Logger.severe("CallbackConnectionCache", "handler.connectFail() throw exception", e);
            }
         } else if(error instanceof TransportException) {
            if(((TransportException)error).code == 1) {
               CallbackConnectionCache.this.removeCallback(this.callback);
            }

            try {
               this.handler.onError(((TransportException)error).code);
               return;
            } catch (SerializationException e) {
               Logger.severe("CallbackConnectionCache", "handler.connectFail() throw exception", e);
            }
         }

      }

      @Override
      public final void run() {
         ServiceRegistry.Iface client;
         // The flag check and the whole connect, retries included, run under the holder's monitor,
         // so removeConnection's flag clear waits for them; the inner lock on the same object
         // re-enters.
         synchronized(this.connection) {
            boolean connected;
            synchronized(this.connection) {
               connected = this.connection.connected;
            }

            if(connected) {
               client = this.connectDiscoveryClient(this.connection.client);
            } else {
               client = null;
            }
         }

         if(client != null) {
            int retry = 0;
            Exception lastError = null;
            boolean delivered = false;

            // Only a thrown exception counts as a failed attempt; an invoke that returns false
            // leaves retry and the client unchanged, so the loop calls invoke again with the same
            // client.
            while(retry < 3 && client != null && !delivered) {
               try {
                  synchronized(client) {
                     delivered = this.handler.invoke(client);
                     Logger.fine("CallbackConnectionCache", "Service discovery callback invokes successfully", (Throwable)null);
                  }
               } catch (Exception e) {
                  lastError = e;
                  logDiscoveryFailure(lastError, this.callback);
                  ++retry;
                  // After a failed delivery the holder's manager is replaced, so later tasks use
                  // the new connection; the swap is made under the holder's monitor, like
                  // removeConnection's, which then closes the new manager.
                  synchronized(this.connection) {
                     this.connection.client.close();
                     this.connection.client = new ConnectionManager<>(this.callback, new ServiceRegistry.Client.Factory());
                     boolean connected;
                     synchronized(this.connection) {
                        connected = this.connection.connected;
                     }

                     // connectDiscoveryClient reports its own failure before returning null, and a
                     // null client ends the loop.
                     client = connected ? this.connectDiscoveryClient(this.connection.client) : null;
                  }
               }
            }

            // A failure is reported only when no attempt delivered; a null error matches neither
            // branch, so nothing happens.
            if(!delivered) {
               this.handleDiscoveryFailure(lastError);
            }
         }

      }
   }

   /**
    * Per-callback state shared by the tasks and removeConnection; DiscoveryRunnable replaces
    * client, and in the shown code only removeConnection sets connected to false.
    */
   public final class ConnectionHolder<N, T extends TServiceClient> {
      public ConnectionManager<N, T> client;
      public boolean connected;
      public final ExecutorService executor;

      public ConnectionHolder(DeviceCallback callback, ServiceClientFactory factory) {
         this.client = new ConnectionManager(callback, factory);
         // touches ThreadPools so its static state is set up
         ScheduledExecutorService scheduler = ThreadPools.mainThreadScheduler;
         // A single thread per holder is what keeps each callback's tasks in order and never
         // running concurrently.
         this.executor = Executors.newSingleThreadExecutor(new ThreadPools.NamedThreadFactory("CallbackConnectionCache_Data"));
         this.connected = true;
      }
   }
}
