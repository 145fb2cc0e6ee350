package platform;

import app.connection.NetworkEvent;
import events.EventManager;

/**
 * The platform registry as the platform core names it; PlatformCoreManager is the one made. It also holds the
 * config and context the platform was initialized with, and the network listeners; start and stop run the channel
 * factories.
 */
public class ComponentRegistry extends core.AndroidComponentRegistry {
    public final EventManager eventManager = new EventManager();
    public PlatformConfig config;
    public PlatformContext context;

    public static ComponentRegistry getInstance() {
        // Null before any registry is made; ClassCastException if the one made is of another type.
        return (ComponentRegistry) instance;
    }

    public PlatformContext getContext() {
        return context;
    }

    /** Tells the channel factories of a network change. */
    public void onNetworkEvent(NetworkEvent state) {
        // Every factory is told in the map's iteration order; an exception from one stops the
        // rest.
        for (channel.ChannelFactory factory : channelFactories.values()) {
            factory.onNetworkEvent(state);
        }
    }

    public void start() throws Exception {
        // A factory that throws ends start; the factories started before it are not stopped here.
        for (channel.ChannelFactory factory : channelFactories.values()) {
            factory.start();
        }
    }

    public void stop() {
        for (channel.ChannelFactory factory : channelFactories.values()) {
            factory.stop();
        }
    }
}
