/*
 * Accepts connections on a server transport and hands each one to a pool task. That task checks
 * the requested service against the local registry, launches the service or finds its callback,
 * and then pumps bytes both ways between client and service. serve() runs the accept loop on the
 * caller's thread until stop() sets the shared stopped flag and stops the server socket. Each
 * accepted transport becomes a ConnectionHandler on ThreadPools, which in turn submits
 * TransportBridge tasks to the injected threadPool. A setup timer starts at accept time, and the
 * handler stops or removes it under the same buildTimerKey key. Access and lookup rejections set a
 * status code on the client transport before the handler's catch-all calls a() on both ends.
 */
package discovery;

import org.apache.thrift.TException;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.TaskExecutor;
import app.connection.ThreadPools;
import app.routing.Capability;
import app.routing.CapabilityFlags;
import app.connection.DeviceRequest;
import app.routing.Device;
import app.routing.EncryptionType;
import app.routing.ServiceInfo;
import common.ObjectUtil;
import de.c_2;
import de.e_2;
import de.f_2;
import exceptions.ConnectionException;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import platform.ComponentRegistry;
import transport.AuthFeatureTransport;
import transport.ChannelServerTransport;
import transport.ChannelTransport;
import transport.TransportProvider;
import util.FlagUtil;

/**
 * Routes connections accepted on a server transport to the local services,
 * bridging each connection on a thread pool.
 */
public final class ThreadPoolRouter
{
    // How long to wait for a service to launch.
    public static long defaultTimeoutMillis = TimeUnit.SECONDS.toMillis(30);

    /**
     * Starts as the bare category name. The constructor rewrites it into "<name>: <CHANNEL>: " so
     * every log line of this instance carries the upper-cased channel, or "null" when channelName
     * is null.
     */
    public String logPrefix = "TThreadPoolServiceRouter";

    /**
     * Shared between serve() on the accepting thread and stop() from any thread. Once it is true,
     * serve() refuses to start, the accept loop ends, and setServerTransport() may replace the
     * transport.
     */
    public final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Whether this router serves the encrypted channel. checkServiceAccess() requires a service's
     * EXTERNAL_ENCRYPTION flag to match it exactly.
     */
    public final boolean secure;
    /**
     * Replaced only through setServerTransport() while not serving. serve() rejects a null value
     * with IllegalStateException, and stopServerSocket() only logs it.
     */
    public c_2 serverTransport;

    public final String channelName;
    /**
     * Runs the TransportBridge tasks and supplies the active-thread count logged per connection.
     * The connection handlers themselves go to ThreadPools.runOnPool instead.
     */
    public TaskExecutor threadPool;
    /**
     * Consulted per connection for service descriptions, launchers, running and starting services,
     * and internal transports, and told about the connecting device.
     */
    public final RegistrarService registrar;



    public ThreadPoolRouter(
                              ChannelServerTransport serverTransport,
                              RegistrarService registrar,
                              boolean secure,
                              TaskExecutor threadPool,
                              String channelName)
    {
        // Example: channelName "inet" gives "TThreadPoolServiceRouter: INET: ".
        logPrefix = String.format("%s: %s: ", logPrefix, channelName == null ? "null" : channelName.toUpperCase());
        this.secure = secure;
        this.threadPool = threadPool;
        this.registrar = registrar;
        this.serverTransport = serverTransport;
        this.channelName = channelName;

    }

    /**
     * Builds a metric key from the prefix, a sid-derived suffix and the channel. For a non-system
     * sid the whole sid is the suffix. For a system sid not starting with "cb_", the suffix is the
     * text after the last underscore, provided that underscore is not the first character.
     * Otherwise the suffix stays null and formats as "null". Example: prefix "P_", system sid
     * "svc_a_b", channel "inet" gives "P_b_inet". Other transports are keyed by simple class name,
     * and null gives a null key.
     */
    public static String buildTimerKey(String prefix, e_2 client)
    {
        String timerKey;
        if(client == null)
            timerKey = null;
        else if(client instanceof ChannelTransport)
        {
            ChannelTransport channelTransport = (ChannelTransport) client;
            String socketType = channelTransport.channel;
            String sid = channelTransport.service.sid;
            String suffix = null;
            if (!DeviceUtil.isSystemService(sid))
            {
                suffix = sid;
            }
            else if (ObjectUtil.isEmpty(sid) || !sid.startsWith("cb_"))
            {
                int underScoreIndex = sid.lastIndexOf("_");
                if(underScoreIndex > 0)
                    suffix = sid.substring(underScoreIndex+1);
            }

            timerKey = String.format("%s%s_%s",prefix,suffix,socketType);
        }
        else
            timerKey = client.getClass().getSimpleName();

        return timerKey;
    }

    /**
     * Returns "_ConnId=" plus the connection id for channel transports, for example "_ConnId=42".
     * Any other transport, or null (instanceof is false for null), gives "_ConnId=?". Used to name
     * the pooled handler task.
     */
    public static String connectionIdSuffix(e_2 client)
    {
        if(client instanceof ChannelTransport)
        {
            StringBuilder sb = new StringBuilder("_ConnId=");
            sb.append(((ChannelTransport)client).connectionId);
            return sb.toString();
        }

        return "_ConnId=?";
    }

    /**
     * Start listening for connections and service them.
     * @throws de.f_2 if listening fails or the server socket fails while accepting
     */
    public final void serve() throws f_2
    {
        Logger.Metrics.MetricKind incrementCounter = Logger.Metrics.MetricKind.COUNTER;
        // A stopped router or one without a transport cannot serve. stopServerSocket() is still
        // called first, and on a null transport it only logs.
        if (stopped.get() || serverTransport == null)
        {
            stopServerSocket();
            throw new IllegalStateException("Fail to serve the thread pool, stopped=" + stopped.get() +
                                            ", serverTransport=" + serverTransport);
        }

        // Start listening on the server transport
        try
        {
            Logger.info(logPrefix, "Starting to listen on :" + channelName + ": isSecure :" + secure, null);
            serverTransport.e();
        }
        catch (final f_2 ex)
        {
            // The socket is stopped before rethrowing, so this exit also leaves the server
            // transport stopped. The original f_2 is kept as the cause.
            stopServerSocket();
            throw new f_2("Error occurred during listening", ex);
        }
        Logger.getTimer();
        try
        {
            // Each pass accepts one transport. Accept failures are counted and skipped, except an
            // f_2 with code 6, which propagates and ends serving. The flag is checked again after
            // accept because stop() may run while accept is still pending.
            while (!stopped.get())
            {
                e_2 client;

                try
                {
                    client = serverTransport.a();
                    Logger.info(logPrefix, "Accepted connection on :" + channelName + ": isSecure :" + secure + ": client :" + client, null);
                }
                catch(final ConnectionException ce)
                 {
                    // Example key: code 699 on channel "inet" gives
                    // "ROUTER_WPTE_ERROR_CODE_699_inet". Code 699 only lowers the log to fine
                    // level; either way the loop continues.
                    String metricKey = String.format("%s%s_%s", "ROUTER_WPTE_ERROR_CODE_", ce.code, channelName);
                    Logger.recordTimer(null, metricKey, incrementCounter, 1.0);
                    Logger.info(logPrefix, ("Incoming connection exception. Code: " + ce.code + " in "  + channelName + ": is secure? " + secure), null);
                    if (ce.code == 699)
                        Logger.fine(logPrefix, "Remote side closed prematurely. Ignoring exception.", null);
                    else
                        Logger.warning(logPrefix, "Incoming connection failed: ", ce);
                    continue;
                }
                catch (final f_2 ex)
                {
                    // Same counter scheme with the TTE prefix. Only code 6 leaves the loop, by
                    // rethrowing to the outer handler, which logs it and rethrows it again.
                    String metricKey = String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", ex.code,
                                                          channelName);
                    Logger.recordTimer(null, metricKey, incrementCounter, 1.0);
                    Logger.info(logPrefix, "Incoming connection failed during accept :" + ex.code, ex);
                    // A server socket error ends serving.
                    if (ex.code == 6)
                    {
                        Logger.info(logPrefix, "Server Socket exception. Exiting accept()", null);
                        throw ex;
                    }
                    continue;
                }

                // do we need to stop?
                if (stopped.get())
                {
                    // A connection accepted after stop() is not dispatched. a() is called on it
                    // only when its i() returns true, and serving ends.
                    if (client.i())
                        client.a();
                    break;
                }

                // Declared outside the try so the rejection handler can remove the same timer it
                // started.
                String timerName = null;
                try
                {
                    // The handler's run() rebuilds this exact key and stops or removes the timer,
                    // so the measured setup time includes the wait in the pool queue.
                    timerName = buildTimerKey("SERVER_CONNECTION_SETUP_TIME_", client);
                    // start a timer before submitting to the threadpool queue
                    Logger.recordTimer(null, timerName, Logger.Metrics.MetricKind.START_TIMER, 0.0);

                    // accept a request on a thread pool
                    String metricKey = buildTimerKey("ROUTER_ACCEPT_", client);
                    Logger.recordTimer(null, metricKey, incrementCounter, 1.0);
                    // The handler runs on ThreadPools rather than threadPool. Its task name is
                    // logPrefix plus the id suffix, for example "TThreadPoolServiceRouter: INET:
                    // _ConnId=42".
                    ThreadPools.runOnPool(new ConnectionHandler(client), logPrefix + connectionIdSuffix(client));
                }
                catch (final RejectedExecutionException ex)
                {
                    // always remove the timer if the execution is rejected
                    Logger.recordTimer(null, timerName, Logger.Metrics.MetricKind.REMOVE_TIMER, 0.0);
                    Logger.severe(logPrefix, "Execution Rejected, this should not be possible if shutdowns are called correctly", ex);
                    // Only channel transports carry a status, so 504 is set on those alone. a() is
                    // then called when i() returns true, and the loop keeps accepting.
                    if (client instanceof ChannelTransport)
                    {
                        ((ChannelTransport) client).status = 504;
                    }
                    if (client.i())
                        client.a();
                }

            }
        }
        catch(Exception e)
        {
            // Any exception from the loop, including the code-6 f_2, is logged here and rethrown
            // unchanged. Java's precise rethrow keeps serve() declaring only f_2.
            Logger.warning(logPrefix, "Exception while Serving...", e);
            throw e;
        }
    }

    /**
     * Set a new server transport, the server transport need to be in close state
     * @param serverTransport the new server transport
     */
    public final void setServerTransport(final ChannelServerTransport serverTransport)
    {
        // Replacement is refused only while a transport is set and the router is not stopped. A
        // null current transport may always be replaced, but serve() still rejects while stopped
        // is true.
        if (this.serverTransport != null && !stopped.get())
        {
            throw new IllegalStateException("Cannot reset an active server transport for channel :"+ channelName + ". is secure? :" + secure);
        }
        this.serverTransport = serverTransport;
    }

    public final void stop()
    {
        // compareAndSet lets exactly one caller flip the flag and stop the socket; later or
        // concurrent calls only log.
        if (stopped.compareAndSet(false, true))
        {
            Logger.fine(logPrefix, "stop(), secure=" + secure, null);
            stopServerSocket();
        }
        else
        {
            Logger.fine(logPrefix, "stop(), server socket already closed, secure=" + secure, null);
        }
    }

    /**
     * Calls d() on the server transport when one is set, whether or not the router is stopped.
     * serve() also uses it on its failure paths.
     */
    public final void stopServerSocket()
    {
        if (serverTransport != null)
        {
            Logger.fine(logPrefix, "Server socket stopping :" + channelName + ": is secure? :" + secure, null);
            serverTransport.d();
        }
        else
        {
            Logger.fine(logPrefix, "Server socket null when stopping :" + channelName + ": is secure? :" + secure, null);
        }
    }


    /**
     * Sets up one accepted connection on a pool thread. It checks the transport type, records the
     * device, checks access, obtains a running service or callback, and bridges the two
     * transports. It retries once after an f_2 with code 1 has caused the service to be
     * deregistered.
     */
    public final class ConnectionHandler implements Runnable
    {
        public final e_2 transport;

        public ConnectionHandler(final e_2 transport)
        {
            this.transport = transport;
        }



        @Override
        public final void run()
        {
            Logger.Metrics.MetricKind removeTimer = Logger.Metrics.MetricKind.REMOVE_TIMER;
            Logger.Metrics.MetricKind incrementCounter = Logger.Metrics.MetricKind.COUNTER;
            // Same key serve() used to start the setup timer, so STOP_TIMER or REMOVE_TIMER below
            // acts on that timer.
            final String timerName = buildTimerKey("SERVER_CONNECTION_SETUP_TIME_", transport);
            // Kept outside the try so the catch-all can call a() on a service obtained before a
            // failure.
            e_2 service = null;
            try
            {
                ChannelTransport client;
                if (transport instanceof ChannelTransport)
                {
                    client = (ChannelTransport) transport;
                }
                else
                {
                    // Only channel transports carry the sid, device and status used below.
                    // Anything else goes straight to the catch-all with no status set.
                    throw new f_2("Wrong TTransport returned from server.  Does not implement TCymeRenTransport.");
                }

                // Place info about the  device from the connection into the registrar.
                registrar.onDeviceFromConnection(client.getConnectingDevice(), client.callerRoute);

                String sid = client.service.sid;
                int activeThreads;
                // Log-only read of the pool's active count, taken under the pool's monitor.
                synchronized (threadPool)
                {
                    activeThreads = threadPool.activeCount.get();
                }
                Logger.info(logPrefix, String.format("Forwarding connection to Service: %s from Device: %s Connection Id: %s Channel: %s Threads: %d",
                                     sid,
                                     client.device.uuid,
                                     client.connectionId,
                                     client.channel,
                                     activeThreads), null);
                // try to get the service from the registry
                // if it can be executed, make sure it is loaded if needed
                ServiceInfo serviceInfo = checkServiceAccess(sid, client);

                // try to launch the service only once and bail
                // if it fails to launch the second time
                int remainingLaunchAttempts = 2;
                // Example: a non-callback service whose bridge fails with code 1 is deregistered
                // and tried again. A second code 1 leaves remainingLaunchAttempts at 0 and leads
                // to the final throw. A callback sets isCallback, so the loop runs once.
                boolean connectionSetup = false;
                // a callback connection is not retried
                boolean isCallback = false;
                e_2 clientAssociatedService = null;
                while (remainingLaunchAttempts > 0 && !isCallback)
                {
                    remainingLaunchAttempts -= 1;

                    int workingSetId = serviceInfo.flags;
                    if (DeviceUtil.isCallback(serviceInfo))
                    {
                        service = getCallback(client, sid, workingSetId);
                        isCallback = true;
                    }
                    else
                    {
                        // An f_2 or InterruptedException from launching is not caught by the
                        // clauses below, which guard only the bridge. It ends setup through the
                        // outer catch-all without a retry.
                        service = startAndWaitForService(client, sid, workingSetId);

                        // The client's associated transport is paired with the service's internal
                        // transport, looked up again by sid. For callbacks it stays null, so no
                        // third bridge starts.
                        boolean clientHasAssociatedTransport = client.associatedTransport != null;
                        if (clientHasAssociatedTransport)
                            clientAssociatedService = registrar.getInternalTransport(sid);
                    }

                    try
                    {
                        bridgeConnections(client, service, clientAssociatedService);

                        // Headers, including any app connection info that bridgeConnections just
                        // added, are flushed only after the bridges are submitted.
                        client.flushHeaders();

                        Logger.recordTimer(null, timerName, Logger.Metrics.MetricKind.STOP_TIMER, 0.0);
                        // Setting the flag and breaking makes the check after the loop pass.
                        connectionSetup = true;
                        break;
                    }
                    catch(final ConnectionException ce)
                    {
                        // A ConnectionException ends setup with no retry. The counter is bumped
                        // and the setup timer removed. Status is 503 for code 1002 and 500 for
                        // other codes, such as the 1001 that bridgeConnections throws when a
                        // bridge is rejected.
                        String metricKey = String.format("%s%s_%s","ROUTER_WPTE_ERROR_CODE_",ce.code,channelName);
                        Logger.recordTimer(null,metricKey, incrementCounter, 1.0);
                        Logger.recordTimer(null, timerName, removeTimer, 0.0);
                        if(ce.code == 1002) // ExecutionRejected
                            client.status = 503;
                        else
                            client.status = 500;
                        throw ce;
                    }
                    catch (final f_2 ex)
                    {
                        // The setup timer is removed before deciding. Codes other than 1 set
                        // status 500 and end setup, while code 1 falls through to deregistration
                        // and another pass of the loop.
                        Logger.recordTimer(null, timerName, removeTimer, 0.0);
                        // removing the service or service callbacks is needed
                        // if they are not already running
                        if(ex.code != 1) // anything but "not open"
                        {
                            String metricKey = String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", ex.code, channelName);
                            Logger.recordTimer(null, metricKey, incrementCounter, 1.0);
                            client.status = 500;
                            throw ex;
                        }
                        else
                        {
                            // the service or callback is not running, remove them
                            // from tracking (which they are currently waiting on)

                            Logger.info(logPrefix, "Unable to connect to service, deregistering: " + serviceInfo, null);
                            // Callbacks and services are dropped from different registrar
                            // structures. A callback gets no second attempt because isCallback
                            // already ends the loop.
                            if (DeviceUtil.isCallback(serviceInfo))
                            {
                                String metricKey = String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", "CALLBACK_NOT_PRESENT", channelName);
                                Logger.recordTimer(null, metricKey, incrementCounter, 1.0);
                                registrar.removeServiceCallbacks(serviceInfo.sid);
                            }
                            else
                            {
                                String metricKey = String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", "SERVICE_NOT_PRESENT", channelName);
                                Logger.recordTimer(null, metricKey, incrementCounter, 1.0);
                                registrar.deregisterService(serviceInfo);
                            }
                        }
                    }
                }

                // if we couldn't set up this connection, give up and close
                if(!connectionSetup && (remainingLaunchAttempts == 0 || isCallback))
                {
                    // Reached only when no attempt bridged, because the loop exits without success
                    // only with zero attempts left or after a callback. Status 500 is set before
                    // the f_2 reaches the catch-all.
                    client.status = 500;
                    throw new f_2("Can't connect to the service after retry, sid=" + sid);
                }
            }
            catch (Exception ex)
            {
                // Every failure above ends here and is logged at info level. a() is called on the
                // service if one was obtained, then on the accepted transport.
                Logger.info(logPrefix, "Connection received but execution failed", ex);
                if (service != null)
                {
                    service.a();
                }
                if (transport != null)
                {
                    transport.a();
                }
            }

        }

        /**
         * Prepares the service transport and starts the byte pumps. When the service is a channel
         * transport with writable headers, the client's connection headers are copied onto it. An
         * auth token is created when its inner transport has the authentication feature but the
         * client supplied none. After j() on the service, up to three TransportBridge tasks are
         * submitted, and a rejection becomes ConnectionException 1001.
         */
        public final void bridgeConnections(ChannelTransport client, e_2 service, e_2 clientAssociatedService) throws TException
        {
            if (service instanceof ChannelTransport)
            {
                ChannelTransport chnlTransport = (ChannelTransport) service;
                if (chnlTransport.headersWritable)
                {
                    // Copy the client's connection headers onto the service transport.
                    chnlTransport.service.sid = client.service.sid;
                    chnlTransport.device.uuid = client.device.uuid;
                    chnlTransport.device.friendlyName = client.device.friendlyName;
                    chnlTransport.device.setDeviceType(client.device.deviceType);
                    chnlTransport.device.setExtProtocolVersion(client.device.extProtocolVersion);
                    chnlTransport.protocolVersion = client.protocolVersion;
                    chnlTransport.channel = client.channel;
                    chnlTransport.callerAppId = client.callerAppId;
                    chnlTransport.callerPackageId = client.callerPackageId;
                    chnlTransport.headerCache = null;
                    chnlTransport.connectionId = client.connectionId;
                    chnlTransport.callerUuid = client.callerUuid;
                    chnlTransport.callerVersion = client.callerVersion;
                    chnlTransport.callerRoute = client.callerRoute;
                    chnlTransport.sourceChannel = client.sourceChannel;
                    chnlTransport.requestId = client.requestId;
                    chnlTransport.timeoutMillis = client.timeoutMillis;
                    chnlTransport.transportOptions = client.transportOptions;
                    chnlTransport.authToken = client.authToken;
                    chnlTransport.appConnectionInfo = client.appConnectionInfo;
                    chnlTransport.directAppConnection = client.directAppConnection;

                    e_2 t = chnlTransport.inner;
                    Logger.fine("TCymeRenTransport", "isAuthenticationFeatureTransport - transport:" + t, null);
                    // Only an AuthFeatureTransport can report the feature; any other inner
                    // transport, or null, counts as false.
                    boolean isAuthFeatureTransport = t instanceof AuthFeatureTransport ? ((AuthFeatureTransport) t).hasAuthenticationFeature() : false;
                    if (isAuthFeatureTransport && chnlTransport.authToken == null)
                    {
                        // Internal route: rebuild the auth token for the service.
                        ServiceInfo serviceDesc;
                        // The description lookup only gates token creation. A failed lookup is
                        // logged and treated as no description, which skips the token with a
                        // severe log.
                        try
                        {
                            String sid = chnlTransport.service.sid;
                            Device localDevice = DeviceUtil.getLocalDevice();
                            serviceDesc = DeviceUtil.lookupDescription(new DeviceRequest(localDevice, sid));
                        }
                        catch (Exception e)
                        {
                            Logger.warning("TCymeRenTransport", "quickDescriptionLookup failed.", e);
                            serviceDesc = null;
                        }
                        try
                        {
                            if (serviceDesc != null)
                            {
                                // Get the auth feature and generate the auth token.
                                if (ComponentRegistry.getInstance().hasComponent(TransportProvider.class))
                                {
                                    // When no TransportProvider is registered, the token stays
                                    // null, and the fine log below records that.
                                    TransportProvider transportProvider = ComponentRegistry.getInstance().getComponent(TransportProvider.class);
                                    chnlTransport.authToken = transportProvider.createAuthToken();
                                }
                                Logger.fine("TCymeRenTransport", "Set up internal route auth token:" + chnlTransport.authToken, null);
                            }
                            else
                            {
                                Logger.severe("TCymeRenTransport", "Skipping authToken. Failed to create Description during writeConnectionHeaders for service " + chnlTransport.service.sid, null);
                            }
                        }
                        catch (f_2 e)
                        {
                            Logger.warning("TCymeRenTransport", "cannot generate auth token for internal route", e);
                        }
                    }
                }
                else
                {
                    // Non-writable headers are left as they are and only logged; the service is
                    // still passed to j() and bridged below.
                    Logger.severe("TCymeRenTransport", "Attempting to change header values incorrectly.", null);
                }
            }
            // Open the service side of the connection.
            service.j();

            if (service instanceof ChannelTransport)
            {
                ChannelTransport chnlTransport = (ChannelTransport) service;
                // copy the client on behalf of the application
                // if it is allowed
                if (client.directAppConnection)
                {
                    // appConnectionInfo is read after j(), so the client header gets whatever the
                    // service transport holds at that point. The headers map is created on demand
                    // for this single entry.
                    String value = chnlTransport.appConnectionInfo;
                    if (client.headers == null)
                    {
                        client.headers = new HashMap<>(1);
                    }
                    client.headers.put("x-amzn-app-conn-info", value);
                }
            }
            try
            {
                // bridge the two connections
                threadPool.executeNamed(new TransportBridge(client, service, "External->Service Connection Id: " + client.connectionId), "Ext-Svc:" + client.connectionId);
                threadPool.executeNamed(new TransportBridge(service, client, "Service->External Connection Id: " + client.connectionId), "Svc-Ext:" + client.connectionId);
                // The associated pair is bridged one way only, from the client side to the
                // service, and j() is called on the associated service just before.
                if(clientAssociatedService != null && client.associatedTransport != null)
                {
                    clientAssociatedService.j();
                    threadPool.executeNamed(new TransportBridge(client.associatedTransport, clientAssociatedService, "External(Associated)->Service"), "Assoc-Svc:" + client.connectionId);
                }
            }
            catch(RejectedExecutionException ex)
            {
                Logger.severe(logPrefix, "Transport bridge thread pool full. Connection Id: " + client.connectionId + " Cannot execute connection :" + ex.getMessage(), null);
                // A rejection of any of the submissions becomes ConnectionException 1001, which
                // run() maps to status 500.
                throw new ConnectionException(1001);
            }
        }

        /**
         *
         * @param client
         * @param sid
         * @param workingSetId ignored at this time
         * @return the transport of the running callback
         * @throws de.f_2 if no callback is running for the sid
         */
        public final e_2 getCallback(ChannelTransport client, String sid, int workingSetId) throws f_2
        {
            e_2 service;
            service = registrar.getInternalTransport(sid);
            // A missing callback still triggers removeServiceCallbacks for the sid. The client
            // gets 404, and the f_2 reaches run()'s catch-all without a retry because callbacks
            // are tried once.
            if (service == null)
            {
                // there was no callback, so make sure the service callback is cleaned up
                registrar.removeServiceCallbacks(sid);

                client.status = 404;
                throw new f_2("No running callback found for connection, sid=" + sid);
            }
            return service;
        }

        /**
         * Launches a non-system service through its registered launcher unless it is already
         * running or being started. It then waits up to defaultTimeoutMillis for the service to
         * appear in runningServices and returns its internal transport. System sids and sids
         * without a launcher skip launching and go straight to the lookup, which fails with status
         * 404 when no transport is registered.
         */
        public final e_2 startAndWaitForService(ChannelTransport client, String sid, int workingSetId) throws f_2, InterruptedException
        {
            // Read once per call, so changing the static default affects only later connections.
            long timeoutMillis = defaultTimeoutMillis;
            RegisteredService launcher = registrar.serviceLaunchers.get(sid);
            boolean inSystemServices = registrar.systemServices.containsKey(sid);
            // Launch the service if needed and wait until it is running or the timeout has passed.
            launch:
            {
                // Three cases: no launcher logs severe unless the sid is a system one; a launcher
                // for a non-system sid launches and waits; a launcher for a system sid only logs
                // severe. All of them reach the transport lookup unless a wait times out.
                if (launcher == null)
                {
                    if (!inSystemServices && !DeviceUtil.isSystemService(sid))
                    {
                        Logger.severe("RegistrarService", "Expected startAndWait to launch a service, service not found for: " + sid, null);
                    }
                }
                else if (!inSystemServices && !DeviceUtil.isSystemService(sid))
                {
                    // Holding the launcher's monitor serialises connections for the same sid and
                    // is required for launcher.wait() below.
                    synchronized (launcher)
                    {
                        if (registrar.runningServices.containsKey(sid))
                        {
                            Logger.fine("RegistrarService", sid + " is already running. Not starting it again.", null);
                            break launch;
                        }
                        synchronized (registrar.startingServices)
                        {
                            // Only the caller whose add returns true calls launch(); others with
                            // the same sid still wait below. Those others get here while the first
                            // caller is inside launcher.wait(), which releases the launcher's
                            // monitor. The set has its own lock because it is shared by all sids.
                            if (registrar.startingServices.add(sid))
                            {
                                launcher.launch();
                            }
                            else
                            {
                                Logger.fine("RegistrarService", sid + " is already being started. Waiting for it to start.", null);
                            }
                        }
                        Logger.getTimer();
                        try
                        {
                            long startTime = System.currentTimeMillis();
                            Logger.recordTimer(null, "SERVICE_LAUNCH_TIME_" + sid, Logger.Metrics.MetricKind.START_TIMER, 0.0);
                            long remaining = timeoutMillis;
                            // runningServices is rechecked after every wake-up, since wait() can
                            // return on notify, on timeout or spuriously. remaining <=
                            // timeoutMillis ends the loop if the clock moves back and elapsed
                            // turns negative. Example: with a 30000 ms budget and a wake-up after
                            // 12000 ms without the service, remaining becomes 18000 and it waits
                            // again.
                            while (remaining > 0L && remaining <= timeoutMillis && !registrar.runningServices.containsKey(sid))
                            {
                                Logger.fine("RegistrarService", "Waiting on service " + sid + " to launch", null);
                                launcher.wait(remaining);
                                long now = System.currentTimeMillis();
                                long elapsed = now - startTime;
                                remaining -= elapsed;
                                Logger.fine("RegistrarService", "diff=" + elapsed + ", remaining timeout=" + remaining, null);
                                startTime = now;
                            }
                            // A timeout removes the launch timer, counts a timeout metric and
                            // throws. run() does not catch this f_2 inside its retry loop, so no
                            // second launch follows.
                            if (!registrar.runningServices.containsKey(sid))
                            {
                                Logger.recordTimer(null, "SERVICE_LAUNCH_TIME_" + sid, Logger.Metrics.MetricKind.REMOVE_TIMER, 0.0);
                                Logger.recordTimer(null, "SERVICE_LAUNCH_TIMED_OUT_" + sid, Logger.Metrics.MetricKind.COUNTER, 1.0);
                                Logger.severe("RegistrarService", sid + " timed out trying to launch.", null);
                                throw new f_2(sid + " timed out trying to launch.");
                            }
                            Logger.recordTimer(null, "SERVICE_LAUNCH_TIME_" + sid, Logger.Metrics.MetricKind.STOP_TIMER, 0.0);
                            Logger.fine("RegistrarService", sid + " successfully launched, continuing", null);
                        }
                        finally
                        {
                            // The starting mark is cleared on every exit, success or timeout, so a
                            // later connection can launch the sid again. Waiters for the same sid
                            // depend only on runningServices, so they are unaffected.
                            synchronized (registrar.startingServices)
                            {
                                registrar.startingServices.remove(sid);
                            }
                        }
                    }
                    Logger.fine("RegistrarService", "Service " + sid + " has launched, continuing to process connection", null);
                }
                else
                {
                    Logger.severe("RegistrarService", "Bad SID found attempting to start system service: " + sid, null);
                }
            }

            // Every path, including the skipped launches, ends with this lookup; a null result
            // sets status 404.
            e_2 service = registrar.getInternalTransport(sid);
            if (service == null)
            {
                Logger.warning(logPrefix, "Service is null: " + sid, null);
                client.status = 404;
                throw new f_2("No running service found for connection, sid=" + sid);
            }
            return service;
        }

        /**
         * Look-up the service registry for an up-to-date service description.
         * Then check if the service can be executed based on the service
         * description and the connected client.
         *
         * @param sid The service identifier as it was received in the client
         *     transport headers.
         * @param client The transport of a client that was just connected.
         * @return an up-to-date service description from the service registry
         *     if one is found or a new empty description if no registry entry
         *     is found.
         * @throws TException If the request can't be allowed with the
         *     service as described. This includes cases such as sending remote
         *     requests for local service, or attempt to load a service
         *     from an unknown device.
         */
        public final ServiceInfo checkServiceAccess(String sid, ChannelTransport client) throws TException
        {
            // Looks the sid up among the local device's services. An unknown sid gets a fresh
            // ServiceInfo named "SERVICE_UNKNOWN", whose flags then drive the checks below.
            ServiceInfo svcDescr = registrar.deviceRegistry.getService(DeviceUtil.getLocalDeviceUuid(), sid);

            ServiceInfo info = svcDescr != null ? svcDescr : new ServiceInfo();
            if (svcDescr == null)
            {
                info.sid = "SERVICE_UNKNOWN";
            }

            String deviceId = client.device.uuid;
            // Checks run in order, and the first failure sets the client status and throws. An
            // unknown caller device under symmetric discovery gives 505. A local-only service
            // gives 404, an encryption mismatch 404, and a disallowed direct app connection 506.
            boolean requiresSymmetricDiscovery = FlagUtil.hasFlag(info.flags, CapabilityFlags.REQUIRE_SYMMETRIC_DISCOVERY);
            Logger.fine(logPrefix, "Service: " + info.sid + " requires symmetric discovery=" + requiresSymmetricDiscovery, null);
            if (requiresSymmetricDiscovery)
            {
                if (DeviceUtil.getDevice(deviceId) == null)
                {
                    client.status = 505;
                    throw new f_2("Incoming connection is from unknown device=" + deviceId);
                }
            }

            if (FlagUtil.hasFlag(info.accessLevel, Capability.LOCAL))
            {
                client.status = 404;
                throw new f_2("Local service " + sid + " can't be executed from remote device!");
            }

            // Equality, not implication: a service with EXTERNAL_ENCRYPTION is refused when secure
            // is false, and a service without it is refused when secure is true.
            if (FlagUtil.hasFlag(info.security, EncryptionType.EXTERNAL_ENCRYPTION) != secure)
            {
                client.status = 404;
                throw new f_2("This service requires a secure connection.");
            }

            if (client.directAppConnection)
            {
                if (!FlagUtil.hasFlag(info.flags, CapabilityFlags.ALLOW_APP_CONNECTION))
                {
                    client.status = 506;
                    throw new f_2("Service does not allow direct application connection");
                }
            }

            // The returned description supplies the callback test and the flags that run() uses.
            return info;
        }

    }

    /**
     * Copies bytes one way, from inTransport to outTransport, until a read yields nothing more,
     * timing each chunk. The reverse bridge uses the same two transports, and a() is called on
     * both whenever either direction ends.
     */
    public static final class TransportBridge implements Runnable
    {
        public final e_2 inTransport;
        public final e_2 outTransport;
        public final String label;
        public final String timerName;

        public TransportBridge(final e_2 inTransport, final e_2 outTransport, final String label)
        {
            this.inTransport = inTransport;
            this.outTransport = outTransport;
            this.label = label;
            // Built once from the reading transport, so every chunk in this direction records
            // under one key.
            this.timerName = buildTimerKey("SERVER_METHOD_CALL_PROCESSING_TIME_", inTransport);
            Logger.getTimer();
        }

        @Override
        public final void run()
        {
            Logger.Metrics.MetricKind removeTimer = Logger.Metrics.MetricKind.REMOVE_TIMER;

            String category = "TThreadPoolServiceRouter.TransportBridge";
            Logger.fine(category, "Starting bridge " + label + ", in=" + inTransport + ", out_=" + outTransport, null);
            
            // 1 - verify we have valid transports
            if (inTransport == null || outTransport == null)
            {
                // Null transports return before the try, so the finally does not run and a() is
                // called on neither.
                return;
            }
            
            try
            {
                // 2 - read from in and write to out transports
                final byte[] buffer = new byte[4096];
                int readCount;
                // Reads up to 4096 bytes per call, and a count of zero or less ends the loop
                // normally. Each chunk is written with m() and followed by c(), between
                // START_TIMER and STOP_TIMER.
                while ((readCount = inTransport.k(buffer, 0, buffer.length)) > 0)
                {
                    Logger.recordTimer(null, timerName, Logger.Metrics.MetricKind.START_TIMER, 0.0);
                    outTransport.m(buffer, 0, readCount);
                    outTransport.c();
                    Logger.recordTimer(null, timerName, Logger.Metrics.MetricKind.STOP_TIMER, 0.0);
                }
            }
            catch( final f_2 te ) 
            {
                // The chunk timer is removed on any failure. Codes 4 and 1 are logged at fine
                // level as ordinary closes, and anything else is logged as severe.
                Logger.recordTimer(null, timerName, removeTimer, 0.0);
                if( te.code == 4 ) // end of file
                {
                    Logger.fine(category, label + " closed connection. EOF Reached. Message : " + te.getMessage(), null);
                }
                else if( te.code == 1 ) // not open
                {
                    Logger.fine(category, label + " closed connection. Socket Not Open. Message : " + te.getMessage(), null);
                }
                else 
                {
                    Logger.severe(category, "Transport error on " + label, te);
                }
            }
            catch( final Exception e ) 
            {
                Logger.recordTimer(null, timerName, removeTimer, 0.0);
                Logger.severe(category, "Error occurred during processing of message in " + label + " message:" + e.getMessage(), e);
            }
            finally
            {
                // Runs on every exit after the null check, including a normal end of reads. With
                // two bridges per connection, a() is called on each of the client and service
                // transports twice.
                outTransport.a();
                inTransport.a();
            }
        }
    }
}
