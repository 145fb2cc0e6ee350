package platform;

import java.util.Map;

/**
 * What the program gives the platform: its context, features, channels and channel factories.
 */
public interface PlatformConfig<T extends PlatformComponent<?>> {
    void setUp();

    PlatformContext createContext();

    void configure();

    void registerDefaults();

    /**
     * A raw Map. AppPlatform keys it by channel id and keeps creation order.
     */
    Map createChannels(PlatformContext context);

    Map createChannelFactories(PlatformContext context);
}
