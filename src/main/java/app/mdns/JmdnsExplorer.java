package app.mdns;

import android.content.Context;

import text.Strings;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.NetworkEvent;
import app.connection.ThreadPools;
import app.routing.ConnectionInfoRegistry;
import app.routing.Device;
import app.routing.ServiceInfo;
import discovery.DeviceConfig;
import discovery.DiscoveryListener;
import discovery.DiscoveryManager;
import app.discovery.RegistrarCallback;
import discovery.RegistrarService;
import app.core.ComponentRegistry;

/**
 * Every manager operation is handed to the thread pool, so callers never block on mDNS work and
 * the order in which tasks run is not promised.
 */
public final class JmdnsExplorer implements DeviceConfig {
    public final Context context;
    public volatile boolean enabled = true;
    public MdnsServiceManager manager;
    public volatile DiscoveryListener callback;
    public volatile ConnectionInfoRegistry settings;

    public JmdnsExplorer(Context context) {
        this.context = context;
        // Refreshes connectivity before any manager exists, so the first start sees current
        // network state.
        ComponentRegistry.get().connectivity.refresh();
        enabled = true;
    }

    @Override
    public final synchronized void clearCache() {
        MdnsServiceManager manager = getManager();
        // Throws NullPointerException here if the manager is null, before any task is queued.
        manager.getClass();
        ThreadPools.execute(new ClearCacheTask(manager), "JmdnsManager_clrCache");
    }

    @Override
    public final void onNetworkEvent(NetworkEvent event) {
        Logger.d("JmdnsExplorer", Strings.builder("onNetworkEvent ").append(event.toString()).toString(), null);
        // A connected event starts discovery; every other event stops it.
        if (event.connected) start();
        else stop();
    }

    @Override
    public final void search() {
        MdnsServiceManager manager = getManager();
        manager.getClass();
        ThreadPools.execute(new SearchTask(manager), "JmdnsManager_srch");
    }

    @Override
    public final void clearDiscoveryCache() {
        MdnsServiceManager manager = getManager();
        manager.getClass();
        ThreadPools.execute(new ClearDiscoveryCacheTask(manager), "JmdnsManager_clrCacheDM2");
    }

    @Override
    public final void init(DiscoveryManager discoveryManager, RegistrarService registrarService) {
        // Stored before start() so the StartTask captures this listener and registry instead of
        // nulls.
        callback = discoveryManager;
        settings = registrarService;
        start();
    }

    @Override
    public final void reset() {}

    @Override
    public final void resetSearch() {
        // Two tasks are queued: reset the search for the local device, then add the local
        // service's record. Both read local device state at call time, not when the tasks run.
        MdnsServiceManager manager = getManager();
        Device localDevice = DeviceUtil.getLocalDevice();
        manager.getClass();
        ThreadPools.execute(new ResetSearchTask(manager, localDevice), "JmdnsManager_rstSrch");

        MdnsServiceManager manager2 = getManager();
        ServiceInfo localService = DeviceUtil.getLocalService();
        manager2.getClass();
        ThreadPools.execute(new AddDiscoveryRecordTask(manager2, localService), "JmdnsManager_addDR");
    }

    @Override
    public final void stopSearch() {
        MdnsServiceManager manager = getManager();
        manager.getClass();
        ThreadPools.execute(new StopSearchTask(manager), "JmdnsManager_stopSrch");
    }

    @Override
    public final void registerCallbacks() {
        // Assumes the listener set by init is a DiscoveryManager; before init this is null and
        // throws.
        RegistrarService registrarService = ((DiscoveryManager) callback).registrar;
        RegistrarCallback callback = new RegistrarCallback(this);
        ServiceInfo description = RegistrarService.registrarDescription;
        registrarService.invokeCallbacks(callback);
    }

    /**
     * Snapshots callback and settings under the lock so the queued task uses consistent values
     * even if init runs again.
     */
    public final synchronized void start() {
        if (enabled) {
            MdnsServiceManager manager = getManager();
            DiscoveryListener listener = callback;
            ConnectionInfoRegistry connectionInfoRegistry = settings;
            manager.getClass();
            ThreadPools.execute(new StartTask(manager, listener, connectionInfoRegistry), "JmdnsManager_start");
        } else {
            Logger.d("JmdnsExplorer", "JmdnsExplorer is not enabled. Skipping start", null);
        }
    }

    /**
     * Lazily creates one manager per explorer. Synchronized so concurrent callers share a single
     * instance.
     */
    public final synchronized MdnsServiceManager getManager() {
        if (manager == null) {
            manager = new MdnsServiceManager(context, this);
        }
        return manager;
    }

    @Override
    public final synchronized void stop() {
        if (enabled) {
            MdnsServiceManager manager = getManager();
            manager.getClass();
            ThreadPools.execute(new StopTask(manager), "JmdnsManager_stop");
        } else {
            Logger.d("JmdnsExplorer", "JmdnsExplorer is not enabled - stop ignored.", null);
        }
    }

    @Override
    public final String getName() {
        return "mdns";
    }

    @Override
    public final String getFamily() {
        return "inet";
    }

    // The explorer's calls under the names DeviceConfig declares.
    @Override
    public final String getTransportName() {
        return getName();
    }

    @Override
    public final String getServiceName() {
        return getFamily();
    }

    @Override
    public final void initialize(DiscoveryManager discoveryManager, RegistrarService registrarService) {
        init(discoveryManager, registrarService);
    }

    @Override
    public final void onNetworkChange(app.connection.NetworkFlags flags) {
        NetworkEvent event = new NetworkEvent();
        event.connected = flags.wifiEthMobile;
        event.wifiConnected = flags.wifiEth;
        event.bluetoothEnabled = flags.bluetooth;
        onNetworkEvent(event);
    }

    @Override
    public final void startSearch() {
        search();
    }

    @Override
    public final void refresh() {
        resetSearch();
    }

    @Override
    public final void clear() {
        clearCache();
    }

    @Override
    public final void pause() {
        stopSearch();
    }

    @Override
    public final void resume() {
        search();
    }

    @Override
    public final void activate() {
        start();
    }
}
