package config;

/**
 * The service context's config source under the name the discovery code uses.
 */
public interface ConfigSource extends cymeren.ServiceContext.ConfigSource {
}
