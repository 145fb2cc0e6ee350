package factory;

/**
 * Provides the Android context a config holder is built on.
 */
public interface ProviderFactory<T> extends inject.ValueProvider<T> {
}
