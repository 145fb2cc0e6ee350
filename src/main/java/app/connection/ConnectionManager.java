/*
 * Opens and caches one RPC client for a service, either on a given device or locally, choosing a
 * channel and route for the transport. Public entry points (getClient, getClientAt,
 * connectFiltered) go through connectWithMetrics, which counts attempts and outcomes.
 * connectWithMetrics calls connectInternal, the retry and failover loop. That loop calls
 * connectOnce, which builds a request, gets a transport from createTransport and builds the client
 * with the factory. Failures are mapped by handleConnectionError and handleErrorResponse into a
 * ConnectionException, or into a RetryException that the loop acts on. The client, transport,
 * protocol and channelName fields carry state between these steps, and close() clears the client
 * and transport so that the next call reconnects.
 */
package app.connection;

import util.FlagUtil;

import app.routing.Capability;
import app.routing.CapabilityFlags;
import app.routing.ConnectionInfo;
import app.routing.ConnectionInfoRegistry;
import app.routing.Device;
import app.routing.DeviceCallback;
import app.routing.DiscoveryServiceClient;
import app.routing.EncryptionType;
import app.routing.Route;
import app.routing.ServiceInfo;

import channel.CacheTransport;
import channel.ChannelTransports;
import channels.Channel;
import channels.ChannelFactory;
import channels.ChannelInfo;
import channels.ChannelTransport;
import channels.ChannelWrapper;
import channels.DirectTransport;
import channels.RequestParams;

import components.ComponentRegistry;
import exceptions.ConnectionException;
import errors.RetryException;
import rpc.SerializationException;
import rpc.ServiceClientFactory;
import transport.Transport;
import transport.TransportException;
import transport.TransportProvider;
import common.ObjectUtil;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * N is the client type handed to callers and built by the factory from a Thrift protocol. Most
 * connection methods are synchronized on this instance and read or write the public fields below.
 */
public final class ConnectionManager<N, T> {
    private static String TAG = "Connection";
    public ServiceClientFactory<T> clientFactory;

    public Device device;

    public ServiceInfo description;

    /**
     * Protocol name passed to createTransport on each attempt. connectInternal resets it to null
     * before connecting, and a 501 response in handleErrorResponse can replace it before a retry.
     */
    public String protocol;

    /**
     * Connected client. While it is non-null, connectInternal returns it without connecting again,
     * so a reconnect needs close() first.
     */
    public N client;

    /**
     * Transport behind the current attempt. connectOnce sets it even when the attempt later fails,
     * and close() closes and clears it.
     */
    public Transport transport;

    /**
     * Gates every counter and timer call. Three of the four constructors set it to true; the
     * DeviceCallback constructor leaves Java's default of false.
     */
    public boolean metricsEnabled;

    /**
     * Id of the channel chosen by the latest createTransport call, or the requested channel when
     * no transport was found. It suffixes most metric keys and is the name excluded on failover.
     */
    public String channelName;

    /**
     * Channel ids that connectFiltered tries in list order. init stores a copy, or null for a null
     * or empty list.
     */
    public ArrayList filteredChannels;

    /**
     * Prefix part of every per-service metric key, set once by init.
     */
    public String serviceName;

    /**
     * Markers matched as substrings of an exception message in handleConnectionError, in array
     * order, with the first match winning.
     */
    public static final String[] unreachableErrors = {"ETIMEDOUT", "EHOSTUNREACH", "ECONNREFUSED"};

    /**
     * Builds a manager with no device, so createTransport uses the local device as both source and
     * destination. No null checks are made on the inputs here.
     */
    public ConnectionManager(ServiceInfo description, DiscoveryServiceClient.ClientFactory clientFactory) {
        this.metricsEnabled = true;
        init((Device)null, description, clientFactory, (ArrayList)null);
    }

    /**
     * Delegates to the four-argument constructor with no channel list, which already checks device
     * and description for null.
     */
    public ConnectionManager(Device device, ServiceInfo description, ServiceClientFactory<T> clientFactory) {
        this(device, description, clientFactory, (ArrayList)null);
        this.metricsEnabled = true;
    }

    /**
     * Rejects a null device or description. A placeholder device still passes, and init then
     * stores it as null.
     */
    public ConnectionManager(Device device, ServiceInfo description, ServiceClientFactory clientFactory, ArrayList filteredChannels) {
        this.metricsEnabled = true;
        if(device == null) {
            throw new IllegalArgumentException("Input Device is null");
        } else if(description == null) {
            throw new IllegalArgumentException("Input Description is null");
        } else {
            this.init(device, description, clientFactory, filteredChannels);
        }
    }

    /**
     * Takes the device and service description from the callback and also requires a factory.
     * metricsEnabled is not assigned, so managers built this way record no metrics.
     */
    public ConnectionManager(DeviceCallback callback, ServiceClientFactory<T> clientFactory) {
        if(callback == null) {
            throw new IllegalArgumentException("Input DeviceCallback is null");
        } else {
            ServiceInfo desc = callback.callbackService;
            if(desc == null) {
                throw new IllegalArgumentException("Input DeviceCallback has null description");
            } else if(clientFactory == null) {
                throw new IllegalArgumentException("Input TServiceClientFactory<T> is null");
            } else {
                this.init(callback.device, desc, clientFactory, (ArrayList)null);
            }
        }
    }

    /**
     * Connects with no channel, timeout 0 and no options, or returns the cached client if one is
     * set.
     */
    public final synchronized N getClient() throws SerializationException {
        return (N) this.connectWithMetrics((String)null, 0, (ConnectionOptions)null);
    }

    /**
     * Same as getClient, but the timeout reaches createTransport, where the remote-route path
     * clamps a negative value to 0.
     */
    public final synchronized N getClientAt(int timeout) throws SerializationException {
        return (N) this.connectWithMetrics((String)null, timeout, (ConnectionOptions)null);
    }

    /**
     * Uses the stored channel list only when the options ask for FILTERED_CHANNELS and the list is
     * non-empty. Otherwise it behaves like getClient with these options.
     */
    public final synchronized Object connectFiltered(ConnectionOptions filter) throws SerializationException {
        if("FILTERED_CHANNELS".equals(filter.type) && filteredChannels != null && !filteredChannels.isEmpty()) {
            SerializationException ex = null;
            // Tries the channels in list order and returns the first success. Each failure is
            // logged and remembered, so the exception thrown after the loop is the one from the
            // last channel tried.
            for (Object filteredChannel : filteredChannels) {
                String channel = (String) filteredChannel;
                try {
                    return this.connectWithMetrics(channel, 0, filter);
                } catch (SerializationException e) {
                    Logger.severe(TAG, String.format("Connection with %s fails", channel), (RuntimeException) null);
                    Logger.fine(TAG, "Error:", e);
                    ex = e;
                }
            }
            if (ex != null) {
                throw ex;
            } else {
                throw new SerializationException("Cannot make connection");
            }
        } else {
            // Without a channel list, no channel is fixed and createTransport picks one from the
            // device's routes.
            return this.connectWithMetrics((String) null, 0, filter);
        }
    }

    /**
     * Resets the connection state and stores the inputs; every constructor calls it before any
     * connect. Calling it again drops the references to the client and transport without closing
     * the transport.
     */
    public final void init(Device device, ServiceInfo description, ServiceClientFactory typeclientFactory, ArrayList channels) {
        this.client = null;
        this.transport = null;
        this.clientFactory = typeclientFactory;
        // A placeholder device becomes null, so later device checks treat it the same as no
        // device.
        this.device = device != null && !DeviceUtil.isPlaceholder(device)?device:null;
        this.description = description;
        this.filteredChannels = null != channels && !channels.isEmpty()?new ArrayList(channels):null;
        // Local services are counted under the registry's app id. This name becomes
        // part of every metric key built below.
        this.serviceName = DeviceUtil.isLocalService(description)?ComponentRegistry.getInstance().getAppId():description.sid;
        Logger.getTimer();
    }

    /**
     * Clears the transport before the client, so the next connect runs connectInternal's full path
     * again.
     */
    public final synchronized void close() {
        Logger.fine(TAG, "calling Connection.close for device() " + DeviceUtil.describe(this.device), (RuntimeException)null);
        if(this.transport != null) {
            this.transport.close();
            this.transport = null;
        }
        this.client = null;
    }

    /**
     * Maps a failure caught in connectOnce to a ConnectionException code and throws it. Rules are
     * checked in order: code 1, then an unreachable marker in the message, then transport errors
     * with or without a device. If no rule matches, the method returns and connectOnce goes on to
     * handleErrorResponse.
     */
    public final void handleConnectionError(Exception ex) throws ConnectionException {
        boolean e = false;
        // Code 1 is also what connectOnce throws when createTransport returned no transport. It is
        // thrown again with the same code, wrapping the original.
        if(ex instanceof ConnectionException && ((ConnectionException)ex).code == 1) {
            Logger.severe(TAG, "No route to service :" + this.description + ": on device :" + DeviceUtil.describe(this.device), (RuntimeException)null);
            e = true;
        }

        if(e) {
            throw new ConnectionException(1, ex);
        } else {
            String msg = ex.getMessage();
            boolean unreachable = false;
            String error = null;
            // Example: a message containing ECONNREFUSED sets error to ECONNREFUSED. That adds a
            // counter with that name in its key and leads to code 2 below. A null message skips
            // the scan.
            if(msg != null) {
                String[] code = unreachableErrors;

                for (String s : code) {
                    error = s;
                    if (msg.contains(error)) {
                        unreachable = true;
                        break;
                    }
                }
            }

            if(unreachable) {
                Logger.severe(TAG, "Could not reach service." + this.description + "On device :" + DeviceUtil.describe(this.device) + ". Error code :" + error, (RuntimeException)null);
                Logger.fine(TAG, "Message :" + msg, (RuntimeException)null);
                if(this.metricsEnabled) {
                    Logger.recordTimer(null, "CLIENT_WPTE_ERROR_CODE_" + error + "_" + this.serviceName + "_" + this.channelName, Logger.Metrics.MetricKind.COUNTER, 1.0D);
                }
            }

            if(unreachable) {
                Logger.fine(TAG, "Return ERROR_DEVICE_UNREACHABLE", (RuntimeException)null);
                throw new ConnectionException(2, ex);
            } else {
                // With no usable device, a TransportException maps to 1006 for a local service
                // whose message contains Connection refused, and to 1011 otherwise.
                if((this.device == null || DeviceUtil.isPlaceholder(this.device)) && ex instanceof TransportException) {
                    boolean refused = false;
                    String message = ex.getMessage();
                    if(DeviceUtil.isLocalService(this.description) && (this.device == null || DeviceUtil.isPlaceholder(this.device)) && message != null && message.contains("Connection refused")) {
                        refused = true;
                    }

                    if(refused) {
                        throw new ConnectionException(1006, ex);
                    } else {
                        throw new ConnectionException(1011, ex);
                    }
                } else if(this.device != null && !DeviceUtil.isPlaceholder(this.device) && ex instanceof TransportException) {
                    int transportCode = ((TransportException)ex).code;
                    if(transportCode == 1 || transportCode == 3) {
                        throw new ConnectionException(1012, ex);
                    }
                }
            }
        }
    }

    /**
     * Counts the attempt, runs connectInternal, then counts success or failure keyed by service
     * and channel. The excluded set is new for each call, so failover exclusions never carry over
     * to the next call.
     */
    public final Object connectWithMetrics(String channel, int timeout, ConnectionOptions options) throws SerializationException {
        synchronized(this) {
            HashSet excludedTransports = new HashSet();

            Object tag;
            try {
                if(this.metricsEnabled) {
                    Logger.recordTimer(null, "CONNECTION_ATTEMPTS_" + this.serviceName, Logger.Metrics.MetricKind.COUNTER, 1.0D);
                }

                tag = this.connectInternal(channel, timeout, options, excludedTransports);
                if(this.metricsEnabled) {
                    // channelName comes from the latest createTransport. When a cached client is
                    // returned without connecting, the key uses the channel of the earlier
                    // connection.
                    Logger.recordTimer(null, String.format("%s%s_%s", new Object[]{"CONNECTION_SUCCESS_", this.serviceName, this.channelName}), Logger.Metrics.MetricKind.COUNTER, 1.0D);
                }
            } catch (SerializationException err) {
                if(this.metricsEnabled) {
                    // Each channel excluded by failover gets its own failure count, plus one for
                    // the last channel used. Example: failing over from A, then failing on B with
                    // an error that does not fail over, counts A and B once each.
                    if(!excludedTransports.isEmpty()) {
                        Iterator iterator = excludedTransports.iterator();

                        while(iterator.hasNext()) {
                            String excluded = (String)iterator.next();
                            Logger.recordTimer(null, String.format("%s%s_%s", new Object[]{"CONNECTION_FAILURE_", this.serviceName, excluded}), Logger.Metrics.MetricKind.COUNTER, 1.0D);
                        }
                    }

                    Logger.recordTimer(null, String.format("%s%s_%s", new Object[]{"CONNECTION_FAILURE_", this.serviceName, this.channelName}), Logger.Metrics.MetricKind.COUNTER, 1.0D);
                }

                throw err;
            }

            return tag;
        }
    }

    /**
     * Returns the cached client if set. Otherwise it loops over connectOnce until an attempt
     * succeeds, a channel's retry limit is hit, or an error cannot fail over, closing the
     * transport after each failed attempt.
     */
    public final Object connectInternal(String channel, int timeout, ConnectionOptions options, HashSet excludedTransports) throws SerializationException {
        Object current;
        synchronized(this) {
            current = this.client;
            if(current == null) {
                // Each fresh connection starts with no protocol preference; handleErrorResponse
                // may set one before a retry.
                this.protocol = null;

                // A failed-over channel is excluded and the attempt count starts over.
                while(true) {
                    // Counts RetryExceptions on the current channel. checkRetry throws when the
                    // count reaches 2, so a channel gets at most two connectOnce calls for
                    // retryable responses.
                    int attempts = 0;

                    while(true) {
                        Logger.fine(TAG, "Connection Attempt #:" + attempts + ": Excluded transports :" + excludedTransports, (RuntimeException)null);
                        boolean failOver = false;

                        try {
                            try {
                                // Read on every pass, so a protocol chosen from a 501 response is
                                // used on the retry.
                                String currentProtocol = this.protocol;
                                return this.client = (N) this.connectOnce(channel, currentProtocol, timeout, options, excludedTransports);
                            } catch (RetryException ex) {
                                Exception cause = ex.cause;
                                if(cause instanceof ConnectionException && this.metricsEnabled) {
                                    Logger.recordTimer(null, String.format("%s%d_%s_%s", new Object[]{"CLIENT_WPTE_ERROR_CODE_", Integer.valueOf(((ConnectionException)cause).code), this.serviceName, this.channelName}), Logger.Metrics.MetricKind.COUNTER, 1.0D);
                                }

                                // The ConnectionException that checkRetry may throw is not caught
                                // by the sibling handler below. The outer Throwable handler closes
                                // the transport and rethrows it.
                                ++attempts;
                                this.checkRetry(attempts, ex);
                            } catch (ConnectionException ex) {
                                if(this.metricsEnabled) {
                                    String exceptionString = ex.getMessage();
                                    // A message naming SocketTimeoutException is counted under
                                    // code 1007 instead of the exception's own code.
                                    if(!ObjectUtil.isEmpty(exceptionString) && exceptionString.contains("SocketTimeoutException")) {
                                        Logger.recordTimer(null, String.format("%s%d_%s_%s", new Object[]{"CLIENT_WPTE_ERROR_CODE_", Integer.valueOf(1007), this.serviceName, this.channelName}), Logger.Metrics.MetricKind.COUNTER, 1.0D);
                                    } else {
                                        Logger.recordTimer(null, String.format("%s%d_%s_%s", new Object[]{"CLIENT_WPTE_ERROR_CODE_", Integer.valueOf(ex.code), this.serviceName, this.channelName}), Logger.Metrics.MetricKind.COUNTER, 1.0D);
                                    }
                                }

                                Logger.severe(TAG, "Exception in connection. Exception code :" + ex.code + " :" + ConnectionException.class.toString() + " :" + ex.getMessage(), (RuntimeException)null);
                                // Failover is allowed only when no channel was requested and the
                                // code is 2 or 1012. Example: no channel requested and code 2 on
                                // channel A puts A in the excluded set, and createTransport skips
                                // A on the next pass.
                                boolean isTimeout = !ObjectUtil.isEmpty(channel) || ex.code != 2 && ex.code != 1012;
                                // With no channel name there is nothing to exclude, so the error
                                // is rethrown.
                                if(isTimeout || this.channelName == null) {
                                    throw ex;
                                }

                                Logger.info(TAG, "Excluded transport :" + this.channelName, (RuntimeException)null);
                                if(this.metricsEnabled) {
                                    Logger.recordTimer(null, String.format("%s%s_%s", new Object[]{"CONNECTION_FAIL_OVER_", this.serviceName, this.channelName}), Logger.Metrics.MetricKind.COUNTER, 1.0D);
                                }

                                excludedTransports.add(this.channelName);
                                failOver = true;
                            }
                        } catch (Throwable t) {
                            // Any exception leaving the attempt, including those rethrown above,
                            // first closes the transport and clears the client.
                            this.close();
                            throw t;
                        }

                        // Retries and failovers also close here, so the next connectOnce starts
                        // with no transport and no client.
                        this.close();
                        // Only a failover leaves the inner loop and resets the attempt count; a
                        // retry repeats the inner loop and keeps the count.
                        if(failOver) {
                            break;
                        }
                    }
                }
            }
        }

        return current;
    }

    /**
     * Makes one connection attempt. It builds the request, gets a transport, then either takes a
     * cached client or connects the transport and builds the client with the factory. The third
     * argument carries the caller's timeout into createTransport. Errors inside the try end as a
     * ConnectionException or a RetryException through the two error handlers.
     */
    public final Object connectOnce(String channel, String protocol, int attempts, ConnectionOptions options, HashSet excludedTransports) throws SerializationException, RetryException {
        Object result;
        synchronized(this) {
            String msg = "doConnectOnce, device=" + DeviceUtil.describe(this.device) + ", service=" + this.description + ", protocol=" + protocol + ", channel=" + channel + "; excluded=" + excludedTransports;
            TBinaryProtocol secondaryProtocol = null;
            Logger.fine(TAG, msg, (RuntimeException)null);

            try {
                ConnectionRequest request = this.createRequest(channel, options);
                // With options present, a ChannelTransport's protocol timeout is forced to 0.
                // Without options, -1 leaves the transport's own value.
                int timeout = -1;
                if(options != null) {
                    timeout = 0;
                }

                this.transport = this.createTransport(request, protocol, attempts, excludedTransports);
                // A null transport means no channel or route was found. The code-1 exception is
                // caught below, and handleConnectionError throws it again as code 1.
                if(this.transport == null) {
                    throw new ConnectionException(1);
                }

                if(timeout != -1 && this.transport instanceof ChannelTransport) {
                    ((ChannelTransport)this.transport).protocolTimeout = timeout;
                }

                // A CacheTransport supplies a ready client from its cache, in which case the
                // transport is not connected and no factory is called. On a cache miss the normal
                // path below runs.
                this.client = this.getCacheClient();
                if(this.client == null) {
                    if(this.metricsEnabled) {
                        // The setup timer starts here and stops once the client is built. The
                        // catch block removes it, so failed attempts report no setup time.
                        Logger.recordTimer(null, String.format("%s%s_%s", new Object[]{"CONNECTION_SETUP_TIME_", this.serviceName, this.channelName}), Logger.Metrics.MetricKind.START_TIMER, 0.0D);
                    }

                    this.transport.connect();
                    if(this.transport instanceof ChannelTransport) {
                        ChannelTransport channelTransport = (ChannelTransport)this.transport;
                        ServiceClientFactory f;
                        synchronized(this) {
                            f = this.clientFactory;
                        }

                        // The primary protocol is created once and cached on the transport.
                        if(channelTransport.protocol == null) {
                            // The protocol name "bp", or no name at all, selects the default
                            // TBinaryProtocol. Any other name goes through
                            // DeviceUtil.createProtocol.
                            channelTransport.protocol = channelTransport.protocolName != null && !"bp".equals(channelTransport.protocolName) ? DeviceUtil.createProtocol(channelTransport.protocolName, channelTransport) : new TBinaryProtocol(channelTransport);
                        }

                        // The returned client is built on the transport's primary protocol.
                        this.client = (N) f.create(channelTransport.protocol);

                        Transport cTransport = channelTransport.inner;

                        // When the channel transport wraps an inner transport, a protocol of the
                        // same kind is built over that inner transport and passed to the factory
                        // as well.
                        if(cTransport != null) {
                            if(channelTransport.protocolName != null && !"bp".equals(channelTransport.protocolName)) {
                                secondaryProtocol = DeviceUtil.createProtocol(channelTransport.protocolName, cTransport);
                            } else {
                                secondaryProtocol = new TBinaryProtocol(cTransport);
                            }
                        }

                        if(secondaryProtocol != null) {
                            synchronized(this) {
                                f = this.clientFactory;
                            }

                            f.create(secondaryProtocol);
                        }
                    } else {
                        ServiceClientFactory factory;
                        synchronized(this) {
                            factory = this.clientFactory;
                        }

                        // Transports that are not ChannelTransports get a plain TBinaryProtocol,
                        // whatever protocol name was requested.
                        this.client = (N) factory.create(new TBinaryProtocol(this.transport));
                    }

                    if(this.metricsEnabled) {
                        Logger.recordTimer(null, String.format("%s%s_%s", new Object[]{"CONNECTION_SETUP_TIME_", this.serviceName, this.channelName}), Logger.Metrics.MetricKind.STOP_TIMER, 0.0D);
                    }
                }
            } catch (Exception e) {
                Logger.fine(TAG, "Exception in connection:" + e.getMessage(), e);
                if(this.metricsEnabled) {
                    Logger.recordTimer(null, String.format("%s%s_%s", new Object[]{"CONNECTION_SETUP_TIME_", this.serviceName, this.channelName}), Logger.Metrics.MetricKind.REMOVE_TIMER, 0.0D);
                }

                // handleConnectionError runs first. handleErrorResponse is reached only if it
                // returned, and can read a response code from a ChannelTransport.
                this.handleConnectionError(e);
                this.handleErrorResponse(this.transport, protocol, e);
                // Reached only when neither handler threw: the transport is not a ChannelTransport
                // and no rule in handleConnectionError matched.
                throw new ConnectionException(-1, "Unknown error: " + e.getClass().toString() + ":" + e.getMessage());
            }

            result = this.client;
            // Checked outside the try, so a null client here, for example from a factory returning
            // null, fails with -1 without going through the error handlers.
            if(result == null) {
                throw new ConnectionException(-1, "Connection client is null");
            }
        }

        return result;
    }

    /**
     * For a CacheTransport, loads the client stored in the shared cache under the transport's key
     * and counts a miss. Otherwise it returns the current client field, which is null when reached
     * from connectInternal.
     */
    public final N getCacheClient() {
        if(this.transport instanceof CacheTransport) {
            Logger.fine(TAG, "Returning a cache transport for " + this.description.sid, (RuntimeException)null);
            String key = ((CacheTransport)this.transport).key;
            this.client = (N) CacheTransport.cache.get(key);
            if(this.client == null) {
                Logger.severe(TAG, "Unable to get client for TWpObjectCacheTransport: " + ((CacheTransport)this.transport).key, (RuntimeException)null);
                if(this.metricsEnabled) {
                    Logger.recordTimer(null, String.format("%s%s_%s", new Object[]{"CLIENT_TWPOCTRANSPORT_ERROR_", this.serviceName, this.channelName}), Logger.Metrics.MetricKind.COUNTER, 1.0D);
                }
            }
        }

        return this.client;
    }

    /**
     * Options are dropped for local services. createTransport then sees no filter, so no route
     * override is applied and the retry count is taken from the timeout argument.
     */
    public final synchronized ConnectionRequest createRequest(String channel, ConnectionOptions options) {
        ConnectionOptions copySensitiveOpts = options;
        if(DeviceUtil.isLocalService(this.description)) {
            copySensitiveOpts = null;
        }

        return new ConnectionRequest(this.device, this.description, channel, copySensitiveOpts);
    }

    /**
     * Chooses the source and destination devices and then a channel and route, and returns the
     * transport for them, or null when none fits. It records the chosen channel in channelName on
     * every path.
     */
    public final Transport createTransport(ConnectionRequest req, String protocol, int attempts, HashSet excludedTransports) throws TransportException {
        ChannelTransports.ChannelTransportResult result;
        ChannelTransports.ChannelTransportResult found = null;
        String associatedChannelId = null;
        Device device = req.device;
        ServiceInfo description = req.description;
        String channel = req.channel;
        ConnectionOptions filter = req.filter;
        ConnectionInfo ci;
        if(device != null && !DeviceUtil.isPlaceholder(device)) {
            // Ask the registrar for the device's connection info; fall back to the given device.
            ConnectionManager manager = null;

            try {
                manager = DeviceUtil.getManager();
                Object registry;
                // The manager's client is read under the manager's lock and used as the
                // connection-info registry. The manager is closed in finally whether the lookup
                // succeeds or not.
                synchronized(manager) {
                    registry = manager.client;
                }
                ci = ((ConnectionInfoRegistry)registry).getConnectionInfo(device.uuid);
            } catch (TException e) {
                Logger.warning("TTransportManager", "Exception when trying to get ConnectionInfo from Registrar. Using the default device passed in. Exception :" + e.getMessage(), (RuntimeException)null);
                ci = new ConnectionInfo();
                ci.source = DeviceUtil.getLocalDevice();
                ci.destination = device;
            } finally {
                if(manager != null) {
                    manager.close();
                }

            }

            Device registered = ci.destination;
            // The registrar's device replaces the given one only when it has routes and, if a
            // channel was requested, a route for that channel. Otherwise the given device becomes
            // the destination.
            if(registered != null && registered.routeCount() != 0 && (ObjectUtil.isEmpty(channel) || registered.routes.containsKey(channel))) {
                device = registered;
            } else {
                ci.destination = device;
            }

            // A route in the options is stored on the destination under the requested channel key,
            // which lets the lookups below find it.
            if(filter != null && filter.route != null) {
                ci.destination.routes.put(channel, filter.route);
            }
        } else {
            // Without a real device, the local device is both source and destination.
            ci = new ConnectionInfo();
            ci.destination = ci.source = DeviceUtil.getLocalDevice();
        }

        boolean routed = false;
        // Bridge handling needs both the bridge flag on the service and bridge access. It ignores
        // the requested channel, and its result skips the channel-transport wrapping further down.
        if(FlagUtil.hasFlag(description.flags, CapabilityFlags.BRIDGE_FLAG) && FlagUtil.hasFlag(description.accessLevel, Capability.BRIDGE)) {
            Logger.fine("TTransportManager", String.format("Get transport for bridge service %s", new Object[]{description.sid}), (RuntimeException)null);
            ChannelTransports.ChannelTransportResult bridge = ChannelTransports.create(description, (String)null, attempts, excludedTransports);
            if(bridge != null) {
                result = new ChannelTransports.ChannelTransportResult(new ChannelWrapper(bridge.transport, device, false), bridge.channelId, null);
            } else {
                result = new ChannelTransports.ChannelTransportResult(null, null, null);
            }
        } else {
            // With options present the retry count is 0; otherwise the timeout argument is reused
            // as the retry count.
            int retryCount = filter == null ? attempts : 0;
            Device remoteDevice = ci.destination;
            boolean externalEncryption;
            // A null or placeholder destination is served through ChannelTransports.create with
            // the requested channel. externalEncryption is false on this path because routed is
            // still false.
            if(remoteDevice == null || DeviceUtil.isPlaceholder(remoteDevice)) {
                Logger.fine("TTransportManager", String.format("Get transport for local device %s", new Object[]{description.sid}), (RuntimeException)null);
                found = ChannelTransports.create(description, channel, attempts, excludedTransports);
                externalEncryption = routed;
            } else {
                Logger.fine("TTransportManager", String.format("Get transport for remote device %s; channel:%s", new Object[]{description.sid, channel}), (RuntimeException)null);
                externalEncryption = FlagUtil.hasFlag(description.security, EncryptionType.EXTERNAL_ENCRYPTION);
                if(remoteDevice != null && remoteDevice.routeCount() != 0) {
                    Channel factory;
                    // A requested channel is used only if the destination has a route for it.
                    // Otherwise no factory is chosen, found stays null, and the caller gets a null
                    // transport.
                    if(!ObjectUtil.isEmpty(channel)) {
                        if(remoteDevice.routeCount() != 0 && remoteDevice.routes.containsKey(channel)) {
                            routed = true;
                        }

                        if(routed) {
                            Logger.fine("TTransportManager", "Getting external transport for channel:" + channel, (RuntimeException)null);
                            factory = ComponentRegistry.getInstance().getChannel(channel);
                        } else {
                            factory = null;
                        }
                    } else {
                        // No channel requested: take the first connected, non-excluded channel with a route.
                        TreeSet connected = new TreeSet();
                        if(remoteDevice.routeCount() != 0) {
                            for(String routeChannel : remoteDevice.routes.keySet()) {
                                Channel candidate = ComponentRegistry.getInstance().getChannel(routeChannel);
                                Logger.fine("TTransportManager", "Getting external transport for channel:" + routeChannel + ": Channel connected? :" + (candidate == null ? false : candidate.isConnected()) + ": ext channel :" + candidate, (RuntimeException)null);
                                // A candidate must be connected, not excluded by failover, and
                                // have a route on the destination under its own id.
                                if(candidate != null && candidate.isConnected() && !excludedTransports.contains(candidate.getId()) && remoteDevice.routes.get(candidate.getId()) != null) {
                                    connected.add(candidate);
                                }
                            }
                        }

                        Iterator iterator = connected.iterator();
                        if(iterator.hasNext()) {
                            factory = (Channel)iterator.next();
                        } else {
                            factory = null;
                        }
                    }

                    if(factory == null) {
                        Logger.warning("TTransportManager", "Unable to get external transport, channel factory is null, channel=" + channel, (RuntimeException)null);
                    } else {
                        Route route = remoteDevice.routes.get(factory.getId());
                        if(route != null) {
                            Transport t;
                            // With external encryption the factory's regular transport is used,
                            // otherwise a direct one. Both get the route and a timeout and retry
                            // count clamped to at least 0, so -1 becomes 0.
                            if(externalEncryption) {
                                RequestParams.Builder builder = new RequestParams.Builder();
                                builder.route = route;
                                builder.timeout = attempts < 0?0:attempts;
                                builder.retryCount = retryCount < 0?0:retryCount;
                                t = factory.createTransport(new RequestParams(builder));
                            } else {
                                RequestParams.Builder builder = new RequestParams.Builder();
                                builder.route = route;
                                builder.timeout = attempts < 0?0:attempts;
                                builder.retryCount = retryCount < 0?0:retryCount;
                                t = factory.createDirectTransport(new RequestParams(builder));
                            }

                            found = new ChannelTransports.ChannelTransportResult(t, factory.getId(), null);
                        } else {
                            Logger.warning("TTransportManager", "Unable to get external transport, route info null, channel=" + channel, (RuntimeException)null);
                        }
                    }
                } else {
                    Logger.warning("TTransportManager", "Unable to get external transport, device or routes is null, channel=" + channel, (RuntimeException)null);
                }

                if(found != null) {
                    if(filter != null) {
                        if(Boolean.TRUE.equals(null)) {
                            HashMap requirements = new HashMap();
                            TreeSet associated = new TreeSet();
                            Iterator<Channel> channelIterator = ComponentRegistry.getInstance().channels.values().iterator();
                            while(channelIterator.hasNext()) {
                                ChannelFactory candidate = channelIterator.next();
                                Logger.info("TTransportManager", "Looking at channel :" + (candidate != null ? candidate.getId() : "No id"), (RuntimeException)null);
                                if(candidate != null && candidate.getChannelInfo() != null) {
                                    ChannelInfo info = candidate.getChannelInfo();
                                    // Every required attribute must be present and satisfied.
                                    boolean matches = false;
                                    if(requirements.size() != 0) {
                                        matches = true;
                                        for(Object item : requirements.entrySet()) {
                                            Map.Entry entry = (Map.Entry)item;
                                            Object value = info.attributes.get(entry.getKey());
                                            if(value == null) {
                                                matches = false;
                                                break;
                                            }

                                            int ordinal = ((ChannelInfo.Attribute)entry.getKey()).ordinal();
                                            if(ordinal != 0) {
                                                if((ordinal == 1 || ordinal == 2) && (!(value instanceof Boolean) || ((Boolean)value).booleanValue() != ((Boolean)entry.getValue()).booleanValue())) {
                                                    matches = false;
                                                    break;
                                                }
                                            } else if(!(value instanceof Integer) || ((Integer)value).intValue() < ((Integer)entry.getValue()).intValue()) {
                                                matches = false;
                                                break;
                                            }
                                        }
                                    }

                                    if(matches) {
                                        associated.add(candidate);
                                    }
                                }
                            }

                            Logger.fine("TTransportManager", "Associated channels size=" + associated.size(), (RuntimeException)null);
                            ChannelFactory associatedFactory;
                            if(associated.size() > 0) {
                                associatedFactory = (Channel)associated.iterator().next();
                            } else {
                                associatedFactory = null;
                            }

                            Logger.fine("TTransportManager", "AssociatedFactory obtained :" + associatedFactory, (RuntimeException)null);
                            associatedChannelId = associatedFactory != null ? associatedFactory.getId() : null;
                            Logger.fine("TTransportManager", "Associated Id obtained :" + associatedChannelId, (RuntimeException)null);
                        }
                    }
                }
            }

            // With no transport found, channelName becomes the requested channel, possibly null,
            // and the null transport makes connectOnce throw code 1.
            if(found == null) {
                result = new ChannelTransports.ChannelTransportResult(null, channel, null);
            } else {
                Channel resolvedChannel = ComponentRegistry.getInstance().getChannel(found.channelId);
                Device localDevice = ci.source;
                // The route key is taken from the local device's route for the chosen channel, and
                // stays null when the channel or that route is missing.
                String routeKey = resolvedChannel != null && localDevice != null && localDevice.routeCount() > 0 && localDevice.routes.containsKey(found.channelId) ? resolvedChannel.getRouteKey(localDevice.routes.get(found.channelId)) : null;
                Transport created = found.transport;
                // Direct and cache transports are returned as they are; any other transport is
                // wrapped in a ChannelTransport.
                if(!(created instanceof DirectTransport) && !(created instanceof CacheTransport)) {
                    ChannelTransport channelTransport;
                    // A registered TransportProvider builds the wrapper only when external
                    // encryption applies. Otherwise a ChannelTransport is built from the route
                    // information, devices, channel, protocol and route key.
                    if(ComponentRegistry.getInstance().hasComponent(TransportProvider.class) && externalEncryption) {
                        TransportProvider provider = (TransportProvider) ComponentRegistry.getInstance().getComponent(TransportProvider.class);
                        String clientDeviceId = localDevice.accountHint;
                        DeviceUtil.cdsIdFor(localDevice);
                        channelTransport = provider.create();
                        created = channelTransport;
                    } else {
                        channelTransport = new ChannelTransport(created, associatedChannelId, description, localDevice, remoteDevice, true, null, found.channelId, protocol, false, ci.sourceServicesHash, ci.connectionInfoVersion, routeKey, localDevice.accountHint, DeviceUtil.cdsIdFor(localDevice));
                        created = channelTransport;
                    }

                    if(filter != null && Boolean.TRUE.equals(null)) {
                        channelTransport.useAssociatedChannel = true;
                    }
                }

                result = new ChannelTransports.ChannelTransportResult(created, found.channelId, null);
            }
        }

        // Set on every path, including failures, which is why metric keys and failover exclusion
        // refer to the channel of the latest attempt.
        this.channelName = result.channelId;
        return result.transport;
    }

    /**
     * Only a ChannelTransport is inspected, by reading the peer's response code. A code leads to a
     * RetryException when one of the cases below can fix the problem, and to a ConnectionException
     * otherwise. For other transports it returns without throwing.
     */
    public final void handleErrorResponse(Transport transport, String protocol, Exception ex) throws RetryException, TransportException {
        if(transport instanceof ChannelTransport) {
            ChannelTransport trans = (ChannelTransport)transport;
            int errorCode = -1;

            try {
                // A failed read is only logged and errorCode stays -1.
                trans.readResponse();
                errorCode = trans.errorCode;
                Logger.fine(TAG, "Error code obtained from response :" + errorCode, (RuntimeException)null);
            } catch (TransportException e) {
                Logger.severe(TAG, "ErrorType: " + e.code + " " + e, (RuntimeException)null);
            }

            if(errorCode == -1) {
                Logger.warning(TAG, "Could not get response code for connection failure to :" + this.description + ": on device :" + DeviceUtil.describe(this.device), (RuntimeException)null);
            }

            // Without a response code, the original ConnectionException is rethrown if its code is
            // non-zero. Anything else is wrapped with code -1.
            if(errorCode == -1) {
                if(ex instanceof ConnectionException) {
                    ConnectionException connectionException = (ConnectionException)ex;
                    if(connectionException.code != 0) {
                        throw connectionException;
                    }
                }

                throw new ConnectionException(-1, ex);
            } else {
                // The exception for the code is built up front; the switch only decides whether it
                // is thrown as is or wrapped for a retry.
                ConnectionException responseException = ChannelTransport.toException(errorCode);
                boolean performRetry = false;
                synchronized(this) {
                    switch(errorCode) {
                        // 401 with a known device resets the registered TransportProvider, if
                        // there is one, and retries. With no device, the exception is thrown
                        // without a retry.
                        case 401:
                            Logger.info(TAG, "Unable to authenticate with other device, clearing tokens and retrying (once).", (RuntimeException)null);
                            if(this.device == null) {
                                break;
                            }

                            if(ComponentRegistry.getInstance().hasComponent(TransportProvider.class)) {
                                ((TransportProvider) ComponentRegistry.getInstance().getComponent(TransportProvider.class)).reset();
                            }

                            performRetry = true;
                            break;
                        // 501 reads a comma-separated protocol list from the response headers and
                        // takes the first known protocol that differs from the current one. For
                        // example, with the current protocol a and header "a, b", b is chosen if
                        // it is known. The new protocol is stored for the retry.
                        case 501:
                            String supportedProtocols = null;
                            if(trans.responseHeaders != null) {
                                supportedProtocols = (String)trans.responseHeaders.get("x-amzn-avail-prots");
                            }

                            Logger.info(TAG, "supported headers :" + supportedProtocols, (RuntimeException)null);
                            String newProtocol = null;
                            if(!ObjectUtil.isEmpty(supportedProtocols)) {
                                String[] protocols = supportedProtocols.split(",");

                                for(String aP : protocols) {
                                    String trimmedP = aP.trim();
                                    if(DeviceUtil.isKnownProtocol(trimmedP) && !trimmedP.equals(this.protocol)) {
                                        newProtocol = trimmedP;
                                        break;
                                    }
                                }
                            }

                            if(!ObjectUtil.isEmpty(newProtocol)) {
                                Logger.info(TAG, "Specified protocol " + protocol + " is not supported, attempting connection again with new protocol: " + newProtocol, (RuntimeException)null);
                                this.protocol = newProtocol;
                                performRetry = true;
                            }
                            break;
                        default:
                            // 505 with a known device retries only when RouteUtils.sendToDevice
                            // reports success for the current channel.
                            if(errorCode == 505 && this.device != null) {
                                Logger.info(TAG, "Service requires symmetric discovery but the local device is unknown on destination device", (RuntimeException)null);
                                String currentChannel = null;
                                synchronized(this) {
                                    currentChannel = this.channelName;
                                }

                                if(RouteUtils.sendToDevice(this.device, currentChannel)) {
                                    performRetry = true;
                                }
                            }

                            Logger.fine(TAG, "Error code is not recognized, code=" + errorCode, (RuntimeException)null);
                    }
                }

                Logger.fine(TAG, "Error code obtained from response=" + errorCode + ", performRetry=" + performRetry, (RuntimeException)null);
                // A RetryException makes connectInternal count an attempt and call connectOnce
                // again; a plain exception ends the attempt.
                if(performRetry) {
                    throw new RetryException(responseException);
                } else {
                    throw responseException;
                }
            }
        }
    }

    /**
     * Throws code -1 with the retry's cause once a channel has used two attempts, for example
     * attemptsPerChannel 2. Lower counts return and allow another attempt.
     */
    public final void checkRetry(int attemptsPerChannel, RetryException rex) throws ConnectionException {
        boolean shouldRetry = true;
        Logger.fine(TAG, "Attempts per channel :" + attemptsPerChannel + ": channel :" + this.channelName + ": should Retry :" + shouldRetry, (RuntimeException)null);
        if(attemptsPerChannel >= 2) {
            throw new ConnectionException(-1, rex.cause);
        }
    }

    /**
     * Receives either a connected client or an integer error code.
     */
    public interface ConnectionCallback<N> {
        void onConnected(N client) throws org.apache.thrift.TException;

        void onError(int errorCode) throws SerializationException;
    }

    /**
     * Immutable bundle passed from createRequest to createTransport. filter is null for local
     * services.
     */
    public static final class ConnectionRequest {
        public final Device device;
        public final ServiceInfo description;
        public final String channel;
        public final ConnectionOptions filter;

        public ConnectionRequest(Device device, ServiceInfo description, String channel, ConnectionOptions filter) {
            this.device = device;
            this.description = description;
            this.channel = channel;
            this.filter = filter;
        }
    }

    /**
     * Declares no members.
     */
    public interface ClientHolder<N> {
    }
}
