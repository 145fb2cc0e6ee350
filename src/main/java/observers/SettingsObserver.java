package observers;

/**
 * Marks a platform component that is told of settings events.
 */
public interface SettingsObserver {
}
