/*
 * Exposes a parsed ServiceEntry as a RegisteredService: the constructor copies the entry's fields
 * into final fields, launch starts the app's component from them, and getDescription packs them
 * into a ServiceInfo. The three lists are taken by reference, so the entry's own list objects are
 * shared rather than duplicated.
 */
package cymeren;

import android.content.Context;
import android.content.Intent;

import app.connection.DeviceUtil;
import app.connection.Logger;

import app.routing.Capability;
import app.routing.CapabilityFlags;
import app.routing.EncryptionType;
import app.routing.ServiceInfo;

import discovery.RegisteredService;

import org.apache.thrift.TEnum;

import java.util.ArrayList;

import services.ServiceEntry;

import util.FlagUtil;

/**
 * Default implementation of {@link RegisteredService}.
 * 
 */
public final class ServiceDescription implements RegisteredService {
	public final String serviceId;
	public final ArrayList accessLevels;
	public final ArrayList securities;
	public final ArrayList flags;
	public final Short version;
	public final String serviceDescription;
	public final String startAction;
	public final String startService;
	public final Context context;
	public final String packageName;

	/**
	 * The lists are cast to ArrayList, so an entry holding another List type throws
	 * ClassCastException here; appData goes through DeviceUtil.validate before being stored.
	 */
	public ServiceDescription(ServiceEntry desc) {
		this.serviceId = desc.serviceId;
		this.accessLevels = (ArrayList) desc.accessLevels;
		this.securities = (ArrayList) desc.securities;
		this.flags = (ArrayList) desc.flags;
		this.version = desc.version;
		this.serviceDescription = ((String) DeviceUtil.validate(desc.appData,
				"ServiceDescription"));
		this.startAction = desc.startAction;
		this.startService = desc.startService;
		this.context = desc.context;
		this.packageName = desc.packageName;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public void launch() {
		// The target is chosen in order: with neither name set, the package's default launch
		// intent is used; startAction wins when both are set; startService is used only when it
		// alone is set.
		if ((this.startAction == null) && (this.startService == null)) {
			Logger.fine("ServiceDescription",
					"Launching " + this.packageName
							+ " with default launch intent", null);
			Intent launchIntent = this.context.getPackageManager()
					.getLaunchIntentForPackage(this.packageName);
			// getLaunchIntentForPackage returns null when the package has no launcher activity; then
			// nothing is started.
			if (launchIntent == null) {
				Logger.severe("ServiceDescription", "No launch intent for " + this.packageName, null);
				return;
			}
			this.context.startActivity(launchIntent);
		} else if (this.startAction != null) {
			Logger.fine(
					"ServiceDescription",
					"Launching " + this.packageName
							+ " with custom action launch "
							+ this.startAction, null);
			Intent launchIntent = new Intent();
			launchIntent.addFlags(268435456);
			// The component is packageName plus startAction taken as a class name, so startAction
			// has to name an activity class in that package.
			launchIntent.setClassName(this.packageName, this.startAction);
			this.context.startActivity(launchIntent);
		} else {
			Logger.fine(
					"ServiceDescription",
					"Launching " + this.packageName
							+ " with custom service launch "
							+ this.startService, null);
			Intent launchIntent = new Intent();
			launchIntent.addFlags(268435456);
			launchIntent.setClassName(this.packageName, this.startService);
			// Here the named class is started as a service rather than an activity.
			this.context.startService(launchIntent);
		}
	}

	@Override
	public ServiceInfo getDescription() {
		// isSet indices 0 to 3 mark accessLevel, security, flags and version; an empty list
		// or null version leaves its field unset.
		ServiceInfo desc = new ServiceInfo();
		desc.sid = this.serviceId;
		if (this.accessLevels.size() != 0) {
			// Each list becomes an array of its own enum type, which is passed to
			// FlagUtil.toBitmask and the result stored.
			desc.accessLevel = FlagUtil
					.toBitmask((TEnum[]) this.accessLevels
							.toArray(new Capability[this.accessLevels.size()]));

			desc.isSet[0] = true;
		}
		if (this.securities.size() != 0) {
			desc.security = FlagUtil
					.toBitmask((TEnum[]) this.securities
							.toArray(new EncryptionType[this.securities.size()]));

			desc.isSet[1] = true;
		}
		if (this.flags.size() != 0) {
			desc.flags = FlagUtil
					.toBitmask((TEnum[]) this.flags
							.toArray(new CapabilityFlags[this.flags.size()]));

			desc.isSet[2] = true;
		}
		if (this.version != null) {
			desc.version = this.version;
			desc.isSet[3] = true;
		}

		// appData is copied even when null; only the four indexed fields record whether they are
		// set.
		desc.appData = this.serviceDescription;
		return desc;
	}

	@Override
	public String getId() {
		// Builds a full ServiceInfo on each call only to read sid, which equals serviceId.
		return getDescription().sid;
	}
}
