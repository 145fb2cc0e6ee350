package config;

import android.content.Context;

/**
 * The service context (an Android context with its config source) under the name the discovery code uses.
 */
public class ConfigHolder extends cymeren.ServiceContext {
    public ConfigHolder(Context context, ConfigSource source) {
        super(context, source);
    }
}
