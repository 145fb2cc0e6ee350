/*
 * Hosts service and callback processors over the enabled channels each supports, giving every
 * accepted client a pooled worker that drives its Thrift processor. The constructor computes each
 * processor's channels and the pool size. start registers processors with the discovery registry,
 * builds one ServerListener per network transport and queues them, and each listener queues a
 * WorkerProcess per connection. Direct connections get extra server transports on demand through
 * getOrCreateTransport, and a one-per-remote-device policy lets a device's new connection close
 * its older one. stop deregisters, cancels listeners and workers and schedules a StopTask; start,
 * stop and the listener list share the server monitor.
 */
package server;

import android.util.JsonReader;

import base.BaseServer;

import channel.CacheTransport;
import channel.Channel;
import channel.ChannelFactory;
import channel.ChannelTransport;
import channel.ChannelTransports;
import channel.LocalTransport;
import channel.WrappedTransport;

import common.ObjectUtil;

import core.AndroidComponentRegistry;
import core.RestartingWpServer;

import events.ListenerRegistry;

import util.FlagUtil;

import lombok.SneakyThrows;

import app.routing.ConnectionInfoRegistry;
import app.routing.DeviceCallback;
import app.routing.DiscoveryServiceClient;
import app.routing.EncryptionType;
import app.routing.ServiceFilter;
import app.routing.ServiceInfo;

import observers.AccountObserver;
import observers.DeviceObserver;
import observers.NetworkObserver;
import observers.SettingsObserver;
import observers.StartObserver;
import observers.StopObserver;

import app.connection.ConnectionManager;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.TaskExecutor;
import app.connection.ThreadPools;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;

import registry.ComponentRegistry;

import org.apache.thrift.TProcessor;
import rpc.SerializationException;

import settings.RemoteSettingsMonitorImpl;

import transport.ServerTransport;
import transport.Transport;
import transport.TransportException;
import transport.TransportProvider;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Also an Executor: execute hands caller commands to the same threadPool that runs the listeners
 * and workers.
 */
public class WpServer extends BaseServer implements Executor {

    /**
     * Maps each pool thread that is running a WorkerProcess to that worker's client transport. The
     * entry is put just before processing and removed in the worker's finally block, so other
     * threads see only connections whose worker is still running.
     */
    public static Map<Thread, Transport> threadTransports = new ConcurrentHashMap<>();

    /**
     * Holds the same transport as threadTransports, for code running on the worker's own thread;
     * WorkerProcess.invoke sets it and removes it.
     */
    public static ThreadLocal<Transport> currentTransport = new ThreadLocal<>();

    /**
     * Set by stop before the listeners are cancelled, and cleared by start. Listener accept loops
     * and worker process loops read it on pool threads without the server monitor; volatile makes
     * the write in stop visible to them.
     */
    public volatile boolean stopped;

    /**
     * Created in start and set to null by stop. The restart path, getOrCreateTransport and
     * refreshRemoteSettings use it under the server monitor.
     */
    public ArrayList<ServerListener> listeners;

    /**
     * Service ids whose transport was a LocalTransport. Their local handlers sit in
     * CacheTransport.cache until stop removes them.
     */
    public ArrayList<String> cachedSids;

    // Store the ConnectionInfo for active connections that service instances on this device is handling.
    public List<ConnectionInfo> connectionInfos = Collections.synchronizedList(new ArrayList<ConnectionInfo>());

    /**
     * Service ids under the one-per-remote-device policy. refreshRemoteSettings replaces the whole
     * set rather than editing it, and each ServerListener checks its own sid against it in
     * refreshOnePerDevicePolicy.
     */
    public HashSet<String> onePerDeviceServices = new HashSet<>();

    public WpListener stateListener = new WpListener();

    /**
     * Processors in builder order. Null entries are skipped with a warning by the constructor and
     * by registerAll.
     */
    public final List<WpProcessor> services;

    /**
     * Channel ids per processor, filled once in the constructor. A processor whose channel lookup
     * threw has no entry, so registerAll's use of the missing list throws and that registration is
     * rolled back.
     */
    public final HashMap<WpProcessor, List<String>> supportedChannels;

    public final TaskExecutor threadPool;

    /**
     * Pool size passed to threadPool.initialize in start; at least one more than the number of
     * supported channels summed over all processors.
     */
    public final int maxThreads;

    /**
     * Direct-connection transports created on demand, keyed by service id and then by channel.
     * stop clears the map; both use it under the server monitor.
     */
    public HashMap<String, Map<String, EntryPair>> directTransports;

    /**
     * Builds the enabled-channel array from the component registry, computes each processor's
     * supported channels, sizes the pool, and adds this server to every observer list whose
     * interface it implements.
     */
    public WpServer(final Builder builder) {
        super(builder);
        this.services = builder.services;
        this.supportedChannels = new HashMap<>();
        this.threadPool = new TaskExecutor("WPServer_" + builder.name);
        int max = builder.threadCount;
        Collection<Channel> channelCollection = ComponentRegistry.getInstance().channels.values();
        ArrayList<Channel> channels = new ArrayList<>(channelCollection.size());
        // With no registered channels, channelArray stays null; getSupportedChannels then throws
        // while iterating it, and the per-processor catch below logs that processor as failed.
        if (channelCollection.size() > 0) {
            for (Channel channel : channelCollection) {
                if (channel.isEnabled()) {
                    channels.add(channel);
                }
            }
        } else {
            channels = null;
        }
        Channel[] channelArray = null;
        if (channels != null) {
            channelArray = new Channel[channels.size()];
            channels.toArray(channelArray);
        }
        int min = 0;
        // min sums the supported channels over all processors. Example: processors with 3 and 2
        // channels give 5, then 6 after the +1 below; the default threadCount 20 gives maxThreads
        // 20, while threadCount 4 would give 6.
        for (WpProcessor processor : this.services) {
            if (processor == null) {
                Logger.warning("WPServer", "service/callback is null", null);
                continue;
            }
            try {
                ArrayList<String> supported_channels = getSupportedChannels(processor, channelArray);
                Logger.fine("WPServer", "Looking at processor :" + processor + ": supported channels :" + supported_channels, null);
                min = min + supported_channels.size();
                this.supportedChannels.put(processor, supported_channels);
            } catch (Exception e) {
                Logger.severe("WPServer", "Failed to Register Processor", e);
            }
        }
        Logger.fine("WPServer", "Total supported channels :" + min, null);
        min = min + 1;
        this.maxThreads = max > min ? max : min;
        if (this.maxThreads <= 0) {
            throw new IllegalArgumentException("Cannot initialize thread pool. Threads calculated :" + this.maxThreads
                    + ". Min threads required :" + min + ". Max threads required :" + max);
        }
        this.directTransports = new HashMap<>();
        // Each observer list receives this server only if its runtime class implements that
        // interface, so a subclass opts in by implementing it. The components list always receives
        // it.
        ListenerRegistry observers = ComponentRegistry.getInstance().observers;
        if (this instanceof StartObserver) {
            observers.startObservers.add((StartObserver) this);
        }
        if (this instanceof StopObserver) {
            observers.stopObservers.add((StopObserver) this);
        }
        if (this instanceof NetworkObserver) {
            observers.networkObservers.add((NetworkObserver) this);
        }
        if (this instanceof SettingsObserver) {
            observers.settingsObservers.add((SettingsObserver) this);
        }
        if (this instanceof AccountObserver) {
            observers.accountObservers.add((AccountObserver) this);
        }
        observers.components.add(this);
        if (this instanceof DeviceObserver) {
            observers.deviceObservers.add((DeviceObserver) this);
        }
    }

    /**
     * Only a ChannelTransport marked directConnection is changed; every other transport passes
     * through untouched. The service's EXTERNAL_ENCRYPTION flag on the local device picks the
     * secure or plain direct transport, and plain is used when the service is not found. The
     * channel factory turns that transport's delegate into a connection-info string, which is put
     * in the transport's headers for the worker to flush. Any failure is wrapped in
     * DirectConnectionException, which the accept loop answers with status 507.
     */
    public static void addConnectionInfoHeader(WpServer server, Transport trans, String sid) throws DirectConnectionException {
        if (trans instanceof ChannelTransport) {
            ChannelTransport channelTransport = (ChannelTransport) trans;
            if (channelTransport.directConnection) {
                String channel = channelTransport.channel;
                boolean externalEncryption = false;
                ServiceInfo serviceInfo = DeviceUtil.findFirstService(new ServiceFilter(DeviceUtil.getLocalDevice(), sid));
                if (serviceInfo != null) {
                    externalEncryption = FlagUtil.hasFlag(serviceInfo.security, EncryptionType.EXTERNAL_ENCRYPTION);
                }
                String connectionInfo;
                try {
                    ServerTransport serverTransport = server.getOrCreateTransport(sid, channel, externalEncryption);
                    // The cast holds because getOrCreateTransport only returns WrappedTransports:
                    // ServerEntry accepts nothing else, and new transports are wrapped before they
                    // are returned.
                    connectionInfo = ComponentRegistry.getInstance().getChannelFactory(channel)
                            .getConnectionInfo(((WrappedTransport) serverTransport).delegate, externalEncryption);
                } catch (Exception ex) {
                    throw new DirectConnectionException(ex);
                }
                Logger.info("WPServer", "Direct connection info: " + connectionInfo, null);
                // A fresh transport may have no header map; a one-entry map is made for the single
                // header.
                if (channelTransport.headers == null) {
                    channelTransport.headers = new HashMap<String, String>(1);
                }
                channelTransport.headers.put("x-amzn-app-conn-info", connectionInfo);
            }
        }
    }

    /**
     * Asks the processor about each channel. A result of 2 drops the channel and 1 keeps it. Any
     * other result refreshes the feature settings and then, when a channel with id memory is
     * registered, keeps only the memory channel; if none is registered, the channel is kept.
     * Example: results 0 and 0 for memory and another channel, with memory registered, give
     * [memory]; results 1 and 2 give only the first channel.
     */
    public static ArrayList<String> getSupportedChannels(WpProcessor processor, Channel[] channels) {
        ArrayList<String> list = new ArrayList<>();
        for (Channel channel : channels) {
            int support = processor.supportsChannel(channel);
            boolean supported = true;
            if (support == 2) {
                supported = false;
            } else if (support != 1) {
                ((AndroidComponentRegistry) ComponentRegistry.getInstance()).featureSettings.refresh();
                if (ComponentRegistry.getInstance().getChannel(null, "memory") != null) {
                    supported = channel.getId().equals("memory");
                }
            }
            if (supported) {
                Logger.fine("WPServer", "Adding " + channel.getId() + " for " + processor.toString(), null);
                list.add(channel.getId());
            }
        }
        return list;
    }

    /**
     * Reads the callback's description, calls prepare, then registers the callback with the
     * registry on the given channel using the description's access level, flags and security. The
     * DeviceCallback returned is stored on the callback; findServiceById and deregisterCallback
     * later read it.
     */
    public static void registerCallback(final WpCallback callback, final ConnectionInfoRegistry con, final String channel) throws SerializationException {
        ServiceInfo sinfo = callback.getDescription();
        callback.prepare();
        callback.setCallback(con.addCallback(ComponentRegistry.getInstance().getAppId() + (ObjectUtil.isEmpty(null) ? "" : "_null"),
                channel, sinfo.accessLevel, sinfo.flags, sinfo.security));
    }

    /**
     * Closes the registry handle; registerAll and deregisterAll call this on both their success
     * and failure paths.
     */
    public void release(ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> r) {
        r.close();
    }

    /**
     * Returns a listener for network transports. A LocalTransport needs no listener thread: its
     * sid is recorded and the processor's local handler goes into CacheTransport.cache, and
     * null is returned. A TransportException is logged and also yields null, so callers must allow
     * for null.
     */
    public final ServerListener createTransport(final WpProcessor processor, final String channelName, final ServiceInfo serviceInfo) {
        try {
            ServerTransport serverTransport = ChannelTransports.create(serviceInfo,
                    ComponentRegistry.getInstance().getChannel(null, channelName), processor.getTransportOptions());
            if (!(serverTransport instanceof LocalTransport)) {
                Logger.fine("WPServer", "server transport, sid=" + serviceInfo.sid, null);
                return new ServerListener(serverTransport, serviceInfo.sid, channelName);
            }
            // Register the app for cache communication
            Logger.fine("WPServer", "cache transport, sid=" + serviceInfo.sid, null);
            if (this.cachedSids == null) {
                this.cachedSids = new ArrayList<>();
            }
            this.cachedSids.add(serviceInfo.sid);
            CacheTransport.cache.put(serviceInfo.sid, processor.getLocalHandler());
        } catch (final TransportException e) {
            // log errors per transport.
            Logger.severe("WPServer", "Failed to load a transport: "
                    + channelName + " for service: "
                    + (processor.getDescription() == null ? processor.toString() : processor.getDescription().sid), null);
        }
        return null;
    }

    /**
     * Only collects listeners and queues none of them; start queues everything in listeners after
     * registerAll returns. Channels for which createTransport yields null are skipped.
     */
    public final void addTransports(final WpProcessor processor, final List<String> channelNames, final ServiceInfo serviceInfo) {
        Iterator<String> iterator = channelNames.iterator();
        while (iterator.hasNext()) {
            ServerListener listener = createTransport(processor, iterator.next(), serviceInfo);
            if (listener != null) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * Runs the command on the server's pool under the name execute. A full pool is logged and the
     * RejectedExecutionException is rethrown, so the caller sees the rejection.
     */
    @Override
    public final void execute(Runnable command) {
        try {
            this.threadPool.executeNamed(command, "execute");
        } catch (RejectedExecutionException e) {
            Logger.severe("WPServer", "Thread pool full.", e);
            throw e;
        }
    }

    /**
     * Any processor that is not a WpService is treated as a WpCallback. The registry handle is
     * released after all removals, or when one throws.
     */
    public final void deregisterAll() throws SerializationException {
        WpProcessor svc;
        Logger.fine("WPServer", "Deregistering " + this, null);
        ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> handle = getRegistryHandle();
        ConnectionInfoRegistry con = unwrapRegistry(handle);
        Iterator<WpProcessor> iter = services.iterator();
        try {
            while (iter.hasNext()) {
                svc = iter.next();
                if (svc instanceof WpService) {
                    deregisterService((WpService) svc, con);
                } else {
                    deregisterCallback((WpCallback) svc, con);
                }
            }
        } finally {
            release(handle);
        }
    }

    /**
     * Removal is keyed by the DeviceCallback that registerCallback stored; a callback without one,
     * or without its callbackService, is skipped.
     */
    public final void deregisterCallback(WpCallback callback, ConnectionInfoRegistry con) throws SerializationException {
        DeviceCallback rCallback = callback.getCallback();
        if (rCallback != null && rCallback.callbackService != null) {
            Logger.fine("WPServer", "Deregistering callback=" + rCallback.callbackService.sid + " " + this + " " + con, null);
            con.removeCallback(rCallback);
        }
    }

    /**
     * Removes the service by its own description; a processor with no description is left alone.
     */
    public final void deregisterService(WpService s, ConnectionInfoRegistry con) throws SerializationException {
        ServiceInfo svc = s.getDescription();
        if (svc != null) {
            Logger.fine("WPServer", "Deregistering service=" + svc.sid + " " + this + " " + con, null);
            con.removeService(svc);
        }
    }

    /**
     * Matches the exact runtime class, so a subclass instance is not returned when its superclass
     * is asked for. The first match in builder order wins.
     */
    public final WpProcessor findServiceByClass(Class<?> dclass) {
        for (WpProcessor svc : this.services) {
            if (svc.getClass() == dclass) {
                return svc;
            }
        }
        return null;
    }

    /**
     * Callbacks are identified by the sid in their registry-assigned DeviceCallback, and one
     * without a DeviceCallback is skipped; services by their own description's sid. The first
     * match wins, and null means none matched.
     */
    public final WpProcessor findServiceById(String sid) {
        for (WpProcessor svc : this.services) {
            String id;
            if (svc instanceof WpCallback) {
                DeviceCallback callback = ((WpCallback) svc).getCallback();
                id = callback == null ? null : callback.callbackService.sid;
            } else {
                id = svc.getDescription().sid;
            }
            if (id != null && id.equals(sid)) {
                return svc;
            }
        }
        return null;
    }

    /**
     * Reads the handle's client while holding the handle's monitor, then casts it to the registry
     * type.
     */
    public ConnectionInfoRegistry unwrapRegistry(ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> r) {
        Object con;
        synchronized (r) {
            con = r.client;
        }
        return (ConnectionInfoRegistry) con;
    }

    public ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> getRegistryHandle() throws SerializationException {
        return DeviceUtil.getManager();
    }

    /**
     * Holds the list's own lock for the whole walk, as iterating a synchronizedList requires, so
     * workers adding or removing entries wait until the log text is built.
     */
    public final void logConnections(String reason) {
        synchronized (this.connectionInfos) {
            StringBuilder sb = new StringBuilder("ConnectionInfos: " + reason);
            for (ConnectionInfo c : this.connectionInfos) {
                sb.append("\n");
                sb.append(c.toString());
            }
            Logger.info("WPServer", sb.toString(), null);
        }
    }

    /**
     * On the first failure, every processor already registered is deregistered and
     * SerializationException is thrown. Listeners already added stay in the list; start stops the
     * server on this exception, which cancels them.
     */
    public final void registerAll() throws SerializationException {
        ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> handle = getRegistryHandle();
        ConnectionInfoRegistry con = unwrapRegistry(handle);
        ArrayList<WpProcessor> success = new ArrayList<>();
        for (WpProcessor svc : this.services) {
            if (svc == null) {
                Logger.warning("WPServer", "service/callback is null", null);
                continue;
            }
            try {
                // Services get one transport per supported channel and are then told their channel
                // list. Callbacks are first registered with the registry on their first supported
                // channel, and their transports use the registry-assigned description. An empty
                // channel list makes get(0) throw, which triggers the rollback below.
                List<String> channel_names = this.supportedChannels.get(svc);
                if (svc instanceof WpService) {
                    Logger.fine("WPServer", "Registering service=" + svc.getDescription().sid + " " + this + " " + con, null);
                    addTransports(svc, channel_names, svc.getDescription());
                    ((WpService) svc).setChannels(channel_names);
                } else {
                    registerCallback((WpCallback) svc, con, channel_names.get(0));
                    Logger.fine("WPServer", "Registered callback=" + ((WpCallback) svc).getCallback().callbackService.sid + " " + this + " " + con, null);
                    addTransports(svc, channel_names, ((WpCallback) svc).getCallback().callbackService);
                }
                // Only fully set-up processors go into success, so the rollback deregisters
                // exactly those; the processor that failed is not deregistered.
                success.add(svc);
            } catch (Exception e) {
                boolean isService = svc instanceof WpService;
                Logger.severe("WPServer", "Failed to register " + (isService ? "service" : "callback"), e);
                try {
                    for (WpProcessor registered : success) {
                        if (registered instanceof WpService) {
                            deregisterService((WpService) registered, con);
                        } else {
                            deregisterCallback((WpCallback) registered, con);
                        }
                    }
                } finally {
                    release(handle);
                }
                throw new SerializationException("Failed to register processor", e);
            }
        }
        // Reached only when every processor registered; on the failure path the handle was
        // released in the finally above.
        release(handle);
    }

    /**
     * Returns the direct-connection server transport for a sid and channel, creating and starting
     * one when the requested plain or secure variant is missing. Each sid and channel hold at most
     * one plain and one secure entry, and directTransports keeps them until stop clears it. The
     * server monitor is held throughout, so two connections asking at once cannot both create the
     * same variant. When creation fails, TransportException is thrown before anything is stored.
     */
    public final synchronized ServerTransport getOrCreateTransport(String sid, String channel, boolean externalEncryption)
            throws TransportException {
        ServerTransport transport = null;

        Map<String, EntryPair> map = this.directTransports.get(sid);
        if (map != null) {
            EntryPair entryPair = map.get(channel);
            if (entryPair != null) {
                ServerEntry entry;
                if (externalEncryption) {
                    entry = entryPair.secure;
                } else {
                    entry = entryPair.plain;
                }
                // The other variant may exist alone; this one is then created below.
                if (entry != null) {
                    transport = entry.transport;
                }
            }
        }

        if (transport == null) {
            Logger.fine("WPServer", "Creating external server transport for direct application connection", null);
            ChannelFactory cFactory = ComponentRegistry.getInstance().getChannelFactory(channel);
            if (cFactory == null) {
                throw new TransportException("Failed to get external communication factory for channel: " + channel);
            }
            ServerTransport externalTransport;
            // The factory gives a raw transport. A secure one must be wrapped by the registered
            // TransportProvider; without that component the raw transport is closed before the
            // exception so it is not left open.
            if (externalEncryption) {
                externalTransport = cFactory.createSecureServerTransport();
            } else {
                externalTransport = cFactory.createServerTransport();
            }

            if (externalTransport != null) {
                WrappedTransport st;
                if (externalEncryption) {
                    if (ComponentRegistry.getInstance().hasComponent(TransportProvider.class)) {
                        st = ComponentRegistry.getInstance().getComponent(TransportProvider.class).getServerTransport(externalTransport, channel);
                    } else {
                        externalTransport.close();
                        throw new TransportException("Failed to get the external server transport");
                    }
                } else {
                    st = new WrappedTransport(externalTransport, channel, false);
                }
                transport = st;
                ServerListener serverListener = new ServerListener(st, sid, channel);

                Map<String, EntryPair> channelMap = this.directTransports.get(sid);
                if (channelMap == null) {
                    channelMap = new HashMap<>();
                    this.directTransports.put(sid, channelMap);
                }
                EntryPair pair = channelMap.get(channel);
                if (pair == null) {
                    Logger.fine("WPServer", "Map for channel :" + channel + " not already present", null);
                    pair = new EntryPair();
                    channelMap.put(channel, pair);
                }
                // The entry is stored before the listener is queued, so a later call for the same
                // variant reuses this transport even while its listener is still starting.
                ServerEntry entry = new ServerEntry(st, serverListener);
                if (externalEncryption) {
                    pair.secure = entry;
                } else {
                    pair.plain = entry;
                }

                // Start the new transport
                this.listeners.add(serverListener);
                // The transport starts listening only when this listener runs on the pool, and
                // being in listeners lets stop cancel it. get(size - 1) is the listener just
                // added, since the monitor is held.
                this.threadPool.enqueue(this.listeners.get(this.listeners.size() - 1));
            } else {
                throw new TransportException("Failed to get delegate external server transport for channel: " + channel);
            }
        }
        return transport;
    }

    /**
     * Rebuilds the set of services under the one-per-remote-device policy and, when it changed,
     * pushes the change to every listener. The set comes from a fixed JSON literal whose only
     * allowed key is serviceIds, an array of strings; a parse error or unknown key falls back to a
     * one-entry default set. Example: the literal yields one id, the same as the default, so the
     * first call changes the set from empty and refreshes each listener, while later calls find it
     * equal and do nothing more.
     */
    public final void refreshRemoteSettings() {
        RemoteSettingsMonitorImpl rs = ComponentRegistry.getInstance().settingsProvider.getRemoteSettingsMonitor();
        // The getClass call serves only to throw NullPointerException when no remote settings
        // monitor exists; rs is otherwise used here only for its log prefix.
        rs.getClass();
        HashSet<String> appsWithOnePerDeviceConnection = new HashSet<>();
        appsWithOnePerDeviceConnection.add("amzn.aiv.messaging");
        HashSet<String> onePerDeviceServices = new HashSet<>();
        boolean isEmpty = ObjectUtil.isEmpty("{\"serviceIds\": [\"amzn.aiv.messaging\"]}");
        if (!isEmpty) {
            JsonReader reader = null;
            try {
                reader = new JsonReader(new StringReader("{\"serviceIds\": [\"amzn.aiv.messaging\"]}"));
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (name.equals("serviceIds")) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            onePerDeviceServices.add(reader.nextString());
                        }
                        reader.endArray();
                    } else {
                        // Any key other than serviceIds aborts the parse, and the catch below
                        // replaces any partly filled set with the default.
                        throw new IllegalArgumentException("Unknown JSON name=" + name);
                    }
                }
            } catch (Exception e) {
                Logger.severe("RemoteSettingsMonitorImpl", rs.logPrefix
                        + "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE parse error on value={\"serviceIds\": [\"amzn.aiv.messaging\"]}", e);
                // on error, use the default services
                onePerDeviceServices = appsWithOnePerDeviceConnection;
            } finally {
                if (reader != null) {
                    try {
                        // Close failures are ignored; they do not affect the set already chosen.
                        reader.close();
                    } catch (IOException e2) { }
                }
            }
        }

        Logger.info("WPServer", "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE curr services=" +
                this.onePerDeviceServices + " new services=" + onePerDeviceServices, null);

        if (!onePerDeviceServices.equals(this.onePerDeviceServices)) {
            // The new set is published before the listeners are refreshed, so each listener's
            // refreshOnePerDevicePolicy reads it.
            this.onePerDeviceServices = onePerDeviceServices;
            // The listener list is also changed under this monitor by start, stop, the restart
            // path and getOrCreateTransport.
            synchronized (this) {
                if (this.listeners != null) {
                    for (ServerListener sl : this.listeners) {
                        sl.refreshOnePerDevicePolicy();
                    }
                }
            }
        }
    }

    /**
     * Runs once per start/stop cycle: a call while started returns at once. Processors are
     * initialized, then registered with their transports collected, then the settings listener is
     * added and the policy refreshed, and only then are listener threads queued, so each listener
     * begins with the current one-per-device set. Processors learn of the start last, through
     * onServerStart.
     */
    public final synchronized void start() throws SerializationException {
        if (this.started) {
            return;
        }

        int i = 0;
        this.stopped = false;
        this.started = true;

        this.listeners = new ArrayList<>();
        // The pool is sized before any listener or worker is queued; maxThreads was fixed in the
        // constructor.
        this.threadPool.initialize(this.maxThreads, true);

        List<WpProcessor> services = this.services;
        if (services != null) {
            for (WpProcessor processor : services) {
                processor.initialize();
            }
        }

        // A failed registration stops the server, which deregisters and cancels whatever was set
        // up, and the same exception is rethrown to the caller.
        try {
            registerAll();
        } catch (final RuntimeException e) {
            stopSafely();
            throw e;
        } catch (final SerializationException e) {
            stopSafely();
            throw e;
        }

        ComponentRegistry.getInstance().settingsProvider.getRemoteSettingsMonitor().addListener(stateListener);

        refreshRemoteSettings();

        // i advances only after a successful enqueue, so on rejection it indexes the listener that
        // could not be queued; listeners queued before it stay queued.
        while (i < this.listeners.size()) {
            try {
                this.threadPool.enqueue(this.listeners.get(i));
                i++;
            } catch (final RejectedExecutionException e) {
                String id = this.listeners.get(i).serviceId;
                StringBuilder metric = new StringBuilder().append("SERVER_START_FAILURE_");
                // The counter is named SERVER_START_FAILURE_ followed by the listener's sid, or by
                // the app id when the sid is empty.
                if (DeviceUtil.isEmpty(id)) {
                    ComponentRegistry registry;
                    synchronized (ComponentRegistry.class) {
                        registry = ComponentRegistry.getInstance();
                    }
                    id = registry.getAppId();
                }
                Logger.recordTimer(null, metric.append(id).toString(), Logger.Metrics.MetricKind.COUNTER, 1.0);
                Logger.severe("WPServer", "Failed to execute server listener. Thread pool full. Error Message :" + e.getMessage(), null);
                logConnections("start(): RejectedExecutionException");
                throw new RuntimeException("Failed to start listener as the thread pool is full.");
            }
        }

        // Notify Service
        for (WpProcessor p : this.services) {
            // Runs only after every listener was queued; an exception from a processor here
            // propagates out of start.
            p.onServerStart();
        }
    }

    /**
     * Does nothing if never started or already stopped. stopped is set before the listeners are
     * cancelled, so their accept loops exit without counting the interruption as a failure.
     * started stays true until onStopped, so a start in between returns without starting. Each
     * cancel may wait up to 6666 ms while this monitor is held.
     */
    public final synchronized void stop() {
        if (!this.started) {
            return;
        }
        if (this.stopped) {
            return;
        }

        RemoteSettingsMonitorImpl rs = ComponentRegistry.getInstance().settingsProvider.getRemoteSettingsMonitor();
        WpListener listener = this.stateListener;
        // As in refreshRemoteSettings, getClass throws when the monitor is missing, before
        // anything has been torn down.
        rs.getClass();
        RemoteSettingsMonitorImpl.ListenerRef ref = new RemoteSettingsMonitorImpl.ListenerRef(listener);
        synchronized (rs.listeners) {
            rs.listeners.remove(ref);
        }

        try {
            Logger.fine("WPServer", "stopping WPServer " + this, null);
            // A deregistration failure is only logged, so local teardown below still runs.
            deregisterAll();
        } catch (SerializationException e) {
            Logger.warning("WPServer", "Failed to deregister services. " + this, e);
        }
        // Local handlers that createTransport put in the shared CacheTransport.cache are removed
        // and the sid list emptied, so a later start registers them afresh.
        if (this.cachedSids != null) {
            Iterator<String> iter = this.cachedSids.iterator();
            while (iter.hasNext()) {
                CacheTransport.cache.remove(iter.next());
            }
            this.cachedSids.clear();
        }
        this.stopped = true;
        if (this.listeners != null) {
            Iterator<ServerListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                try {
                    // Each cancel interrupts one listener's transport, waits for its accept loop
                    // and closes its workers; a failure on one listener is logged and the rest are
                    // still cancelled.
                    iterator.next().cancel();
                } catch (Exception e2) {
                    Logger.warning("WPServer", "Problem interrupting server transport. " + this, e2);
                }
            }
            // A listener exiting after this finds stopped set and no list, so its restart path
            // creates nothing.
            this.listeners = null;
        }
        // The listeners of these direct transports were cancelled above; clearing the map makes a
        // later getOrCreateTransport build new ones.
        this.directTransports.clear();

        ThreadPools.runOnPool(new StopTask(this, 10000L, 20000L), "WPServer_Stop");
    }

    /**
     * Takes the server monitor before calling the synchronized stop; the monitor is reentrant, so
     * the call from start, which already holds it, does not block.
     */
    public final void stopSafely() {
        synchronized (this) {
            stop();
        }
    }

    /**
     * Shuts down the pool with the two given timeouts, then clears started and wakes any thread
     * waiting on the server monitor; only after this can start run again. Each processor's
     * onServerStop runs outside the monitor, and one that throws is logged without keeping the
     * others from being told.
     */
    public final void onStopped(long shutdownTimeout, long shutdownHardTimeout) {
        this.threadPool.shutdown(shutdownTimeout, shutdownHardTimeout);
        synchronized (this) {
            this.started = false;
            notifyAll();
        }
        Logger.fine("WPServer", "WPServer stopped, notifying listeners. " + this, null);

        for (WpProcessor processor : this.services) {
            try {
                processor.onServerStop();
            } catch (final Exception e) {
                Logger.warning("WPServer", "Processor exception when handling server stop notification. " + this, e);
            }
        }
    }

    /**
     * Thrown by addConnectionInfoHeader; the accept loop tells it apart from other failures to set
     * status 507 instead of 500.
     */
    public static final class DirectConnectionException extends Exception {
        public DirectConnectionException(Exception ex) {
            super("Failed to get direct connection information", ex);
        }
    }

    /**
     * Holds the transport of one direct-connection variant; the constructor rejects a null
     * transport.
     */
    public static final class ServerEntry {

        public final ServerTransport transport;

        public ServerEntry(final WrappedTransport transport, final ServerListener listener) {
            if (transport == null) {
                throw new IllegalArgumentException("Params cannot be null");
            }
            this.transport = transport;
        }
    }

    /**
     * The plain and secure direct transports for one sid and channel; either may be null while the
     * other exists.
     */
    public static final class EntryPair {

        public ServerEntry plain;

        public ServerEntry secure;
    }

    /**
     * Describes one live worker connection in connectionInfos. equals compares all four fields
     * null-safely, which lets unregister remove an entry by building a fresh instance with the
     * same values.
     */
    public static final class ConnectionInfo {
        public String uuid;
        public String serviceId;
        public String connectionId;
        public String channel;

        public ConnectionInfo(String uuid, String serviceId, String connectionId, String channel) {
            this.uuid = uuid;
            this.serviceId = serviceId;
            this.connectionId = connectionId;
            this.channel = channel;
        }

        /**
         * Two nulls count as equal and one null as unequal: (null, null) gives true, (null, "a")
         * gives false.
         */
        public static boolean equalStrings(String a, String b) {
            if (a == b) {
                return true;
            } else {
                if (a == null || b == null) {
                    return false;
                }
                return a.equals(b);
            }
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof ConnectionInfo)) {
                return false;
            }

            ConnectionInfo cInfo = (ConnectionInfo) obj;

            return equalStrings(uuid, cInfo.uuid) && equalStrings(serviceId, cInfo.serviceId) &&
                    equalStrings(connectionId, cInfo.connectionId) && equalStrings(channel, cInfo.channel);
        }

        @Override
        public final String toString() {
            return String.format("ConnectionInfo: | UUID: %s | Service Id: %s | Connection Id: %s | Channel %s |",
                    uuid, serviceId, connectionId, channel);
        }
    }

    /**
     * Pool task that owns one server transport: it listens, accepts clients in a loop until the
     * server stops or more than ten accept failures occur, and queues a WorkerProcess for each
     * client. It tracks its workers so they can be cancelled and, under the one-per-remote-device
     * policy, the current worker per remote device. When it exits while the server is still
     * running and the server is a RestartingWpServer, it replaces itself with a new listener for
     * the same sid and channel.
     */
    public final class ServerListener extends TaskExecutor.Task {

        /**
         * Guards transport between invoke's exit and cancel; cancel waits on it until invoke nulls
         * transport and notifies.
         */
        public final Object runLock = new Object();

        /**
         * Remote device uuid to that device's current worker. Set to a fresh empty map when the
         * policy turns on and to null when it turns off.
         */
        public HashMap activeByDevice = null;

        /**
         * Guards activeByDevice, which the accept loop, finishing workers and policy refreshes
         * read or replace on different threads.
         */
        public final Object deviceLock = new Object();

        /**
         * The accept loop adds each worker and the worker removes itself when it finishes; a
         * copy-on-write list lets cancel iterate while that happens.
         */
        public CopyOnWriteArrayList<WorkerProcess> workers = new CopyOnWriteArrayList<>();

        /**
         * Monitor for dispatchWorker's retry waits; a finishing worker notifies it while the
         * policy is on.
         */
        public final Object retryLock = new Object();

        /**
         * Local device uuid; connections from this device are never subject to the one-per-device
         * policy.
         */
        public final String instanceId = DeviceUtil.getLocalDeviceUuid();

        /**
         * This listener's copy of the policy flag, changed only by refreshOnePerDevicePolicy and
         * read by the accept loop and workers without deviceLock.
         */
        public boolean onePerDevice = false;

        /**
         * Set to null under runLock when invoke ends, which is how cancel learns that the loop has
         * exited.
         */
        public ServerTransport transport;

        public final String serviceId;

        public final String channel;

        public ServerListener(final ServerTransport transport, final String sid, final String channel) {
            super(null, "svr_" + sid + "_" + channel);
            this.transport = transport;
            this.serviceId = sid;
            this.channel = channel;
        }

        /**
         * Drops the worker's device entry only while that entry still points to this worker, so an
         * interrupted worker finishing late does not remove the one that replaced it. Example: A
         * is mapped for device D, B arrives and replaces A; when A exits the map holds B, and
         * nothing is removed.
         */
        public void removeFromDeviceMap(WorkerProcess worker) {
            ChannelTransport ci = null;
            if (this.onePerDevice && (worker.transport instanceof ChannelTransport)) {
                ChannelTransport inst = (ChannelTransport) worker.transport;
                if (!instanceId.equals(inst.device.uuid)) {
                    ci = inst;
                }
            }
            if (ci != null) {
                synchronized (deviceLock) {
                    if (activeByDevice != null) {
                        if (worker == activeByDevice.get(ci.device.uuid)) {
                            activeByDevice.remove(ci.device.uuid);
                        }
                    }
                }
            }
        }

        /**
         * The policy is refreshed before listening, so the first accepted client already follows
         * the current setting.
         */
        @Override
        @SneakyThrows
        public final void invoke() {
            Logger.fine("WPServer", "Running transport listener for: " + this.serviceId, null);
            refreshOnePerDevicePolicy();
            try {
                // If listen fails the method returns at once, so neither the exit handling below
                // nor the restart path runs.
                this.transport.listen();
            } catch (TransportException e) {
                Logger.severe("WPServer", "Error occurred during listening.", e);
                Logger.fine("WPServer", "Exiting transport listener: " + this.serviceId, null);
                return;
            }
            try {
                // The failure count is never reset after a successful accept, so it counts every
                // failure in this listener's life, and the eleventh ends the loop. Failures seen
                // after stop are not counted.
                int listenFailCount = 0;
                while (!stopped) {
                    Transport channelTransport = null;
                    try {
                        channelTransport = this.transport.accept();
                        TProcessor proc = findServiceById(this.serviceId).getProcessor();
                        // The processor is looked up again for each connection. The
                        // connection-info header is added before the worker exists, so it is in
                        // place when the worker flushes headers.
                        addConnectionInfoHeader(WpServer.this, channelTransport, this.serviceId);
                        if (proc != null) {
                            WorkerProcess worker = new WorkerProcess(this.serviceId, channelTransport, proc);
                            // When the policy displaced an older worker for the same remote
                            // device, that worker is closing but may still hold a pool thread, so
                            // the new one is dispatched with retries; otherwise a single enqueue
                            // is tried.
                            if (interruptExisting(worker)) {
                                dispatchWorker(worker);
                            } else {
                                threadPool.enqueue(worker);
                            }
                            // Tracked so cancel can close it; the worker removes itself from this
                            // list when it finishes.
                            this.workers.add(worker);
                        }
                    } catch (RejectedExecutionException e) {
                        // Reached when the pool rejects the worker, including after
                        // dispatchWorker's five tries; the client connection is closed and the
                        // loop goes on accepting.
                        Logger.severe("WPServer", "Failed to execute connection, too many connections active. sid="
                                + this.serviceId + " Error Message :" + e.getMessage(), null);
                        if (channelTransport instanceof ChannelTransport) {
                            ((ChannelTransport) channelTransport).status = 503;
                        }
                        try {
                            logConnections("doRun(): RejectedExecutionException");
                        } finally {
                            if (channelTransport != null) {
                                channelTransport.close();
                            }
                        }
                    } catch (Exception et) {
                        // A DirectConnectionException from addConnectionInfoHeader marks the
                        // connection 507 and any other failure 500, before the connection is
                        // closed in the finally.
                        if (channelTransport instanceof ChannelTransport) {
                            if (et instanceof DirectConnectionException) {
                                ((ChannelTransport) channelTransport).status = 507;
                            } else {
                                ((ChannelTransport) channelTransport).status = 500;
                            }
                        }
                        try {
                            if (!stopped) {
                                listenFailCount++;
                                Logger.warning("WPServer", "Transport error occurred during acceptance of message. #Failure :" + listenFailCount, et);
                            }
                            if (listenFailCount > 10) {
                                Logger.warning("WPServer", "Failure :" + listenFailCount + " exceeded max retries at :10. Stopping server.", null);
                                break;
                            }
                        } finally {
                            if (channelTransport != null) {
                                channelTransport.close();
                            }
                        }
                    }
                }
            } finally {
                // Runs on every exit from the loop, including the break: the transport is closed,
                // then nulled under runLock and cancel is woken, so cancel's wait ends early.
                this.transport.close();
                synchronized (this.runLock) {
                    this.transport = null;
                    this.runLock.notifyAll();
                }
            }
            Logger.fine("WPServer", "Exiting transport listener: " + this.serviceId, null);
            WpServer server = WpServer.this;
            // Restart decisions run under the server monitor, so they cannot interleave with stop,
            // which sets stopped and nulls listeners under the same monitor; once stop has run,
            // nothing is restarted.
            synchronized (server) {
                Logger.fine("WPServer", "ServerTransport Exited :" + this.serviceId + ". Server stopped? :" + server.stopped
                        + ". Restart On Exit? :" + (server instanceof RestartingWpServer), null);
                if (!server.stopped && server instanceof RestartingWpServer) {
                    ArrayList<ServerListener> listeners = server.listeners;
                    if (listeners != null) {
                        listeners.remove(this);
                        // Every processor whose description sid matches gets a new listener on
                        // this channel; adding it to listeners lets stop cancel it, and it is
                        // queued right away.
                        for (WpProcessor serviceI : server.services) {
                            ServiceInfo svcInfo = serviceI.getDescription();
                            if (svcInfo != null && !ObjectUtil.isEmpty(svcInfo.sid) && svcInfo.sid.equals(this.serviceId)) {
                                ServerListener listener = server.createTransport(serviceI, this.channel, svcInfo);
                                // A local transport, or one that failed to load, gives no listener.
                                if (listener == null) {
                                    continue;
                                }
                                server.listeners.add(listener);
                                Logger.fine("WPServer", "Attempting a restart of the service since restartOnFailure is set :" + this.serviceId, null);
                                server.threadPool.enqueue(listener);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Interrupts the transport and waits up to 6666 ms for invoke's finally to null it and
         * notify; wait releases runLock, which lets invoke take it. Workers are closed afterwards
         * whether or not the wait timed out, and a listener that already exited skips the wait.
         */
        @Override
        public final void cancel() {
            synchronized (runLock) {
                ServerTransport transport = this.transport;
                if (transport != null) {
                    transport.interrupt();
                    try {
                        runLock.wait(6666L);
                    } catch (InterruptedException e) {
                        Logger.severe("WPServer", "Exception when waiting for server transport to interrupt", e);
                    }
                }
                for (WorkerProcess worker : workers) {
                    Logger.fine("WPServer", worker + " is interrupted", null);
                    worker.cancel();
                }
            }
        }

        /**
         * Applies the one-per-remote-device policy to a new worker. For a remote client while the
         * policy is on, the new worker takes the device's entry, the worker it displaced has its
         * transport closed, and true tells the caller to dispatch with retries. Local clients, a
         * policy that is off and a device with no current worker give false. Example: device D has
         * worker A; B arrives, the map now holds B, A is cancelled and true is returned.
         */
        public final boolean interruptExisting(final WorkerProcess p) {
            ChannelTransport transportInfo = null;
            if (this.onePerDevice && (p.transport instanceof ChannelTransport)) {
                ChannelTransport candidate = (ChannelTransport) p.transport;
                if (!this.instanceId.equals(candidate.device.uuid)) {
                    transportInfo = candidate;
                }
            }
            if (transportInfo != null) {
                WorkerProcess interrupt;
                synchronized (this.deviceLock) {
                    HashMap clientMap = this.activeByDevice;
                    if (clientMap != null) {
                        interrupt = (WorkerProcess) clientMap.put(transportInfo.device.uuid, p);
                    } else {
                        interrupt = null;
                    }
                }
                if (interrupt != null) {
                    ChannelTransport interruptTransportInfo = (ChannelTransport) interrupt.transport;
                    Logger.recordTimer(null, "ONE_PER_REMOTE_DEVICE_" + this.serviceId,
                            Logger.Metrics.MetricKind.COUNTER, 1.0);
                    Logger.fine("WPServer", String.format("CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE Interrupting client: " +
                            "UUID: %s Service Id: %s, Connection Id: %s Channel: %s ", interruptTransportInfo.device.uuid, this.serviceId,
                            interruptTransportInfo.connectionId, interruptTransportInfo.channel), null);
                    interrupt.cancel();
                    return true;
                }
            }
            return false;
        }

        /**
         * Tries up to 5 times, waiting up to 500 ms between tries, about 2.5 s at most; an exiting
         * worker can end a wait early. Interrupts are ignored. After 5 rejections it throws
         * RejectedExecutionException without the worker having run.
         */
        public final void dispatchWorker(WorkerProcess worker) {
            int i = 0;
            while (i < 5) {
                try {
                    threadPool.enqueue(worker);
                    return;
                } catch (RejectedExecutionException e) {
                    synchronized (this.retryLock) {
                        try {
                            this.retryLock.wait(500L);
                        } catch (InterruptedException ie) {
                        }
                        i++;
                    }
                }
            }
            // The caller answers 503 and closes the connection, as for a first enqueue rejected.
            throw new RejectedExecutionException("Thread pool full, worker not dispatched after 5 tries.");
        }

        /**
         * Re-reads whether this sid is in the server's set. On a change the device map is swapped
         * under deviceLock: turning on starts from an empty map, so connections opened earlier are
         * not tracked, and turning off drops all tracking. Without a change the map and its
         * entries stay as they are.
         */
        public final void refreshOnePerDevicePolicy() {
            boolean next = WpServer.this.onePerDeviceServices.contains(this.serviceId);
            if (next != onePerDevice) {
                Logger.info("WPServer", "STR.setConnectionPolicyOnePerRemoteDevice() enabled=" + next
                        + " service Id: " + this.serviceId, null);
                onePerDevice = next;
                synchronized (deviceLock) {
                    if (next) {
                        activeByDevice = new HashMap();
                    } else {
                        activeByDevice = null;
                    }
                }
            }
        }

        /**
         * Serves one client connection: records it in connectionInfos, flushes any pending
         * headers, binds the transport to the thread, then runs the processor until it returns
         * false, the server stops or an error ends the connection. Its finally block undoes each
         * of these steps and closes the transport.
         */
        public final class WorkerProcess extends TaskExecutor.Task {
            /**
             * Makes the header flush and cancel's close mutually exclusive, so a connection is not
             * closed in the middle of a flush.
             */
            public final Object closeLock = new Object();

            public final Transport transport;

            public final TProcessor processor;

            public WorkerProcess(final String serviceId, final Transport channelTransport, final TProcessor processor) {
                super(null, serviceId);
                this.transport = channelTransport;
                this.processor = processor;
            }

            /**
             * The record added here is removed by unregister in the finally, matched on the same
             * four fields.
             */
            @Override
            @SneakyThrows
            public final void invoke() {
                if (transport instanceof ChannelTransport) {
                    ChannelTransport trans = (ChannelTransport) transport;
                    connectionInfos.add(new ConnectionInfo(trans.device.uuid, trans.service.sid, trans.connectionId, trans.channel));
                    Logger.fine("WPServer", describe(true) + " count=" + connectionInfos.size(), null);
                }

                synchronized (closeLock) {
                    if (transport instanceof ChannelTransport) {
                        try {
                            if (transport.isOpen()) {
                                ((ChannelTransport) transport).flushHeaders();
                            }
                        } catch (TransportException e) {
                            Logger.severe("WPServer", "Fail to flush the headers back", e);
                        }
                    }
                }

                currentTransport.set(transport);

                threadTransports.put(Thread.currentThread(), transport);

                Transport inputTransport = null;
                Transport outputTransport = null;
                try {
                    // The transport factories hand back the client transport itself.
                    inputTransportFactory.getClass();
                    inputTransport = transport;
                    outputTransportFactory.getClass();
                    outputTransport = transport;
                    // This factory-built protocol is used only for transports that are not
                    // ChannelTransports.
                    TProtocol protocol = inputProtocolFactory.getProtocol(inputTransport);
                    outputProtocolFactory.getClass();
                    if (transport instanceof ChannelTransport) {
                        ChannelTransport trans = (ChannelTransport) transport;
                        // The protocol is built once per transport and cached on it. A null name
                        // or "bp" gives a TBinaryProtocol; any other name goes to
                        // DeviceUtil.createProtocol.
                        if (trans.cachedProtocol == null) {
                            String protocolName = trans.protocolName;
                            trans.cachedProtocol = protocolName != null && !"bp".equals(protocolName)
                                    ? DeviceUtil.createProtocol(trans.protocolName, trans) : new TBinaryProtocol(trans);
                        }
                        protocol = trans.cachedProtocol;
                    }
                    // The same protocol serves input and output. Each process call handles one
                    // request; the loop also ends when stopped is set, after the current request.
                    while (!stopped && processor.process(protocol, protocol)) {
                        // do nothing
                    }
                } catch (TransportException e) {
                    // Transport codes 4 and 5 end the worker without a warning; other codes are
                    // logged.
                    int type = e.code;
                    if (type != 5 && type != 4) {
                        Logger.warning("WPServer", "Client " + this.transport + " has died, closing silently.", e);
                    }
                } catch (SerializationException e) {
                    Logger.severe("WPServer", "Thrift error occurred during processing of message.", e);
                } catch (Exception err) {
                    Logger.severe("WPServer", "Error occurred during processing of message.", err);
                } finally {
                    // Cleanup runs on every exit: the device-map entry, the tracked worker and the
                    // connection record go first, then the thread bindings, and the transport is
                    // closed last.
                    removeFromDeviceMap(this);
                    workers.remove(this);
                    unregister();

                    threadTransports.remove(Thread.currentThread());
                    currentTransport.remove();
                    if (inputTransport != null) {
                        inputTransport.close();
                    }
                    // Input and output are the same transport here, so it is closed only once.
                    if (outputTransport != inputTransport && outputTransport != null) {
                        outputTransport.close();
                    }
                }

                // Wake up a listener waiting to dispatch a replacing worker.
                if (onePerDevice) {
                    synchronized (retryLock) {
                        retryLock.notifyAll();
                    }
                }
            }

            /**
             * Closing the client transport is how both the listener's cancel and the
             * one-per-device policy stop a worker; closeLock keeps it from overlapping a header
             * flush, and close failures are only logged.
             */
            @Override
            public final void cancel() {
                synchronized (closeLock) {
                    try {
                        transport.close();
                    } catch (Exception e) {
                        Logger.warning("WPServer", "Failed to interrupt connection.", e);
                    }
                }
            }

            /**
             * The flag picks Starting or Closing for the log line; a transport that is not a
             * ChannelTransport gets a bare label.
             */
            public final String describe(boolean start) {
                if (transport instanceof ChannelTransport) {
                    ChannelTransport trans = (ChannelTransport) transport;
                    return String.format("WorkerProcess: %s UUID: %s Service Id: %s, Connection Id: %s Channel: %s ",
                            start ? "Starting" : "Closing", trans.device.uuid, trans.service.sid, trans.connectionId, trans.channel);
                }

                return "WorkerProcess:";
            }

            /**
             * Builds a ConnectionInfo equal to the one invoke added and removes the first equal
             * entry from connectionInfos.
             */
            public final void unregister() {
                if (transport instanceof ChannelTransport) {
                    ChannelTransport trans = (ChannelTransport) transport;
                    ConnectionInfo ci = new ConnectionInfo(trans.device.uuid, trans.service.sid,
                            trans.connectionId, trans.channel);
                    connectionInfos.remove(ci);
                    Logger.fine("WPServer", describe(false) + " count=" + connectionInfos.size(), null);
                }
            }
        }
    }

    /**
     * Collects the processor list and settings for the constructor. name labels the pool as
     * WPServer_ plus the name, and threadCount is the requested pool size, which the constructor
     * raises when the supported channels need more.
     */
    public static final class Builder extends BaseServer.BaseBuilder<Builder> {
        public String name = "Unnamed";
        public int threadCount = 20;
        public List<WpProcessor> services;

        public Builder(ArrayList<WpProcessor> services) {
            this.services = services;
        }
    }
}
