/*
 * Coordinates device discovery. Static helpers look up explorers by id in the
 * PlatformCoreManager's deviceConfigs map and apply start, stop and discoverable commands to them,
 * collecting the ids that fail. Instance methods handle explorer callbacks (deviceFound,
 * deviceLost, serviceAdded, serviceLost): they update the shared DiscoveryStore while holding its
 * monitor, then forward notifications to the RegistrarService outside that lock. startExplorers
 * must run before verifyDevices, which throws until the connectivity verifier is marked started.
 * ServiceExchanger runs a service exchange for one device, skipping any device whose uuid is
 * already in exchangingUuids, and passes the resulting bundle to the DeviceMerger.
 */
package discovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.connection.DeviceUtil;
import app.connection.Logger;
import app.discovery.DiscoveryUtil;
import app.connection.TaskExecutor;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.ServiceInfo;
import common.ObjectUtil;
import connectivity.ConnectivityVerifier;
import connectivity.DeviceMonitor;
import connectivity.DeviceVerifier;
import connectivity.MonitorThread;
import connectivity.VerificationTask;
import connectivity.VerifierThread;
import lombok.SneakyThrows;
import platformcore.PlatformCoreManager;
import util.ConcurrentSets;
import text.Strings;

/**
 * The core class used for all device discovery.
 */
public final class DiscoveryManager
{
	public final RegistrarService registrar;

	/**
	 * Same object as registrar.deviceRegistry, so synchronizing on either reference uses one
	 * monitor.
	 */
	public final DiscoveryStore deviceRegistry;

	public final ConnectivityVerifier connectivityVerifier;

	/**
	 * Uuids of devices with a ServiceExchanger currently running; each run adds the uuid at its
	 * start and removes it in a finally block.
	 */
	public final Set<String> exchangingUuids;

	public DeviceMerger merger;

	/**
	 * Reads deviceRegistry from the service, so service must be non-null; the ConnectivityVerifier
	 * receives this before merger is assigned.
	 */
	public DiscoveryManager(RegistrarService service, ResultListener listener)
	{
		registrar = service;
		deviceRegistry = registrar.deviceRegistry;
		connectivityVerifier = new ConnectivityVerifier(this);
		
		this.exchangingUuids = ConcurrentSets.create();
		
		merger = new DeviceMerger(listener);
	}

	/**
	 * Returns the ids that failed, either because no explorer is registered under the id or
	 * because enabling or disabling threw; an empty set means every id succeeded. Unlike
	 * startSearch, it does not throw. For example, ["a","b"] with "b" unregistered returns {"b"}.
	 */
	public static HashSet setDiscoverable(List<String> explorerIds, boolean discoverable)
	{
		HashSet values = new HashSet();
		for (String explorerId : explorerIds)
		{
			DiscoveryRequest explorer = getExplorer(explorerId);
			if (explorer == null)
			{
				values.add(explorerId);
				continue;
			}
			try
			{
				if (discoverable)
				{
					explorer.enableDiscoverable();
				}
				else
				{
					explorer.disableDiscoverable();
				}
			}
			catch (Throwable e)
			{
				Logger.fine("DiscoveryManager", "Failed to mark discoverable for explorer, explore id=" + explorerId, e);
				values.add(explorerId);
			}
		}
		return values;
	}

	/**
	 * Collects the transport name of every registered explorer; startSearch and stopSearch use
	 * this list when passed null.
	 */
	public static ArrayList<String> getExplorerIds()
	{
		Collection<DiscoveryRequest> explorers = getExplorers();
		ArrayList<String> ids = new ArrayList<String>(explorers.size());
		for (DiscoveryRequest explorer : explorers)
		{
			ids.add(explorer.getTransportName());
		}
		return ids;
	}

	/**
	 * A null or empty id returns null without a map lookup, and callers count null as a failure.
	 */
	public static DiscoveryRequest getExplorer(String explorerId)
	{
		if (ObjectUtil.isEmpty(explorerId))
		{
			return null;
		}
		return PlatformCoreManager.getInstance().deviceConfigs.get(explorerId);
	}

	public static Collection<DiscoveryRequest> getExplorers()
	{
		return PlatformCoreManager.getInstance().deviceConfigs.values();
	}

	/**
	 * Matches on getServiceName, not the transport name, so type must be non-null or equals
	 * throws. Initial capacity is twice the explorer count.
	 */
	public static HashSet<DiscoveryRequest> getExplorersByType(String type)
	{
		Collection<DiscoveryRequest> explorers = getExplorers();
		HashSet<DiscoveryRequest> set = new HashSet<DiscoveryRequest>(explorers.size() * 2);
		for (DiscoveryRequest explorer : explorers)
		{
			if (type.equals(explorer.getServiceName()))
			{
				set.add(explorer);
			}
		}
		return set;
	}

	/**
	 * A null list means every registered explorer. All explorers are attempted first, then
	 * checkFailures throws once, listing every failed id.
	 */
	public static void startSearch(List<String> explorerIds, boolean reportOnly)
			throws IllegalStateException
	{
		if (explorerIds == null)
		{
			explorerIds = getExplorerIds();
		}
		HashSet failures = new HashSet();
		for (String explorerId : explorerIds)
		{
			DiscoveryRequest explorer = getExplorer(explorerId);
			if (explorer == null)
			{
				failures.add(explorerId);
				continue;
			}
			try
			{
				explorer.startSearch();
			}
			catch (Throwable e)
			{
				Logger.fine("DiscoveryManager", Strings.builder("Fail to search on explorer, explorer id=").append(explorer.getTransportName()).toString(), null);
				// Records the explorer's transport name, which may differ from the id that was
				// requested.
				failures.add(explorer.getTransportName());
			}
		}
		checkFailures("Start search", failures);
	}
	
	/**
	 * Same pattern as startSearch, calling stopSearch on each explorer.
	 */
	public static void stopSearch(ArrayList<String> explorerIds)
			throws IllegalStateException
	{
		if (explorerIds == null)
		{
			explorerIds = getExplorerIds();
		}
		HashSet failures = new HashSet();
		for (String explorerId : explorerIds)
		{
			DiscoveryRequest explorer = getExplorer(explorerId);
			if (explorer == null)
			{
				failures.add(explorerId);
				continue;
			}
			try
			{
				explorer.stopSearch();
			}
			catch (Throwable e)
			{
				Logger.fine("DiscoveryManager", "Failed to mark discoverable for explorer, explore id=" + explorerId, e);
				failures.add(explorerId);
			}
		}
		checkFailures("Stop search", failures);
	}
	
	/**
	 * An empty set returns normally; otherwise throws IllegalStateException naming the command and
	 * the failed ids.
	 */
	public static void checkFailures(String command, HashSet failures)
	{
		if (!failures.isEmpty())
		{
			throw new IllegalStateException(command + " failed on explorers, explorers ids=" + failures);
		}
	}

	/**
	 * Returns true only when the store changed. The local device is rejected before any lookup.
	 */
	public final boolean deviceFound(DiscoveryRequest explorer, Device device)
	{
		if (DeviceUtil.isLocalDevice(device))
		{
			Logger.warning("DiscoveryManager", "Local device re-discovered again! This should not happen", null);
			return false;
		}
		
		//1.Take a snapshot of the known devices
		ArrayList<Device> deviceSnapshot = null;
		// The snapshot is taken under the store lock so that the duplicate scan below runs without
		// holding it, which lets deviceLost take the same lock.
		DiscoveryStore deviceCache = deviceRegistry;
		synchronized (deviceCache)
		{
			Map devices = deviceCache.entries;
			ArrayList<Device> clone = new ArrayList(devices.size());
			for (Map.Entry entry : (Set<Map.Entry>) devices.entrySet())
			{
				// Entries for which deviceFromEntry returns null are left out of the snapshot.
				Device entryDevice = deviceCache.deviceFromEntry(entry);
				if (entryDevice != null)
				{
					clone.add(entryDevice);
				}
			}
			deviceSnapshot = clone;
		}
		
		//2.Check if any duplicates
		Device existingDevice = null;
		String cdsId = device.cdsId;
		// Duplicates are matched by cdsId, ignoring case, and the first match wins; for example
		// "ABC" matches an existing "abc". An empty cdsId skips the scan.
		if ((!ObjectUtil.isEmpty(cdsId)) && (deviceSnapshot.size() != 0))
		{
			for (Iterator localIterator = deviceSnapshot.iterator(); localIterator.hasNext(); ) { String existingCdsId;
				Device dev = (Device)localIterator.next();

				if ((!ObjectUtil.isEmpty(existingCdsId = dev.cdsId)) && (cdsId.equalsIgnoreCase(existingCdsId))) {
					Logger.fine("WPDeviceUtil", Strings.builder("Found CdsId in list:").append(DeviceUtil.describe(dev)).toString(), null);

					existingDevice = dev;

					break;
				}
			}
		}
		
		List<ServiceInfo> pendingEvents = null;
		if (existingDevice != null)
		{
			// Only an existing device of type 5 is replaced. Its services are read before
			// deviceLost runs, so they can be re-added to the new device afterwards.
			if (existingDevice.deviceType == 5)
			{
				Logger.info("DiscoveryManager", "Found duplicate WhisperCast device - removing and transferring services", null);

				pendingEvents = deviceRegistry.getServices(existingDevice.uuid);

				deviceLost(explorer, existingDevice);
			}
			else
			{
				Logger.fine("DiscoveryManager", Strings.builder("Found CDS Duplicate that is not a WhisperCastDisplay! New Device=").append(DeviceUtil.describe(device)).append(" duplicate=").append(DeviceUtil.describe(existingDevice)).toString(), null);
			}
		}
		
		DiscoveryStore cache = deviceRegistry;
		boolean updated = false;
		synchronized (cache)
		{
			DeviceServicesRecord deviceState = null;
			
			String uuid = device.uuid;
			// Records are keyed by uuid. Creating a new record counts as an update even if
			// updateService then returns false; the |= below keeps that true.
			deviceState = (DeviceServicesRecord) cache.entries.get(uuid);
			if (deviceState == null)
			{
				deviceState = new DeviceServicesRecord(null, device);
				
				cache.entries.put(uuid, deviceState);
				updated = true;
			}
			
			updated |= deviceState.updateService(explorer, device);
		}
		Logger.info("DiscoveryManager", Strings.builder("deviceFound(): uuid=").append(DeviceUtil.describe(device)).append(" explorer=").append(explorer.getTransportName()).append(" updated=").append(updated).toString(), null);
		if (updated)
		{
			// Transferred services are re-added only when the store changed, and serviceAdded is
			// called after the lock is released.
			if (pendingEvents != null) {
				for (ServiceInfo pending : pendingEvents)
				{
					Logger.fine("DiscoveryManager", Strings.builder("service transferred: device=").append(DeviceUtil.describe(device)).append(", service=").append(pending.sid).toString(), null);

					serviceAdded(explorer, pending, device);
				}
			}
		}
		
		return updated;
	}
	
	/**
	 * Services are read before the lock so they can be reported as lost. The registrar is notified
	 * for each one only if disableService reports a change, and an unknown uuid is only logged.
	 */
	public final void deviceLost(DiscoveryRequest explorer, Device device)
	{
		List<ServiceInfo> services = deviceRegistry.getServices(device.uuid);
		
		DiscoveryStore cache = deviceRegistry;
		boolean updated = false;
		synchronized (cache)
		{
			String uuid = device.uuid;
			if (cache.entries.containsKey(uuid))
			{
				DeviceServicesRecord deviceState = (DeviceServicesRecord) cache.entries.get(uuid);
				updated = deviceState.disableService(explorer);
			}
		}
		Logger.fine("DiscoveryManager", Strings.builder("deviceLost(): uuid=").append(DeviceUtil.describe(device)).append(" explorer=").append(explorer.getTransportName()).append(" updated=").append(updated).toString(), null);
		if (updated)
		{
			if (services != null) {
				for (ServiceInfo pending : services)
				{
					RegistrarService proxy = registrar;
					proxy.notifyServiceLost(explorer, pending, device);
				}

			}
		}
	}

	public final void reAnnounceDiscoveryRecords(boolean updated)
	{
		// The service state is swapped for a fresh RegistrarState and flagged changed under the
		// differ's lock; the old state is kept only for logging.
		ServiceListDiffer serviceState = registrar.listDiffer;
		RegistrarState update;
		synchronized (serviceState) {
			update = serviceState.serviceSets;
			serviceState.serviceSets = new RegistrarState();
			serviceState.changed = true;
		}

		String str1 = "reAnnounceDiscoveryRecords() update=";
		Logger.fine("DiscoveryManager", str1 + update, null);

		// Keeps the previous hash. The condition below then stores the new accountHint, so the
		// next call compares against it. For example, old "h1" and new "h2" differ, which triggers
		// the tcomm refresh and the subscription refresh; equal values skip both.
		String pendingHash = merger.pendingHash;

		Device localDevice = DeviceUtil.getLocalDevice();
		// Only re-announce through tcomm when the local account hint changed
		if (!ObjectUtil.isEqual(pendingHash, merger.pendingHash = localDevice.accountHint)) 
		{
			DiscoveryRequest selected = null;

			// Picks the first explorer whose transport name is "tcomm". That explorer is refreshed
			// again in the loop below, so it is refreshed twice when the hint changes.
			for (DiscoveryRequest explorer : PlatformCoreManager.getInstance().deviceConfigs.values())
			{
				if ("tcomm".equals(explorer.getTransportName()))
				{
					selected = explorer;
					break;
				}
			}

			if (selected != null)
			{
				selected.refresh();
			}

			// The merger lock is taken before the listener lock. Keep this order wherever both
			// are held.
			synchronized (merger.lock) {
				ResultListener listener = merger.listener;
				synchronized (listener.lock) {
					listener.localDevice = localDevice;
				}

				// Subscriptions are refreshed only when cleanAll returns at least one record.
				ArrayList records = merger.cache.cleanAll();
				if (!records.isEmpty()) {
					merger.listener.refreshSubscriptions(records);
				}
			}
		}

		// Each refresh is caught separately, so one failing explorer does not stop the others.
		for (DiscoveryRequest explorer : getExplorers())
		{
			try
			{
				explorer.refresh();
			}
			catch (Exception e)
			{
				String explorerId;
				if (explorer != null)
				{
					explorerId = explorer.getTransportName();
				}
				else
				{
					explorerId = "null";
				}
				Logger.warning("DiscoveryManager", "Explorer " + explorerId + " failed adding discovery record for " + update.names, e);
			}
		}
	}
	
	/**
	 * The service is stored whatever the access level. The callback fires only if the service is
	 * accessible at the level computed between the device and the local device.
	 */
	public final void serviceAdded(DiscoveryRequest explorer, ServiceInfo service, Device device)
	{
		deviceRegistry.putService(service, device);
		
		RegistrarService proxy = registrar;
		
		if (DeviceUtil.isAccessible(service, DeviceUtil.getAccessLevel(device, DeviceUtil.getLocalDevice())))
		{
			String explorerId = explorer.getTransportName();
			proxy.invokeCallbacks(new ServiceAddedCallback(device, service, explorerId));
		}
		else
		{
			Logger.fine("RegistrarService", "Service :" + service + ": from device :" + DeviceUtil.describe(device) + " to be accessed from this device. Skipping serviceAdded callback", null);
		}
	}
	
	/**
	 * Notifies only when removeService actually removed something, so repeated loss reports for
	 * one service notify once.
	 */
	public final void serviceLost(DiscoveryRequest explorer, ServiceInfo service, Device device)
	{
		Logger.fine("DiscoveryManager", Strings.builder("serviceLost: device=").append(device.uuid).append(", service=").append(service.sid).append(", explorer=").append(explorer.getTransportName()).toString(), null);
		boolean success = deviceRegistry.removeService(device.uuid, service.sid);
		
		if (success)
			registrar.notifyServiceLost(explorer, service, device);
	}
	
	/**
	 * SneakyThrows lets checked exceptions from the calls below propagate without being declared.
	 */
	@SneakyThrows
	public final void startExplorers()
	{
		Logger.fine("DiscoveryManager", "starting explorers", null);

		//Start ConnectivityVerifier
		ConnectivityVerifier verifier = connectivityVerifier;
		// A second call logs and skips starting the verifier, but still runs the listener, merger
		// and explorer steps below.
		if (verifier.started)
		{
			Logger.severe("ConnectivityVerifier", "Already started, don't start again", null);
		}
		else
		{
			DeviceMonitor monitor = verifier.deviceMonitor;
			synchronized (monitor)
			{
				TaskExecutor pool = monitor.pool;
				synchronized (pool)
				{
					// Each pool is initialized under its own lock, nested inside its owner's lock,
					// before the thread that uses it starts. The monitor pool gets 1 and the
					// verifier pool gets 6.
					pool.initialize(1, false);
				}
				(monitor.thread = new MonitorThread(monitor, monitor.listener, monitor.pool)).start();
			}

			DeviceVerifier deviceVerifier = verifier.deviceVerifier;
			synchronized (deviceVerifier)
			{
				TaskExecutor pool = deviceVerifier.pool;
				synchronized (pool)
				{
					pool.initialize(6, false);
				}
				(deviceVerifier.thread = new VerifierThread(deviceVerifier, deviceVerifier.listener, deviceVerifier.pool, deviceVerifier.callback)).start();
			}
			// Set only after both threads start; verifyDevices throws while this is false.
			verifier.started = true;
		}

		//Enable ResultListener
		Device device = DeviceUtil.getLocalDevice();
		ResultListener listener = merger.listener;
		synchronized (listener.lock) {
			listener.localDevice = device;
		}
		// Seeds pendingHash, so reAnnounceDiscoveryRecords refreshes tcomm only when the hint
		// later changes.
		merger.pendingHash = device.accountHint;
		synchronized (merger.lock) {
			merger.unavailableTransports.clear();
		}

		ArrayList<DiscoveryRequest> removed = new ArrayList<>();

		//Clear service state
		ServiceListDiffer cache = registrar.listDiffer;
		RegistrarState oldState;
		synchronized (cache) {
			oldState = cache.serviceSets;
			cache.serviceSets = new RegistrarState();
			cache.changed = true;
		}

		Logger.fine("DiscoveryManager", "update=" + oldState, null);

		//Start all explorers
		for (DiscoveryRequest explorer : getExplorers())
		{
			// Explorers are started only after the listener, merger and service state are
			// reset, so they begin from a fresh state.
			explorer.start(this, registrar);
		}

		//Remove and stop explorers
		PlatformCoreManager manager = PlatformCoreManager.getInstance();
		for (DiscoveryRequest explorer : removed)
		{
			String explorerId = explorer.getTransportName();
			manager.deviceConfigs.remove(explorerId).stop();
		}
	}
	
	/**
	 * Throws if the verifier is not started. A null or empty list returns without touching any
	 * state.
	 */
	public final void verifyDevices(List<Device> devices)
	{
		ConnectivityVerifier verifier = connectivityVerifier;

		if (!verifier.started)
		{
			throw new IllegalStateException("Can't check devices before validator is started");
		}
		
		if ((devices == null) || (devices.isEmpty()))
		{
			Logger.info("ConnectivityVerifier", "No devices to verifiy, return", null);
			return;
		}

		// device verifier
		DeviceVerifier deviceVrifier = verifier.deviceVerifier;
		synchronized (deviceVrifier)
		{
			// The pending set is replaced wholesale with the addresses collected from this list.
			HashSet mPendingDevices = DeviceVerifier.collectAddresses(devices);

			deviceVrifier.pendingDevices.clear();

			deviceVrifier.pendingDevices.addAll(mPendingDevices);
		}

		synchronized (deviceVrifier)
		{
			// Finished tasks are removed through the iterator so the map is not modified during
			// iteration.
			Iterator it = deviceVrifier.tasks.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry pairs = (Map.Entry) it.next();

				VerificationTask task = (VerificationTask) pairs.getValue();

				if (task.isFinished()) {
					it.remove();
				}
			}
		}

		synchronized (verifier.deviceMonitor)
		{
			// Clears the monitor's known devices under the monitor's own lock.
			verifier.deviceMonitor.knownDevices.clear();
		}
	}
	
	public final class ServiceExchanger implements Runnable
	{
		public final DiscoveryRequest explorer;
		
		public final Device device;
		
		public final String uuid;
		
		public final String serviceType;

		public ServiceExchanger(Device device, DiscoveryRequest explorer, String uuid, String serviceType)
		{
			this.explorer = explorer;
			this.device = device;
			this.uuid = uuid;
			this.serviceType = serviceType;
		}
		
		@Override
		public final void run()
		{
			// add returns false when another run already holds this device's uuid. The guard uses
			// device.uuid, not the uuid field.
			boolean added = exchangingUuids.add(device.uuid);
			
			if (!added)
			{
				Logger.info("DiscoveryManager", Strings.builder("Services already being exchanged for :").append(device.uuid).toString(), null);
			
				return;
			}
			
			try
			{
				// Tries the cached hash check first and falls back to a full exchange only when it
				// returns null. The explorer is cast to DeviceConfig, so any other type throws
				// ClassCastException.
				DeviceBundle bundle = DiscoveryUtil.checkServiceHash(device, uuid, deviceRegistry, DiscoveryManager.this, (DeviceConfig) explorer, false);
				if (bundle == null)
				{
					bundle = DiscoveryUtil.exchangeServices(device, DiscoveryManager.this, serviceType, (DeviceConfig) explorer, deviceRegistry);
				}
				if (bundle != null)
				{
					
					String type = serviceType;
					
					// This local variable shadows the field. It holds the first ExchangeExplorer
					// whose service name equals serviceType, and stays null if none matches; that
					// value is passed to mergeAndNotify as is.
					ExchangeExplorer explorer = null;
					Collection<DiscoveryRequest> all = DiscoveryManager.getExplorers();
					for (DiscoveryRequest req : all)
					{
						if (((req instanceof ExchangeExplorer)) && (req.getServiceName().equals(type)))
						{
							explorer = (ExchangeExplorer)req;
							
							break;
						}
					}
					merger.mergeAndNotify(explorer, bundle);
				}
			}
			finally
			{
				// Runs even when the exchange throws, so later exchanges for the same device are
				// not blocked.
				exchangingUuids.remove(device.uuid);
			}
		}
	}
}
