package platform;

/**
 * A feature the platform's config registers with the component registry, looked up by its type.
 */
public interface PlatformFeature {
}
