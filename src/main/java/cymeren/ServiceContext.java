/*
 * Pairs an Android Context with a ConfigSource, both fixed at construction; ConfigSource declares
 * no methods.
 */
package cymeren;

import android.content.Context;

public class ServiceContext {
	public final Context context;
	public final ConfigSource source;

	public interface ConfigSource {
	}

	public ServiceContext(Context context, ConfigSource source) {
		super();
		this.context = context;
		this.source = source;
	}

}
