package config;

/**
 * An explorer could not be set up from its configuration.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
