/*
 * Adapts a JmDNS-backed manager to the DeviceConfig lifecycle. Each operation (start, stop,
 * search, cache clears, refresh) gets one shared JmdnsManager from getManager and hands the real
 * work to a named task on ThreadPools, so callers return before that work runs. initialize should
 * run first: it stores the DiscoveryManager and registrar that start later passes to StartTask,
 * and registerCallbacks reads the stored DiscoveryManager. Network events call start when
 * connected and stop otherwise, while pause and resume map to stopSearch and startSearch.
 */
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
import discovery.DiscoveryManager;
import discovery.DiscoveryCompleteCallback;
import discovery.RegistrarService;
import app.core.ComponentRegistry;

public final class JmdnsExplorer implements DeviceConfig {
    public final Context context;
    /**
     * Checked only by start and stop; this class sets it only to true, so other operations run
     * regardless of it.
     */
    public volatile boolean enabled = true;
    /**
     * Created on first use by getManager; other methods go through getManager so every queued task
     * works on the same instance.
     */
    public JmdnsManager manager;
    /**
     * Stored by initialize; registerCallbacks dereferences it, so calling that method before
     * initialize throws a NullPointerException.
     */
    public volatile DiscoveryManager callback;
    public volatile ConnectionInfoRegistry settings;

    public JmdnsExplorer(Context context) {
        this.context = context;
        ComponentRegistry.get().connectivity.refresh();
        enabled = true;
    }

    @Override
    public final synchronized void clear() {
        JmdnsManager manager = getManager();
        manager.getClass();
        // The synchronized modifier covers only queuing the task, not the clearing itself, which
        // runs later on the pool.
        ThreadPools.runOnPool(new ClearCacheTask(manager), "JmdnsManager_clrCache");
    }

    @Override
    public final void onNetworkEvent(NetworkEvent event) {
        Logger.fine("JmdnsExplorer", Strings.builder("onNetworkEvent ").append(event.toString()).toString(), null);
        // Any event whose connected flag is false stops discovery, even if Wi-Fi or Bluetooth
        // flags are set.
        if (event.connected) start();
        else stop();
    }

    @Override
    public final void startSearch() {
        JmdnsManager manager = getManager();
        manager.getClass();
        ThreadPools.runOnPool(new SearchTask(manager), "JmdnsManager_srch");
    }

    @Override
    public final void clearDiscoveryCache() {
        JmdnsManager manager = getManager();
        manager.getClass();
        ThreadPools.runOnPool(new ClearDiscoveryCacheTask(manager), "JmdnsManager_clrCacheDM2");
    }

    @Override
    public final void initialize(DiscoveryManager discoveryManager, RegistrarService registrarService) {
        callback = discoveryManager;
        settings = registrarService;
        // The two assignments must come first because start reads both fields when it builds its
        // StartTask.
        start();
    }

    @Override
    public final void reset() {}

    @Override
    public final void refresh() {
        JmdnsManager manager = getManager();
        Device localDevice = DeviceUtil.getLocalDevice();
        manager.getClass();
        // Refresh queues two separate pool tasks, a search reset with the local device and then
        // adding the local service record, so their execution order is up to the pool.
        ThreadPools.runOnPool(new ResetSearchTask(manager, localDevice), "JmdnsManager_rstSrch");

        JmdnsManager manager2 = getManager();
        ServiceInfo localService = DeviceUtil.getLocalServiceInfo();
        manager2.getClass();
        ThreadPools.runOnPool(new AddDiscoveryRecordTask(manager2, localService), "JmdnsManager_addDR");
    }

    @Override
    public final void stopSearch() {
        JmdnsManager manager = getManager();
        manager.getClass();
        ThreadPools.runOnPool(new StopSearchTask(manager), "JmdnsManager_stopSrch");
    }

    @Override
    public final void registerCallbacks() {
        RegistrarService registrarService = callback.registrar;
        // This local variable hides the field of the same name; the wrapper gets this explorer,
        // not the DiscoveryManager.
        DiscoveryCompleteCallback callback = new DiscoveryCompleteCallback(this);
        registrarService.invokeCallbacks(callback);
    }

    public final synchronized void start() {
        if (enabled) {
            JmdnsManager manager = getManager();
            // The volatile fields are copied once so the task receives one consistent pair even if
            // initialize runs again meanwhile.
            DiscoveryManager listener = callback;
            ConnectionInfoRegistry connectionInfoRegistry = settings;
            manager.getClass();
            ThreadPools.runOnPool(new StartTask(manager, listener, connectionInfoRegistry), "JmdnsManager_start");
        } else {
            Logger.fine("JmdnsExplorer", "JmdnsExplorer is not enabled. Skipping start", null);
        }
    }

    /**
     * Synchronized so two threads making the first call cannot each create a manager.
     */
    public final synchronized JmdnsManager getManager() {
        if (manager == null) {
            manager = new JmdnsManager(context, this);
        }
        return manager;
    }

    @Override
    public final synchronized void stop() {
        if (enabled) {
            JmdnsManager manager = getManager();
            manager.getClass();
            ThreadPools.runOnPool(new StopTask(manager), "JmdnsManager_stop");
        } else {
            Logger.fine("JmdnsExplorer", "JmdnsExplorer is not enabled - stop ignored.", null);
        }
    }

    @Override
    public final String getTransportName() {
        return "mdns";
    }

    @Override
    public final String getServiceName() {
        return "inet";
    }

    @Override
    public final void onNetworkChange(app.connection.NetworkFlags flags) {
        NetworkEvent event = new NetworkEvent();
        // Only the combined Wi-Fi/Ethernet/mobile flag decides connected, which in turn picks
        // start or stop.
        event.connected = flags.wifiEthMobile;
        event.wifiConnected = flags.wifiEth;
        event.bluetoothEnabled = flags.bluetooth;
        onNetworkEvent(event);
    }

    @Override
    public final void pause() {
        stopSearch();
    }

    @Override
    public final void resume() {
        startSearch();
    }

    @Override
    public final void activate() {
        start();
    }
}
