package platform;

/**
 * The platform registry as the platform core names it; PlatformCoreManager is the one made.
 */
public class ComponentRegistry extends core.AndroidComponentRegistry {
    public static ComponentRegistry getInstance() {
        return (ComponentRegistry) instance;
    }

    public <T> T getFeature(Class<T> type) {
        return getComponent(type);
    }

    public boolean hasFeature(Class<?> type) {
        return hasComponent(type);
    }
}
