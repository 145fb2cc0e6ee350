package cymeren;

import android.content.Context;

import config.AppConfigSource;

/**
 * Pairs an Android context with the configuration source handed to services.
 */
public final class ServiceContext {
	public final Context context;
	public final ConfigSource source;

	public interface ConfigSource {
	}

	public ServiceContext(Context context, AppConfigSource source) {
		super();
		this.context = context;
		this.source = source;
	}

}
