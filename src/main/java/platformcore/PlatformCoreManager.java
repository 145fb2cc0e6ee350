/*
 * Singleton that builds the platform from a ServiceHolder config and then runs it. initialize must
 * come first: it creates the external pool, context, channels and channel factories, loads the
 * system-service registries, gathers device configs and builds up to two routers per channel
 * factory. start then starts every registry's server and hands each router to a RouterStartTask on
 * the external pool, and stop tears these down. onNetworkEvent passes network changes to channel
 * factories, listeners, the discovery merger and the connectivity verifier. The started flag is
 * shared with RouterStartTask, which reads it under this object's lock.
 */
package platformcore;

import app.connection.Logger;
import app.connection.NetworkEvent;
import app.connection.TaskExecutor;

import app.routing.ServiceInfo;

import channel.Channel;
import channel.ChannelFactory;

import connectivity.ConnectivityVerifier;
import connectivity.PendingVerifications;
import connectivity.VerificationQueue;
import connectivity.VerificationRequest;
import connectivity.VerificationTask;

import discovery.DeviceConfig;
import discovery.DeviceManagerService;
import discovery.DiscoveryManager;
import discovery.DeviceMerger;
import discovery.DiscoveryRequest;
import discovery.DiscoveryServiceProvider;
import discovery.RegistrarService;
import discovery.ThreadPoolRouter;

import events.EventManager;

import listener.NetworkChangeListener;

import platform.ComponentRegistry;
import platform.PlatformComponent;
import platform.PlatformConfig;
import platform.PlatformContext;

import service.BaseService;

import text.Strings;

import transport.ChannelServerTransport;
import transport.ServerSocketTransport;
import transport.ServerTransport;
import transport.TransportProvider;

import common.ObjectUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PlatformCoreManager extends ComponentRegistry
{
    public static final int DEFAULT_FLAGS;
    /**
     * Created in initialize; it runs the RouterStartTask for each router and is also handed to
     * every router.
     */
    public TaskExecutor externalPool;
    /**
     * Filled by loadRouters; start serves each entry and stop stops each entry.
     */
    public ArrayList<ThreadPoolRouter> routers;
    /**
     * Keyed by transport name; it holds the holder's map with plugin device configs put into it.
     */
    public Map<String, DiscoveryRequest> deviceConfigs;
    /**
     * Set in start and cleared in stop, both of which hold this object's lock; RouterStartTask
     * takes the same lock to read it.
     */
    public volatile boolean started;
    /**
     * The config given to initialize, cast to ServiceHolder; it supplies system services, device
     * configs and the plugin loader.
     */
    public ServiceHolder<?> serviceHolder;
    /**
     * The built-in system services; getRegistrar reads from it and returns null until
     * loadSystemServices has built it.
     */
    public ServiceRegistry serviceRegistry;
    /**
     * Registries created by plugin ServiceFactory implementations; their servers are started
     * before, and stopped after, the built-in registry's.
     */
    public LinkedList factoryServices = new LinkedList();

    /**
     * Makes up to three attempts to get a server transport from the factory, logging and
     * swallowing each exception. Example: the first call throws and the second returns a
     * transport, so the loop ends with retries at 2. If all three attempts throw or return null,
     * the result is null.
     */
    public static ServerTransport createServerTransport(final ChannelFactory channelFactory, final boolean secure)
    {
        ServerTransport transport = null;
        int retries = 0;
        while (transport == null && retries < 3)
        {
            try
            {
                if (secure)
                {
                    transport = channelFactory.createSecureServerTransport();
                    Logger.info("PlatformCoreManager", "Created secure transport:" + transport, null);
                    if (transport instanceof ServerSocketTransport)
                    {
                        Logger.fine("PlatformCoreManager", "  A ServerSocket with non-null content?" + (((ServerSocketTransport)transport).serverSocket != null), null);
                    }
                }
                else
                {
                    transport = channelFactory.createServerTransport();
                }
            }
            catch (Exception ex)
            {
                Logger.warning("PlatformCoreManager", "Exception when creating server transport for channel :" + channelFactory.getChannelId() + ": is secure? :" + secure + ", retries=" + retries, ex);
            }
            ++retries;
        }
        return transport;
    }

    /**
     * Casts the shared ComponentRegistry instance to this type.
     */
    public static synchronized PlatformCoreManager getInstance()
    {
        return (PlatformCoreManager) ComponentRegistry.instance;
    }

    /**
     * A non-null serviceInfo whose sid is in the built-in registry or in any factory registry is
     * always routed to the cache channel, whatever name was asked for. A null serviceInfo, or an
     * unknown sid, uses the given name as is.
     */
    @Override
    public final Channel getChannel(final ServiceInfo serviceInfo, String channelName)
    {
        if (serviceInfo != null)
        {
            final String serviceId = serviceInfo.sid;
            boolean systemService = this.serviceRegistry.services.containsKey(serviceId);
            if (!systemService)
            {
                // Factory registries are searched only when the built-in one lacks the id, and the
                // scan stops at the first match.
                final Iterator iterator = this.factoryServices.iterator();
                while (iterator.hasNext())
                {
                    if (((ServiceRegistry) iterator.next()).services.containsKey(serviceId))
                    {
                        systemService = true;
                        break;
                    }
                }
            }
            // Services hosted by the platform itself are reached over the cache channel.
            if (systemService)
            {
                channelName = "cache";
            }
        }
        return channels.get(channelName);
    }

    /**
     * Updates go to channel factories first, then network listeners, then the discovery side. Each
     * listener's exception is logged, so one failing listener does not stop the others.
     */
    @Override
    public final void onNetworkEvent(final NetworkEvent state)
    {
        Logger.info("PlatformManager", Strings.builder("onNetworkEvent ").append(state.toString()).toString(), null);
        final Iterator<ChannelFactory> iterator = channelFactories.values().iterator();
        while (iterator.hasNext())
        {
            iterator.next().onNetworkEvent(state);
        }
        final EventManager eventManager = this.eventManager;
        // Iteration holds the listeners collection's own lock.
        synchronized (eventManager.listeners)
        {
            final Iterator<NetworkChangeListener> listenerIterator = eventManager.listeners.iterator();
            while (listenerIterator.hasNext())
            {
                final NetworkChangeListener listener = listenerIterator.next();
                try
                {
                    listener.onNetworkChanged();
                }
                catch (Exception ex)
                {
                    Logger.severe("EventManager", "Exception when calling listener :" + listener, null);
                }
            }
        }
        final RegistrarService registrar = this.getRegistrar();
        if (registrar != null)
        {
            final DiscoveryManager discoveryManager = registrar.discoveryManager;
            Logger.fine("DiscoveryManager", "onNetworkEvent " + state.toString(), null);
            final HashSet<String> set = new HashSet<String>();
            final Collection<DiscoveryRequest> explorers = DiscoveryManager.getExplorers();
            final DeviceMerger merger = discoveryManager.merger;
            Logger.fine("DiscoveryManager2", "onNetworkEvent: " + state, null);
            // The merger's unavailable set is rebuilt from scratch under its lock. When
            // disconnected, inet and cloud are marked; when connected without wifi, only inet is
            // marked; when connected with wifi, the set stays empty. dropUnavailableTransports
            // then runs under the same lock.
            synchronized (merger.lock)
            {
                merger.unavailableTransports.clear();
                if (!state.connected)
                {
                    merger.unavailableTransports.add("inet");
                    merger.unavailableTransports.add("cloud");
                }
                else if (!state.wifiConnected)
                {
                    merger.unavailableTransports.add("inet");
                }
                merger.dropUnavailableTransports();
            }
            // Each explorer is told of the event first; its transport id then decides whether it
            // counts as unavailable. Cloud needs a connection, inet needs wifi and bt needs
            // bluetooth enabled; any other id stays unavailable. Example: connected, wifi off and
            // bluetooth on makes inet unavailable, while cloud and bt stay available.
            for (final DiscoveryRequest deviceConfig : explorers)
            {
                deviceConfig.onNetworkEvent(state);
                final String transportId = deviceConfig.getServiceName();
                boolean unavailable = true;
                Label_0641:
                {
                    if ("cloud".equals(transportId))
                    {
                        unavailable = !state.connected;
                    }
                    else
                    {
                        if ("inet".equals(transportId))
                        {
                            unavailable = !state.wifiConnected;
                            break Label_0641;
                        }
                        if ("bt".equals(transportId))
                        {
                            unavailable = !state.bluetoothEnabled;
                        }
                    }
                }
                if (unavailable)
                {
                    set.add(deviceConfig.getServiceName());
                }
            }
            // For each unavailable transport, matching pending verification tasks, queued requests
            // and in-progress requests are removed, each under its container's lock. An id that
            // ObjectUtil.isEmpty reports as empty throws IllegalArgumentException, which skips the
            // remaining transports.
            for (final String transportId : set)
            {
                final ConnectivityVerifier connectivityVerifier = discoveryManager.connectivityVerifier;
                if (!ObjectUtil.isEmpty(transportId))
                {
                    final PendingVerifications pending = connectivityVerifier.pendingVerifications;
                    synchronized (pending)
                    {
                        final Iterator<VerificationTask> taskIterator = pending.tasks.iterator();
                        while (taskIterator.hasNext())
                        {
                            if (transportId.equals(taskIterator.next().transportId))
                            {
                                taskIterator.remove();
                            }
                        }
                    }
                    final VerificationQueue queue = connectivityVerifier.verificationQueue;
                    synchronized (queue)
                    {
                        final Iterator queuedIterator = queue.queue.iterator();
                        while (queuedIterator.hasNext())
                        {
                            if (transportId.equals(((VerificationRequest) queuedIterator.next()).transportId))
                            {
                                queuedIterator.remove();
                            }
                        }
                        final Iterator inProgressIterator = queue.inProgress.entrySet().iterator();
                        while (inProgressIterator.hasNext())
                        {
                            if (transportId.equals(((VerificationRequest) ((Map.Entry) inProgressIterator.next()).getKey()).transportId))
                            {
                                inProgressIterator.remove();
                            }
                        }
                    }
                }
                else
                {
                    throw new IllegalArgumentException(Strings.concat("Invalid transport id=", transportId));
                }
            }
        }
        else
        {
            // The registrar is absent until loadSystemServices has run, so the merger and verifier
            // are not touched.
            Logger.warning("PlatformCoreManager", "Explorer onNetworkEvent change ignored since registrar is null", null);
        }
    }

    /**
     * While already started, a second call only logs. The flag is set before anything else, so
     * RouterStartTask sees true when it runs. Factory registries start before the built-in one.
     * Each router is then served on the external pool, so start returns without waiting for any
     * router to serve.
     */
    @Override
    public final synchronized void start() throws Exception
    {
        if (this.started)
        {
            Logger.info("PlatformCoreManager", "Start request ignored; already started.", null);
        }
        else
        {
            this.started = true;
            super.start();
            Logger.info("PlatformCoreManager", "Starting system servers...", null);
            if (this.factoryServices != null)
            {
                final Iterator iterator = this.factoryServices.iterator();
                while (iterator.hasNext())
                {
                    ((ServiceRegistry) iterator.next()).manager.start();
                }
            }
            this.serviceRegistry.manager.start();
            Logger.fine("PlatformCoreManager", "Start listening on external connections", null);
            final Iterator<ThreadPoolRouter> routerIterator = this.routers.iterator();
            while (routerIterator.hasNext())
            {
                this.externalPool.executeNamed(new RouterStartTask(this, routerIterator.next()), "startRouter");
            }
            Logger.info("PlatformCoreManager", "Started.", null);
        }
    }

    @Override
    public final synchronized void stop()
    {
        // Clearing the flag first means a RouterStartTask whose router is stopped below sees false
        // on its next check and exits instead of retrying.
        this.started = false;
        Logger.fine("PlatformCoreManager", "Stopping routers.", null);
        final Iterator<ThreadPoolRouter> iterator = this.routers.iterator();
        while (iterator.hasNext())
        {
            iterator.next().stop();
        }
        Logger.fine("PlatformCoreManager", "Stopping discovery.", null);
        final RegistrarService registrar = this.getRegistrar();
        if (registrar != null)
        {
            registrar.stopDiscovery();
        }
        super.stop();
        Logger.fine("PlatformCoreManager", "Stopping system servers.", null);
        if (this.factoryServices != null)
        {
            final Iterator serviceIterator = this.factoryServices.iterator();
            while (serviceIterator.hasNext())
            {
                ((ServiceRegistry) serviceIterator.next()).manager.stop();
            }
        }
        this.serviceRegistry.manager.stop();
        Logger.fine("PlatformCoreManager", "Stopped.", null);
    }

    /**
     * Builds one router for a channel factory. It gets a server transport through
     * createServerTransport, then wraps it with the TransportProvider component in secure mode or
     * in a plain ChannelServerTransport otherwise. It returns null and logs when no transport
     * could be made or any step throws.
     */
    public final ThreadPoolRouter loadRouter(final ChannelFactory channelFactory, final boolean secure)
    {
        final String channelName = channelFactory.getChannelId();
        ThreadPoolRouter threadPoolRouter = null;
        try
        {
            final ServerTransport serverTransport = createServerTransport(channelFactory, secure);
            final RegistrarService registrar = this.getRegistrar();
            if (serverTransport != null)
            {
                ChannelServerTransport transport;
                if (secure)
                {
                    transport = this.getComponent(TransportProvider.class).createSecureTransport(serverTransport, channelName);
                }
                else
                {
                    transport = new ChannelServerTransport(serverTransport, channelName, false);
                }
                threadPoolRouter = new ThreadPoolRouter(transport, registrar, secure, this.externalPool, channelName);
                Logger.info("PlatformCoreManager", "Loaded Service router for external transport=" + channelName + ", secure=" + secure, null);
                return threadPoolRouter;
            }
            Logger.severe("PlatformCoreManager", "Failed to create ServerTransport", null);

        }
        catch (Exception ex)
        {
            Logger.severe("PlatformCoreManager", "Exception when loading the service router for " + channelName, ex);
            if (threadPoolRouter != null) {
            	threadPoolRouter.stop();
            }
        }
        
        Logger.severe("PlatformCoreManager", "Failed to start service router for " + channelName + ", secure=" + secure, null);
        return null;
    }

    /**
     * Order matters: the context must exist before channels and factories are created from it.
     * loadSystemServices needs serviceHolder, and loadRouters needs the channel factories, the
     * registrar and the external pool.
     */
    public final synchronized <T extends PlatformComponent<?>> void initialize(final PlatformConfig<T> config)
    {
        this.serviceHolder = (ServiceHolder<?>) config;
        this.externalPool = new TaskExecutor("ExternalConnectionPool");
        this.serviceHolder.prepare();
        this.externalPool.initialize(100, true);
        this.config = config;
        config.setUp();
        final PlatformContext context = config.createContext();
        this.context = context;
        config.configure();
        config.registerDefaults();
        this.channels = config.createChannels(context);
        this.channelFactories = config.createChannelFactories(context);
        this.loadSystemServices();
        // Plugin device configs are put into the map returned by the holder, keyed by transport
        // name; a later config with the same name replaces an earlier one.
        this.deviceConfigs = this.serviceHolder.getDeviceConfigs();
        final Iterator iterator = this.serviceHolder.getPluginLoader().loadAll(DiscoveryServiceProvider.class).iterator();
        while (iterator.hasNext())
        {
            final DeviceConfig[] configs = ((DiscoveryServiceProvider) iterator.next()).getServices();
            // A provider whose getServices returns null contributes nothing.
            if (configs != null)
            {
                final DeviceConfig[] array = configs;
                for (int length = array.length, i = 0; i < length; ++i)
                {
                    final DeviceConfig deviceConfig = array[i];
                    this.deviceConfigs.put(deviceConfig.getTransportName(), deviceConfig);
                }
            }
        }
        this.loadRouters();
    }

    /**
     * Looks up the registrar by its fixed service id in the built-in registry; the result is null
     * when serviceRegistry is not yet built.
     */
    public final synchronized RegistrarService getRegistrar()
    {
        if (this.serviceRegistry != null)
        {
            final ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.sid = "amzn.reg";
            serviceInfo.accessLevel = 3;
            serviceInfo.version = 1;
            return (RegistrarService) this.serviceRegistry.services.get("amzn.reg");

        }
        return null;
    }

    public final void loadRouters()
    {
        Logger.info("PlatformCoreManager", "loading routers", null);
        // The capacity allows one secure and one plain router per factory, for example 6 for 3
        // factories.
        this.routers = new ArrayList<ThreadPoolRouter>(this.channelFactories.size() * 2);
        // Secure routers are tried only when a TransportProvider component is registered.
        final boolean secureSupported = this.hasComponent(TransportProvider.class);
        for (final ChannelFactory channelFactory : this.channelFactories.values())
        {
            ThreadPoolRouter secureRouter = null;
            if (secureSupported)
            {
                secureRouter = this.loadRouter(channelFactory, true);
                if (secureRouter != null)
                {
                    this.routers.add(secureRouter);
                }
            }
            final ThreadPoolRouter router = this.loadRouter(channelFactory, false);
            if (router != null)
            {
                this.routers.add(router);
            }
            // A factory that ended up with neither router is stopped.
            if (secureRouter == null && router == null)
            {
                channelFactory.stop();
            }
        }
    }

    /**
     * The map starts with the registrar, its service discovery and a device manager that shares
     * the registrar's discovery manager. Holder-provided services are added last, so a holder
     * entry with the same sid replaces a built-in one.
     */
    public final void loadSystemServices()
    {
        Logger.info("PlatformCoreManager", "Loading system services:", null);
        final HashMap<String, BaseService> hashMap = new HashMap<String, BaseService>();
        final RegistrarService registrarService = new RegistrarService();
        hashMap.put(registrarService.description.sid, (BaseService)registrarService);
        Logger.info("PlatformCoreManager", "Registrar loaded.", null);
        final BaseService serviceDiscovery = registrarService.serviceDiscovery;
        hashMap.put(serviceDiscovery.description.sid, serviceDiscovery);
        Logger.info("PlatformCoreManager", "ServiceDiscovery loaded.", null);
        final BaseService deviceManager = new DeviceManagerService(registrarService.discoveryManager);
        hashMap.put(deviceManager.description.sid, deviceManager);
        Logger.info("PlatformCoreManager", "DeviceManagerService loaded", null);
        hashMap.putAll(this.serviceHolder.getSystemServices());
        this.serviceRegistry = new ServiceRegistry(hashMap, registrarService);
        Logger.info("PlatformCoreManager", "Loading factory system services:", null);
        // A factory that returns null is skipped. An exception from any factory ends the loop:
        // registries already added are kept, and the remaining factories are not asked.
        final List factories = this.serviceHolder.getPluginLoader().loadAll(ServiceFactory.class);
        try
        {
            final Iterator iterator = factories.iterator();
            while (iterator.hasNext())
            {
                final ServiceRegistry serviceRegistry = ((ServiceFactory) iterator.next()).createServiceRegistry();
                if (serviceRegistry != null)
                {
                    this.factoryServices.add(serviceRegistry);
                }
            }
        }
        catch (Exception ex)
        {
            Logger.warning("PlatformCoreManager", "Failed to load factory services", ex);
        }
    }

    static
    {
        DEFAULT_FLAGS = 0;
    }
}
