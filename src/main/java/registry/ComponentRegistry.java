package registry;

import app.routing.ServiceInfo;
import channel.Channel;
import channel.ChannelFactory;
import events.ListenerRegistry;
import settings.SettingsProvider;

/**
 * The platform registry as the server names it.
 */
public class ComponentRegistry extends components.ComponentRegistry<Channel> {
    public final ListenerRegistry observers = new ListenerRegistry();
    public SettingsProvider settingsProvider = new SettingsProvider();

    public static ComponentRegistry getInstance() {
        // Casts the base class's instance. It must have been set to this subclass.
        return (ComponentRegistry) instance;
    }

    /** The channel a service is served on under the given channel id. */
    public Channel getChannel(ServiceInfo service, String channelName) {
        // The service argument is not used. The lookup is by channel name alone.
        return channels.get(channelName);
    }

    public ChannelFactory getChannelFactory(String id) {
        return channelFactories.get(id);
    }
}
