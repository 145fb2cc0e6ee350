package component;

/**
 * The platform registry as the mDNS code names it: where it finds the platform's features.
 */
public interface ComponentRegistry {
    <T> T getService(Class<T> type);
}
