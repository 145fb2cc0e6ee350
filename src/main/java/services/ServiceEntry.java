package services;

import android.content.Context;

import java.util.ArrayList;

/**
 * One service read from an app's service XML, before it becomes a cymeren.ServiceDescription.
 */
public final class ServiceEntry {
	public Context context;
	public String packageName;
	public String serviceId;
	public ArrayList accessLevels = new ArrayList();
	public ArrayList securities = new ArrayList();
	public ArrayList flags = new ArrayList();
	public Short version;
	public String appData;
	public String startAction;
	public String startService;
}
