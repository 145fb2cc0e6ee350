package components;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;

import channel.ChannelFactory;

/**
 * The platform's registry: its channels (by id), their factories, its components (found by any
 * type they implement) and the app id. The latest one made is the platform's instance.
 */
public class ComponentRegistry<C extends channel.Channel> {
    public static ComponentRegistry instance;

    public Map<String, C> channels = new LinkedHashMap<>();
    public Map<String, ChannelFactory> channelFactories = new LinkedHashMap<>();
    public final List<Object> registered = new CopyOnWriteArrayList<>();
    public String appId;

    public ComponentRegistry() {
        // Each construction replaces the static instance, so getInstance returns the registry made
        // last.
        instance = this;
    }

    public static ComponentRegistry getInstance() {
        return instance;
    }

    /** Registers a channel under its id, and as a factory when it is one. */
    public void addChannel(C channel) {
        // A channel with an id already present replaces the earlier one but keeps its place in
        // iteration order.
        channels.put(channel.getId(), channel);
        if (channel instanceof ChannelFactory) {
            channelFactories.put(channel.getId(), (ChannelFactory) channel);
        }
    }

    public channels.Channel getChannel(String id) {
        Object channel = channels.get(id);
        // Null when no channel has this id or it is not a channels.Channel.
        return channel instanceof channels.Channel ? (channels.Channel) channel : null;
    }

    public String getAppId() {
        return appId;
    }

    public void addComponent(Object component) {
        registered.add(component);
    }

    public <T> T getComponent(Class<T> type) {
        // The first match in registration order wins when several components implement the type.
        // Iteration sees a snapshot, so concurrent adds are allowed.
        for (Object component : registered) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    public boolean hasComponent(Class<?> type) {
        return getComponent(type) != null;
    }
}
