package platform;

/**
 * A part of the platform that a config sets up.
 */
public interface PlatformComponent<T> {
}
