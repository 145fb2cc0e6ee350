package platformcore;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.connection.DeviceUtil;
import app.connection.PlatformSettings;
import app.routing.Route;
import app.mdns.JmdnsExplorer;
import channel.CacheChannel;
import channel.Channel;
import channel.ChannelFactory;
import channel.MemoryChannel;
import channel.TcpChannel;
import filter.FilterKey;
import platform.PlatformComponent;
import platform.PlatformContext;

/**
 * The program's platform config: the in-process ("cache", "memory") and TCP ("inet", on the address setting)
 * channels, the obnevan database, and the mDNS explorer. start and search are what the app calls (through the
 * Connect SDK stand-in) to bring the platform up and look for devices; stop ends it.
 */
public final class AppPlatform implements ServiceHolder<PlatformComponent<?>>, ServiceProvider {
    public final Context context;
    private storage.DatabaseHelper database;
    private TcpChannel secureChannel;

    public AppPlatform(Context context) {
        this.context = context;
    }

    /** Starts the platform (made and initialized on first use) unless it runs. */
    public static synchronized PlatformCoreManager start(Context context) throws Exception {
        PlatformCoreManager platform = PlatformCoreManager.getInstance();
        // The running manager is reused only if it exists and has a service holder. Otherwise a
        // new one is made and initialized with this config.
        if (platform == null || platform.serviceHolder == null) {
            platform = new PlatformCoreManager();
            platform.initialize(new AppPlatform(context));
        }
        ((AppPlatform) platform.serviceHolder).announceRouterPort();
        platform.start();
        return platform;
    }

    /**
     * Searches on every explorer; found services reach the registrar's listeners. The known devices that offer the
     * service are looked up as an endpoint subscription does, which has them verified: one that no longer answers
     * is reported lost to the listeners.
     */
    public static void search(String sid) throws rpc.SerializationException {
        discovery.RegistrarService registrar = PlatformCoreManager.getInstance().getRegistrar();
        registrar.startSearch(null, null, false);
        HashMap<String, String> filter = new HashMap<String, String>();
        filter.put(FilterKey.SID, sid);
        // The result is not kept. The lookup is made only for the verification described above.
        registrar.serviceDiscovery.getServicesForFilter(new FilterKey(filter));
    }

    public static synchronized void stop() {
        PlatformCoreManager platform = PlatformCoreManager.getInstance();
        // Stopping when no platform exists, or one that never started, does nothing.
        if (platform != null && platform.started) {
            platform.stop();
        }
    }

    @Override
    public void prepare() {
        // This device is described anew from the channels this config makes.
        DeviceUtil.localDevice = null;
    }

    @Override
    public void setUp() {
        // The app id is the Android package name.
        PlatformCoreManager.getInstance().appId = context.getPackageName();
    }

    @Override
    public PlatformContext createContext() {
        return new PlatformContext(context);
    }

    @Override
    public void configure() {
        // Registers this config itself as one of the manager's components.
        PlatformCoreManager.getInstance().addComponent(this);
    }

    @Override
    public void registerDefaults() {
    }

    @Override
    public Map createChannels(PlatformContext platformContext) {
        // LinkedHashMap keeps creation order: cache, memory, then TCP. A repeated id would replace
        // the earlier channel.
        Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
        for (Channel channel : new Channel[]{new CacheChannel(), new MemoryChannel(), new TcpChannel()}) {
            channels.put(channel.getId(), channel);
        }
        return channels;
    }

    /**
     * The channels that reach other devices (TCP) make the routers: connections for services not served on the
     * channel directly go to its router. A second TCP listener on the address setting has a router of its own
     * where secure connections are taken (the platform has no encrypting transport, so they are routed as plain
     * ones); its port is the one this device's inet route gives for secure connections.
     */
    @Override
    public Map createChannelFactories(PlatformContext platformContext) {
        Map<String, ChannelFactory> factories = new LinkedHashMap<String, ChannelFactory>();
        // Only channels already in the manager's map are seen, so they must be installed before
        // this runs.
        for (Object channel : PlatformCoreManager.getInstance().channels.values()) {
            if (channel instanceof TcpChannel) {
                factories.put(((TcpChannel) channel).getChannelId(), (ChannelFactory) channel);
            }
        }
        // Given port 0. The port this listener uses is the one bind returns in announceRouterPort.
        secureChannel = new TcpChannel(PlatformSettings.getAddress(), 0);
        // The suffix keeps this key from replacing a plain TCP factory put under the same channel
        // id.
        factories.put(secureChannel.getChannelId() + ".secure", secureChannel);
        return factories;
    }

    /** This device's inet route names the second listener's port as its secure one (bound anew on each start). */
    public void announceRouterPort() throws Exception {
        // Looked up under the channel id without the suffix, and the route must already exist.
        // secureChannel is set only by createChannelFactories.
        Route route = DeviceUtil.getLocalDevice().routes.get(secureChannel.getChannelId());
        route.setSecurePort(secureChannel.bind());
    }

    @Override
    public HashMap getSystemServices() {
        // No system services. A new empty map is returned on each call.
        return new HashMap();
    }

    @Override
    public HashMap getDeviceConfigs() {
        HashMap explorers = new HashMap();
        // A new mDNS explorer on each call, keyed by its transport name.
        JmdnsExplorer mdns = new JmdnsExplorer(context);
        explorers.put(mdns.getTransportName(), mdns);
        return explorers;
    }

    @Override
    public synchronized storage.DatabaseHelper getDatabaseHelper() {
        // Made on first use. Synchronized, so concurrent first calls share one helper.
        if (database == null) {
            database = new storage.DatabaseHelper(context);
        }
        return database;
    }
}
