package settings;

/**
 * Provides the config source a config holder is built on.
 */
public interface SettingsSource<T> extends inject.ValueProvider<T> {
}
