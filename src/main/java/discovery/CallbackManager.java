/*
 * Keeps discovery subscriptions, which are pairs of FilterKey and DeviceCallback, and pushes
 * matching service endpoint lists to the subscribed callbacks. subscribe and refresh build the
 * current list from the device merger cache through getServicesForFilter and evaluateFilter.
 * notifyListeners stores that list as the filter's baseline and queues one callback per
 * subscriber. refreshSubscriptions later applies merge results to the baseline and resends only
 * the filters that changed. Timed searches record explorer ids in refreshingExplorerIds and a
 * PendingSearch; a one-shot timer stops them, and onSearchComplete sends completion once a search
 * has no ids left. The merger lock is always taken before the subscriptions monitor, and
 * refreshingExplorerIds guards both itself and activeSearches.
 */
package discovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

import common.ObjectUtil;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.ThreadPools;
import filter.FilterKey;
import platformcore.AnnouncingService;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.DeviceCallback;
import routing.EndpointService;
import app.routing.ServiceEndpointData;
import app.routing.ServiceInfo;
import routing.ServiceProcessor;
import app.routing.ServiceRegistry;
import org.apache.thrift.TProcessor;
import rpc.SerializationException;
import text.Strings;
import util.Transports;

/**
 * Tracks subscribed discovery filters and notifies their callbacks of matching services.
 */
public class CallbackManager extends AnnouncingService implements EndpointService {
    /**
     * Delay in milliseconds before the timed-search task fires. It is read on every
     * scheduleSearchTimer call and is a mutable static shared by all instances, so a change
     * affects only later schedules.
     */
    public static int searchIntervalMillis = 60000;
    /**
     * Registration returned by createRegistration; as a static, the same object is handed out for
     * every instance.
     */
    public static ServiceInfo SERVICE_INFO = new ServiceInfo("amzn.endpoint", 3, (short) 1);
    /**
     * Factory passed to the callback connection cache so each registered DeviceCallback gets a
     * ServiceRegistry client.
     */
    public static ServiceRegistry.Client.Factory CLIENT_FACTORY = new ServiceRegistry.Client.Factory();

    public final RegistrarService client;
    public final CallbackConnectionCache callbackCache;
    /**
     * Device that evaluateFilter scores each candidate against through DeviceUtil.networkScore;
     * this class only reads it.
     */
    public Device localDevice;
    /**
     * filterCallbacks maps each FilterKey to its callbacks, and filterRemovals maps it to the last
     * service list sent. subscribe, refresh, refreshSubscriptions, unsubscribe and
     * turnOnAnyAccountSearch hold its monitor while using it.
     */
    public DiscoveryFilterRegistry subscriptions;
    /**
     * Explorer ids with a timed search in progress, kept without duplicates; its monitor also
     * guards activeSearches.
     */
    public ArrayList refreshingExplorerIds = new ArrayList();
    /**
     * PendingSearch entries that wait for all their explorer ids to finish before onSearchComplete
     * sends their completion callback.
     */
    public ArrayList activeSearches = new ArrayList();
    /**
     * Current one-shot timer; each scheduleSearchTimer call cancels it and replaces it.
     */
    public Timer searchTimer = null;

    public CallbackManager(final RegistrarService client, final CallbackConnectionCache callbackCache) {
        super();
        this.client = client;
        this.callbackCache = callbackCache;
        subscriptions = new DiscoveryFilterRegistry();
    }

    /**
     * Linear scan that removes and returns the first entry whose device uuid equals uuid, or null
     * when none matches. Removing inside the loop is fine because the method returns at once. uuid
     * must be non-null because equals is called on it.
     */
    public static ServiceEndpointData removeServiceById(final String uuid, final ArrayList services) {
        for (int i = 0, size = services.size(); i < size; i++) {
            if (uuid.equals(((ServiceEndpointData) services.get(i)).device.uuid)) {
                return (ServiceEndpointData) services.remove(i);
            }
        }
        return null;
    }

    /**
     * Each call cancels the previous timer, dropping its pending task, and starts a new timer
     * thread, so the countdown restarts from searchIntervalMillis. With the default, a second
     * search turned on 30 s after the first moves the stop to 60 s after the second.
     */
    public static void scheduleSearchTimer(final CallbackManager inst) {
        if (inst.searchTimer != null) {
            inst.searchTimer.cancel();
        }

        inst.searchTimer = new Timer("ServiceDiscoveryTimer");
        inst.searchTimer.schedule(inst.new TimedSearchTask(), CallbackManager.searchIntervalMillis);

        Logger.fine("EndpointDiscoveryService", String.format("scheduled search complete, %d",
                searchIntervalMillis), null);
    }

    @Override
    public Class<?>[] getListenerClasses() {
        // Reports ServiceRegistry as the only listener class.
        return new Class[] {ServiceRegistry.class};
    }

    @Override
    public ServiceInfo createRegistration() {
        return SERVICE_INFO;
    }

    /**
     * Opens a cached callback connection for the callback. An IllegalArgumentException from the
     * cache is logged and swallowed, so subscribe still records the filter afterwards.
     */
    public void addListener(final DeviceCallback deviceCallback) {
        try {
            callbackCache.addCallbackConnection(deviceCallback, CLIENT_FACTORY, ServiceRegistry.class);
        } catch (IllegalArgumentException e) {
            Logger.warning("EndpointDiscoveryService", Strings.builder("Illegal add listener argument: ")
                    .append(DeviceUtil.describe(deviceCallback))
                    .append(" Reason:").append(e.getMessage()).toString(), null);
        }
    }

    /**
     * A null explorerId means every search is finished: each pending search has its ids cleared
     * and completes. A non-null id that is not in refreshingExplorerIds is ignored and no search
     * is touched.
     */
    public void onSearchComplete(final String explorerId) {
        final ArrayList completed = new ArrayList();
        synchronized (refreshingExplorerIds) {
            if (explorerId != null) {
                if (!refreshingExplorerIds.remove(explorerId)) {
                    return;
                }
            }

            Logger.fine("EndpointDiscoveryService", String.format("searchComplete with %s, refreshingExplorerIds is now: %s",
                            explorerId, refreshingExplorerIds), null);

            final Iterator itr = activeSearches.iterator();
            while (itr.hasNext()) {
                final PendingSearch search = (PendingSearch) itr.next();
                if (explorerId == null) {
                    search.activeExplorerIds.clear();
                } else {
                    search.activeExplorerIds.remove(explorerId);
                }

                Logger.fine("EndpointDiscoveryService", String.format(
                        "updated activeExplorerIds to %s for filter %s",
                                search.activeExplorerIds, search.filter), null);

                // Example: search A waits on [x, y] and search B on [y]. Completing y leaves A
                // with [x] and empties B, so only B is removed and completed.
                if (search.activeExplorerIds.isEmpty()) {
                    completed.add(search);
                    itr.remove();
                }
            }
        }

        // Completion callbacks (id 2) run after this lock is released.
        for(PendingSearch search : (List<PendingSearch>) completed) {
            invokeCallback(search.callback, search.filter, 2, null);
        }
    }

    /**
     * This method checks if there are already services for this filter and if they exist it sends
     * them.
     */
    public void subscribe(final HashMap filterParams, final DeviceCallback deviceCallback) {
        // Both locks are taken in the same order as in refresh: merger lock first, then
        // subscriptions. getServicesForFilter takes the merger lock again, which works because
        // the lock is reentrant.
        if (filterParams == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }

        if (deviceCallback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }

        // Lock order here matches refresh, which avoids the two paths blocking each other.
        synchronized (client.discoveryManager.merger.lock) {
            synchronized (subscriptions) {
                final FilterKey filter = new FilterKey(filterParams);
                final List callbacks = subscriptions.getFilters(filter);
                // A callback already subscribed to this filter is not added again, but the rest
                // still runs: searches restart and every callback of the filter receives the
                // current list again.
                if (!callbacks.contains(deviceCallback)) {
                    addListener(deviceCallback);
                    subscriptions.addFilter(filter, deviceCallback);
                }

                turnOnAnyAccountSearch(filter);
                turnOnTimedSearch(filter, deviceCallback);

                final List services = getServicesForFilter(filter);

                // Sends the list to all callbacks of the filter, not only the new one, and stores
                // it as the baseline that refreshSubscriptions starts from.
                notifyListeners(filter, services);
            }
        }
    }

    /**
     * Builds the endpoints currently cached for the filter's owner id. An empty owner id returns
     * an immutable empty list without a cache lookup.
     */
    public List<ServiceEndpointData> getServicesForFilter(final FilterKey filter) {
        final String ownerId = filter.getOwnerId();
        if (ObjectUtil.isEmpty(ownerId)) {
            return Collections.emptyList();
        }

        final DeviceMerger manager = client.discoveryManager.merger;
        final ArrayList deviceEndpoints;
        // Only the cache lookup runs under the merger lock; filtering and verification work on the
        // returned list.
        synchronized (manager.lock) {
            deviceEndpoints = manager.cache.findByService(ownerId);
        }

        final List<ServiceEndpointData> services = new ArrayList<>();
        final List<Device> devices = new ArrayList<>();
        for (final Object deviceObj : deviceEndpoints) {
            final DeviceBundle deviceEndpoint = (DeviceBundle) deviceObj;
            final Device device = deviceEndpoint.device;
            // The bundle's first ServiceInfo serves as the description of the endpoint built from
            // it.
            ServiceInfo description = deviceEndpoint.services.get(0);
            // No compatible versions are given and old-version removal is off, so pendingChannels
            // stays null here.
            final FilterResult result = evaluateFilter(filter, device, Collections.emptyList(), false);
            if (result.found && !result.activeChannels.isEmpty()) {
                Logger.fine("EndpointDiscoveryService", String.format(
                        "getServicesForFilter: adding: Device: %s, Description: %s, channel: %s",
                        DeviceUtil.describe(device), description, result.channels), null);
                services.add(new ServiceEndpointData(device, description, result.channels));
                // devices holds each matching device once, even when several bundles share it, so
                // verifyDevices gets no duplicates.
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            } else {
                Logger.fine("EndpointDiscoveryService", Strings.builder("getServicesForFilter: did not pass filter, uuid=")
                        .append(device.uuid).toString(), null);
            }
        }

        // A serialization failure while verifying is only logged; the service list is still
        // returned.
        try {
            client.verifyDevices(devices);
        } catch (final SerializationException sex) {
            Logger.severe("EndpointDiscoveryService", "Exception in verifying connectivity with registrar", sex);
        }

        return services;
    }

    /**
     * Queues one delivery of the given id to the callback over its cached connection.
     * notifyListeners passes id 1 with a service list, and onSearchComplete passes id 2 with null.
     */
    public void invokeCallback(final DeviceCallback deviceCallback, final FilterKey filter, final int id, final List originalList) {
        // Works on a copy whose device is refreshed from DeviceUtil.getDevice by uuid when the
        // device is known. The original callback is kept for unsubscribe, because it is the object
        // stored in subscriptions.
        final DeviceCallback refreshedCallback = new DeviceCallback(deviceCallback);
        final Device device = DeviceUtil.getDevice(refreshedCallback.device.uuid);
        if (device == null) {
            Logger.fine("CymeRenUtil", Strings.builder("Cannot refresh device ")
                    .append(DeviceUtil.describe(refreshedCallback.device))
                    .append(" as it is not present in Registrar.").toString(), null);
        } else {
            refreshedCallback.device = device;
        }
        final CallbackConnectionCache callbackCache = this.callbackCache;
        final DiscoveryCallback discoveryCallback = new DiscoveryCallback(
                                                                  this, id, refreshedCallback, filter, originalList, deviceCallback);

        // The connection is looked up with the refreshed copy.
        final CallbackConnectionCache.ConnectionHolder holder = callbackCache.findConnection(refreshedCallback);

        // 1: queued, 2: rejected by the executor, 3: no connection for the callback
        int result;
        if (holder != null) {
            try {
                final CallbackConnectionCache cbConCache = callbackCache;
                final DeviceCallback deviceCb = refreshedCallback;
                holder.executor.execute(cbConCache.new DiscoveryRunnable(deviceCb, discoveryCallback, holder));
                result = 1;
            } catch (final RejectedExecutionException ex) {
                Logger.info("CallbackConnectionCache", Strings.builder("couldn't invoke callback on executor. reason: ")
                        .append(ex.getMessage()).toString(), null);

                result = 2;
            }
        } else {
            Logger.info("CallbackConnectionCache", Strings.builder(
                    "No callback data found when trying to invoke callback: ").append(DeviceUtil.describe(refreshedCallback)).toString(), null);

            result = 3;
        }

        // With no connection, the original callback is unsubscribed from this filter, which also
        // drops its listener if no other filter uses it. A rejected execution is only logged, and
        // the subscription is kept.
        if (result == 3) {
            unsubscribe(filter, deviceCallback);
        } else if (result == 2) {
            Logger.warning("EndpointDiscoveryService", Strings.builder("RejectedExecutionException when invokeCachedCallbackForDevice for ")
                    .append(DeviceUtil.describe(deviceCallback)).toString(), null);
        }
    }

    @Override
    public TProcessor getProcessor() {
        // Each call wraps this instance in a new ServiceProcessor.
        return new ServiceProcessor(this);
    }

    /**
     * Decides whether a device passes the filter and which channels to report. A rejected device
     * yields found false with null lists, so callers test found before reading activeChannels.
     */
    public FilterResult evaluateFilter(final FilterKey filter,
                                               final Device device,
                                               final List<String> compatibleVersions,
                                               final boolean removeOldVersion) {
        // Cloud-only filters reject a device that has no "cloud" route unless its network score
        // against localDevice is 1337. Other filters reject a device only when sameAccount is set
        // and the score is not 1337.
        if (filter.cloudOnly) {
            final Device localDevice = this.localDevice;
            if (filter.cloudOnly && !device.routes.containsKey("cloud")
                    && DeviceUtil.networkScore(device, localDevice) != 1337) {
                return new FilterResult();
            }
        } else {
            final Device localDevice = this.localDevice;
            if (filter.sameAccount && DeviceUtil.networkScore(device, localDevice) != 1337) {
                return new FilterResult();
            }
        }

        // channels holds the filter's requested channels in order; activeChannels holds those the
        // device actually has routes for.
        final List channels =
                FilterKey.parseChannels((String) filter.params.get("Channels"));

        List activeChannels;
        // With no requested channels, every route of the device counts as active and channels
        // stays empty.
        if (channels.isEmpty()) {
            activeChannels = new ArrayList(device.routes.keySet());
        } else {
            activeChannels = new ArrayList(channels);
            // Walks backward so that remove(i) does not shift the indices still to be visited.
            for (int i = activeChannels.size() - 1; i >= 0; i--) {
                final String c = (String) activeChannels.get(i);
                if (!device.routes.containsKey(c)) {
                    activeChannels.remove(i);
                }
            }

            // Moves the first active channel to the front of the requested list. Example:
            // requested [inet, cloud] with a device routed only on cloud gives active [cloud] and
            // channels [cloud, inet].
            if (channels.size() > 1 && !activeChannels.isEmpty()) {
                final Object firstActive = activeChannels.get(0);
                channels.remove(firstActive);
                channels.add(0, firstActive);
            }
        }

        final FilterResult result = new FilterResult();
        result.found = true;
        result.channels = channels;
        result.activeChannels = activeChannels;
        // pendingChannels is filled only when removeOldVersion is set, and holds the active
        // channels that are not in compatibleVersions. Example: active [inet, cloud] and
        // compatibleVersions [cloud] give [inet].
        if (removeOldVersion) {
            result.pendingChannels = new ArrayList(result.activeChannels);
            for (int i = result.pendingChannels.size() - 1; i >= 0; i--) {
                if (compatibleVersions.contains(result.pendingChannels.get(i))) {
                    result.pendingChannels.remove(i);
                }
            }
        }

        return result;
    }

    /**
     * Applies a batch of DeviceMerger.MergeResult entries to every subscribed filter, starting
     * from the list last sent for that filter. A filter's callbacks are notified only when the
     * batch changed its list.
     */
    public void refreshSubscriptions(final ArrayList devices) {
        synchronized (subscriptions) {
            final Set metrics = subscriptions.filterCallbacks.keySet(); // filterCallbacks is the current subscribed list
            for (final Object obj : metrics) {
                final FilterKey filter = (FilterKey) obj;
                final ArrayList filtered = new ArrayList();
                // Starts from the baseline stored by the last notifyListeners for this filter. It
                // is copied, so edits do not touch the stored list until the new list is sent.
                final List removed = (List)subscriptions.filterRemovals.get(filter); // filterRemovals has previous results
                filtered.addAll(removed);

                final List processed = new ArrayList();
                boolean changed = false;
                for (final Object changesObj : devices) {
                    final DeviceMerger.MergeResult changes = (DeviceMerger.MergeResult) changesObj;
                    final Map update = changes.lostServices != null ? changes.lostServices
                                                                    : Collections.emptyMap();
                    // A lost service drops the device's entry; changed is set only if an entry was
                    // there.
                    if (update.containsKey(filter.getOwnerId())) {
                        final ServiceEndpointData data = removeServiceById(changes.device.device.uuid, filtered);
                        changed |= data != null;
                        continue;
                    }

                    ServiceInfo description;
                    // An owner id present in foundServices marks a newly found service, which is
                    // evaluated further down without old-version handling.
                    final Map found = changes.foundServices != null ? changes.foundServices : Collections.emptyMap();
                    description = (ServiceInfo) found.get(filter.getOwnerId());
                    if (description == null) {
                        // When the device did not change, has no route names and its service is
                        // not in changedServices, its entry is left as it is.
                        final boolean shouldContinue = !changes.deviceChanged
                              && (changes.routeNames != null ? changes.routeNames : Collections.emptyList()).isEmpty()
                              && !(changes.changedServices != null ? changes.changedServices : Collections.emptyMap()).containsKey(filter.getOwnerId());
                        if (shouldContinue) continue;
                        description = null;

                        // Otherwise the service is looked up by sid in the device's full service
                        // list. A device that no longer offers the service is skipped, and its old
                        // entry stays.
                        for (final Object servicesObj : changes.device.services) {
                            final ServiceInfo service = (ServiceInfo) servicesObj;
                            if (service.sid.equals(filter.getOwnerId())) {
                                description = service;
                                break;
                            }
                        }
                        if (description == null) continue;

                        // Any previous entry is removed first. If the device then fails the
                        // filter, it stays removed and the list still counts as changed.
                        final ServiceEndpointData prev = removeServiceById(changes.device.device.uuid, filtered);
                        changed |= prev != null;

                        // removeOldVersion is true exactly when a previous entry existed, and that
                        // is the only case in which pendingChannels is read below.
                        final FilterResult result = evaluateFilter(filter, changes.device.device,
                                                                   changes.routeNames != null ? (List)changes.routeNames : Collections.emptyList(),
                                                                   prev != null);
                        if (result.found && !result.activeChannels.isEmpty()) {
                            final ServiceEndpointData data = new ServiceEndpointData(changes.device.device, description, result.channels);
                            // A re-evaluated device goes to processed, which is sent only in the
                            // second notification, when no pending channels remain or its service
                            // is in changedServices. Otherwise it goes straight back into
                            // filtered.
                            if (prev != null) {
                                if (!result.pendingChannels.isEmpty()) {
                                    Map serviceUpdates = changes.changedServices;
                                    if (serviceUpdates == null) serviceUpdates = Collections.emptyMap();
                                    if (!serviceUpdates.containsKey(filter.getOwnerId())) {
                                        filtered.add(data);
                                    } else {
                                        processed.add(data);
                                    }
                                } else {
                                    processed.add(data);
                                }
                            } else {
                                filtered.add(data);
                            }
                            changed = true;
                        }
                        continue;
                    }
                    final FilterResult result = evaluateFilter(filter, changes.device.device,
                                                               changes.routeNames != null ? (List)changes.routeNames : Collections.emptyList(),
                                                               false);
                    // A newly found service is added only if the device passes the filter with at
                    // least one active channel.
                    if (result.found && !result.activeChannels.isEmpty()) {
                        filtered.add(new ServiceEndpointData(changes.device.device, description, result.channels));
                        changed = true;
                    }
                }

                // Filters whose list did not change get no notification and keep their stored
                // baseline.
                if (!changed) continue;

                // When there are processed entries, callbacks first get the list without them and
                // then the full list. Example: baseline [A, B] with B re-evaluated into processed
                // sends [A] first, then [A, B].
                if (!processed.isEmpty()) {
                    final ArrayList snapshot = new ArrayList();
                    snapshot.addAll(filtered);
                    notifyListeners(filter, snapshot);
                    filtered.addAll(processed);
                }

                // This final send also stores the list as the filter's new baseline.
                notifyListeners(filter, filtered);
            }
        }
    }

    /**
     * Stores services as the filter's baseline even when no callback is registered, then queues id
     * 1 with that same list to each callback.
     */
    public void notifyListeners(final FilterKey filter, final List<ServiceEndpointData> services) {
        subscriptions.filterRemovals.put(filter, services); // set the current list

        final List callbacks = subscriptions.getFilters(filter);
        if (callbacks.isEmpty()) {
            Logger.warning("EndpointDiscoveryService", String.format("There is no callback for filter:%s", filter), null);
            return;
        }

        Logger.fine("EndpointDiscoveryService", String.format("Listener count for %s is %d", filter, callbacks.size()), null);

        for (final DeviceCallback callback : (List<DeviceCallback>)callbacks) {
            invokeCallback(callback, filter, 1, services);
        }
    }

    /**
     * Restarts the timed search for a known filter/callback pair and resends the current services
     * for the filter.
     */
    public boolean refresh(final HashMap filterParams, final DeviceCallback deviceCallback) {
        Logger.info("EndpointDiscoveryService", String.format("refresh: %s", filterParams), null);

        if (filterParams == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }

        if (deviceCallback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }

        // Only filters with a timed search and an already-known filter/callback pair are
        // refreshed; any other call returns false and changes nothing.
        final FilterKey filter = new FilterKey(filterParams);
        if (!filter.isTimedSearch()) {
            Logger.fine("EndpointDiscoveryService", "Skip refresh. Not a timed search", null);
            return false;
        }

        synchronized (client.discoveryManager.merger.lock) {
            synchronized (subscriptions) {
                final DiscoveryFilterRegistry registry = subscriptions;
                if (!registry.getFilters(filter).contains(deviceCallback)) {
                    Logger.fine("EndpointDiscoveryService", "Skip refresh. Do not know the filter/callback", null);
                    return false;
                }

                subscriptions.filterRemovals.remove(filter);
                // Unlike subscribe, this path registers no listener and starts no any-account
                // search.
                turnOnTimedSearch(filter, deviceCallback);

                final List services = getServicesForFilter(filter);
                notifyListeners(filter, services);

                return true;
            }
        }
    }

    /**
     * Closes the callback's cached connection. An IllegalArgumentException from the cache is
     * logged and swallowed.
     */
    public void removeListener(final DeviceCallback deviceCallback) {
        try {
            callbackCache.removeCallback(deviceCallback);
        } catch (IllegalArgumentException e) {
            Logger.warning("EndpointDiscoveryService",
                    Strings.builder("Illegal remove listener argument: ").append(DeviceUtil.describe(deviceCallback)).append(" Reason:")
                            .append(e.getMessage()).toString(), null);
        }
    }

    /**
     * Unsubscribe the caller from the filter and remove its listener if no other filter uses it.
     */
    public void unsubscribe(final FilterKey filter, final DeviceCallback deviceCallback) {
        if (deviceCallback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }

        synchronized (subscriptions) {
            subscriptions.removeFilter(filter, deviceCallback);

            // The listener is removed only when no filter's callback list still contains this
            // callback.
            boolean stillSubscribed = false;
            Collection<List<DeviceCallback>>callbacks = subscriptions.filterCallbacks.values();
            for (List<DeviceCallback> registered : callbacks) {
                if (registered.contains(deviceCallback)) {
                    stillSubscribed = true;
                    break;
                }
            }

            if (!stillSubscribed) {
                removeListener(deviceCallback);
            }
        }

        // Pending searches are dropped under the refreshingExplorerIds lock after the
        // subscriptions lock is released, so the two locks are not held together here. matches,
        // not equals, decides which entries belong to the callback, and dropped searches never get
        // a completion callback.
        synchronized (refreshingExplorerIds) {
            final Iterator itr = activeSearches.iterator();
            while (itr.hasNext()) {
                final PendingSearch search = (PendingSearch) itr.next();
                if (search.filter.equals(filter) && deviceCallback.matches(search.callback)) {
                    itr.remove();
                }
            }
        }
    }

    /**
     * Starts a search across accounts when any subscribed filter is not limited to the same
     * account. A filter whose channel list is non-empty and contains none of
     * FilterKey.PASSIVE_CHANNELS returns at once; a null or empty list goes on to the check.
     */
    public void turnOnAnyAccountSearch(final FilterKey filter) {
        final List channels = FilterKey.parseChannels((String) filter.params.get("Channels"));
        Logger.fine("FilterMatcher", String.format("isActiveSearchOnly gets channels: %s", channels), null);
        final boolean isPassive = channels != null && !channels.isEmpty() ? !channels.removeAll(FilterKey.PASSIVE_CHANNELS) : false;
        if (isPassive) {
            Logger.fine("EndpointDiscoveryService",
                    String.format("skip passive all account search: %s", filter), null);
            return;
        }

        boolean isAnyAccount;
        synchronized (subscriptions) {
            isAnyAccount = false;
            Iterator itr = subscriptions.filterCallbacks.keySet().iterator();
            while (itr.hasNext()) {
                // The scan covers all subscribed filters, not only this one, so a single
                // any-account subscription keeps turning this search on.
                if (!((FilterKey) itr.next()).sameAccount) {
                    isAnyAccount = true;
                    break;
                }
            }
        }

        Logger.fine("EndpointDiscoveryService", String.format("turnOnAnyAccountSearch, any account: %b", isAnyAccount), null);
        if (isAnyAccount) {
            // isAnyAccountCopy is true on this path, so startSearch receives false as its last
            // argument.
            final boolean isAnyAccountCopy = isAnyAccount;
            // The search runs on the main thread, and a serialization failure there is only
            // logged.
            ThreadPools.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.startSearch(null, null, !isAnyAccountCopy);
                    } catch (SerializationException e) {
                        Logger.severe("EndpointDiscoveryService", "Exception in making specific searches", e);
                    }
                }
            }, "EndpointDiscoveryService_acctOn");
        }
    }

    /**
     * Turns on timed searches for the filter's active transports, normalized into explorer ids. It
     * returns with no effect when the filter is neither timed nor names any active transport.
     */
    public void turnOnTimedSearch(final FilterKey filter, final DeviceCallback deviceCallback) {
        final boolean isTimedSearch = filter.isTimedSearch();
        final List<String> activeTransports = filter.getActiveTransports();
        Logger.fine("EndpointDiscoveryService", String.format("turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s", filter, isTimedSearch, activeTransports), null);

        if (!isTimedSearch && activeTransports.isEmpty()) {
            return;
        }

        final List explorerList;
        if (activeTransports == null || activeTransports.isEmpty()) {
            explorerList = Collections.emptyList();
        } else {
            explorerList = new ArrayList(activeTransports.size());
            final Iterator iter = activeTransports.iterator();
            while (iter.hasNext()) {
                final String t = (String) iter.next();
                explorerList.add(Transports.normalize(t));
            }
        }

        final List refreshIds = new ArrayList(explorerList);
        // The ids join refreshingExplorerIds, without duplicates, before the search starts, so a
        // completion reported for them passes the check in onSearchComplete.
        synchronized (refreshingExplorerIds) {
            for (final Object idObj : refreshIds) {
                final String explorerId = (String) idObj;
                if (!refreshingExplorerIds.contains(explorerId)) {
                    refreshingExplorerIds.add(explorerId);
                }
            }
        }
        ThreadPools.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A timed search with no transports starts nothing. It still records a
                    // PendingSearch with no ids, which completes the next time onSearchComplete
                    // scans the pending searches.
                    if (!refreshIds.isEmpty()) {
                        Logger.fine("EndpointDiscoveryService", String.format(
                                "turn on timed active transport searches, same account: %b, explorers: %s",
                                filter.sameAccount, refreshIds), null);
                        client.startSearch(null, refreshIds, filter.sameAccount);
                    }

                    synchronized (refreshingExplorerIds) {
                        activeSearches.add(new PendingSearch(filter, deviceCallback, refreshIds));
                    }
                    // Every turn-on restarts the timer, so the stop is measured from the latest
                    // timed search.
                    CallbackManager.scheduleSearchTimer(CallbackManager.this);
                } catch (final SerializationException sex) {
                    Logger.severe("EndpointDiscoveryService", "Exception in making specific searches", sex);
                }
            }
        }, "EndpointDiscoveryService_tmdOn");
    }

    @Override
    public Object getImplementation() {
        return this;
    }

    @Override
    public Object getOwner() {
        return this;
    }

    /**
     * Fired once by searchTimer. With no explorer ids left it completes every pending search;
     * otherwise it asks the client to stop the listed explorers and leaves the searches pending.
     */
    public final class TimedSearchTask extends TimerTask {
        @Override
        public final void run() {
            // Completion runs after the lock is released: its callbacks can unsubscribe, which
            // takes the subscriptions lock that subscribe holds while it takes this one.
            boolean complete = false;
            synchronized (refreshingExplorerIds) {
                try {
                    Logger.fine("EndpointDiscoveryService", String.format("Complete search for: %s",
                            refreshingExplorerIds), null);

                    if (refreshingExplorerIds.isEmpty()) {
                        complete = true;
                    } else {
                        // The client gets a snapshot, so later edits to the shared list do not
                        // reach it.
                        client.stopSearch(new ArrayList(refreshingExplorerIds));
                    }
                } catch (SerializationException e) {
                    Logger.severe("EndpointDiscoveryService", "Exception in canceling searches", e);
                    // On failure the ids are dropped and every pending search is completed, so no
                    // subscriber is left waiting on a stop that did not happen.
                    refreshingExplorerIds.clear();
                    complete = true;
                }
            }
            if (complete) {
                onSearchComplete(null);
            }
        }
    }

    /**
     * A search waiting on explorer ids. The constructor copies explorerIds, so removals made in
     * onSearchComplete do not touch the caller's list.
     */
    public static final class PendingSearch {
        public ArrayList activeExplorerIds;
        public FilterKey filter;
        public DeviceCallback callback;

        public PendingSearch(final FilterKey filter, final DeviceCallback deviceCallback, final List<String> explorerIds) {
            activeExplorerIds = new ArrayList();
            this.filter = filter;
            this.callback = deviceCallback;
            activeExplorerIds.addAll(explorerIds);
        }
    }

    /**
     * Result of evaluateFilter. found false means the device was rejected and leaves all lists
     * null; pendingChannels is set only when old versions are removed.
     */
    public static final class FilterResult {
        public boolean found = false;
        public List<String> channels;
        public List<String> activeChannels;
        public List<String> pendingChannels;
    }
}
