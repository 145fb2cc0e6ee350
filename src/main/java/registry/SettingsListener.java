package registry;

/**
 * Listens to the remote settings monitor.
 */
public interface SettingsListener {
}
