/*
 * Turns mDNS service events into discovered devices in two stages. processServiceAdded parses the
 * announced service name into a ServiceRecord and compares it with the cached record for the same
 * sid and uuid. It then either returns a stored Device when nothing changed or sets the new
 * record's state to choose how resolution will fetch services. processServiceResolved builds a
 * Device and a ServiceInfo from the resolved TXT fields, then by the cached record's state either
 * exchanges services with the peer or reuses services known for the record's hash, merging changed
 * results into the host's discovery. The recordCache links the two stages, so a name must pass
 * processServiceAdded before its resolution can finish.
 */
package app.mdns;

import android.database.Cursor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import address.AddressUtil;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.discovery.DiscoveryUtil;
import app.routing.Capability;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.Route;
import app.routing.ServiceInfo;
import platform.ComponentRegistry;
import discovery.DeviceConfig;
import discovery.DiscoveryManager;
import discovery.DiscoveryStore;
import util.FlagUtil;
import javax.jmdns.ServiceEvent;
import mdnsutil.ResolvedService;
import network.RouteUtil;
import platformcore.ServiceProvider;
import platformcore.PlatformCoreManager;
import storage.DatabaseHelper;
import common.ObjectUtil;

public final class MdnsServiceHandler {
    public DeviceConfig config;
    public DiscoveryStore discoveryStore;
    public DiscoveryManager hostContext;
    public JmdnsManager manager;
    /**
     * Holds the ServiceRecord for each announced service; processServiceAdded writes it, and
     * processServiceResolved reads the state it left and marks the record completed.
     */
    public RecordCache recordCache;
    /**
     * Last DeviceBundle merged for each device uuid, used to skip merging when a new bundle has
     * the same device and services as the previous one.
     */
    public HashMap pendingServices = new HashMap();

    public MdnsServiceHandler(DeviceConfig deviceConfig, JmdnsManager jmdnsManager, DiscoveryManager discoveryListener) {
        this.config = deviceConfig;
        this.manager = jmdnsManager;
        this.hostContext = discoveryListener;
        this.discoveryStore = discoveryListener.deviceRegistry;
        RecordCache recordCache = new RecordCache(0);
        this.recordCache = recordCache;
    }

    /**
     * Returns the stored Device only when the cached record is complete, has the same hash and
     * sequence, and the store still holds the device. Every other path caches the new record with
     * state 2 or 3 and returns null.
     */
    public final Device processServiceAdded(String serviceName) {
        String logPrefix = "processServiceAdded " + serviceName;
        // A name that ServiceRecord.parse cannot read yields null and is rejected with
        // IllegalArgumentException instead of being cached.
        ServiceRecord record = ServiceRecord.parse(serviceName);
        if (record == null) {
            throw new IllegalArgumentException(String.format("Could not create a mdns record. Service Name: %s", serviceName));
        }
        ServiceRecord knownRecord;
        synchronized (this.recordCache) {
            knownRecord = this.recordCache.findRecord(record.getSid(), record.getUuid());
        }
        if (knownRecord != null) {
            boolean isCompleted = knownRecord.isCompleted();
            boolean equals = knownRecord.getHash().equals(record.getHash());
            boolean sameSequence = record.getSequence() == knownRecord.getSequence();
            // Whether services for this hash are already stored locally.
            boolean hashKnown = false;
            // hashKnown stays false when there is no registry or database helper, or when the
            // query fails, finds no row or finds an empty value.
            ComponentRegistry registry = PlatformCoreManager.getInstance();
            if (registry != null) {
                DatabaseHelper databaseHelper = registry.getComponent(ServiceProvider.class).getDatabaseHelper();
                if (databaseHelper != null) {
                    Cursor cursor = null;
                    try {
                        // A non-empty hash column in obnevan means services for this hash can
                        // be read from local storage rather than exchanged again.
                        cursor = databaseHelper.database.query("obnevan", new String[]{"hash"}, "hash=?",
                                new String[]{record.getHash()}, null, null, null);
                        // Only the first matching row is read.
                        if (cursor != null && cursor.moveToFirst()) {
                            hashKnown = !ObjectUtil.isEmpty(cursor.getString(0));
                        }
                    } catch (Exception e) {
                        Logger.severe("AndroidObneVanProvider", "Fail to query database", e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    Logger.fine("DiscoveryStore", "hash service provider doesn't exist", null);
                }
            }
            // An incomplete record or one with a changed hash is replaced. State 2 lets resolution
            // try the stored services for this hash before exchanging, while state 3 forces an
            // exchange. Example: completed=false with the hash found in the table gives state 2.
            if (!isCompleted || !equals) {
                Logger.fine("JmdnsServiceManager", logPrefix + " Known record, complete=" + isCompleted + " sameHash=" + equals, null);
                this.recordCache.replaceRecord(knownRecord, record);
                record.state = hashKnown ? 2 : 3;
            } else if (!sameSequence) {
                Logger.fine("JmdnsServiceManager", logPrefix + " Known record, different sequence.", null);
                this.recordCache.replaceRecord(knownRecord, record);
                record.state = 3;
            } else {
                // Nothing changed, so the device already in the store is reused without resolving.
                // If the store no longer has it, the new record is cached with state 3 so that
                // resolution rebuilds it.
                Device deviceWithProfile = this.discoveryStore.getDevice(record.getUuid(), false);
                if (deviceWithProfile != null) {
                    Logger.fine("JmdnsServiceManager", logPrefix + " Known record, in DiscoveryStore.", null);
                    return deviceWithProfile;
                }
                Logger.fine("JmdnsServiceManager", logPrefix + " Known record, not in DiscoveryStore.", null);
                this.recordCache.replaceRecord(knownRecord, record);
                record.state = 3;
            }
        } else {
            // First sighting of this sid and uuid: state 3 so the later resolve exchanges
            // services.
            Logger.fine("JmdnsServiceManager", logPrefix + " Unknown record.", null);
            record.state = 3;
            synchronized (this.recordCache) {
                this.recordCache.entries.put(record.getServiceName(), record);
            }
        }
        return null;
    }

    /**
     * Builds the Device and the ServiceInfo independently from the resolved TXT map, and acts only
     * when both succeed and the name is cached. Each validation failure logs and leaves that
     * object null instead of throwing.
     */
    public final void processServiceResolved(ServiceEvent event) {
        String name = event.getName();
        javax.jmdns.ServiceInfo info = event.getInfo();
        // The cached record may be null if the name never passed processServiceAdded; resolved.txt
        // is read below as a map from TXT keys to string values.
        ResolvedService resolved = new ResolvedService(info, this.recordCache.get(name));
        Device device = null;
        ServiceInfo description = null;
        if (info.getInet4Addresses() == null || resolved.info.getInet4Addresses().length == 0) {
            Logger.fine("AndroidMdnsUtil", "No ipv4 address", null);
        } else {
            // Only the first IPv4 address is used for the route, with the advertised service port
            // as the unsecure port.
            Route route = RouteUtil.createRoute(resolved.info.getInet4Addresses()[0].getHostAddress());
            route.setUnsecurePort(resolved.info.getPort());
            HashMap txt = resolved.txt;
            ServiceRecord record = resolved.record;
            // A missing or empty TXT map, or a dpv value that parses to -1 (also parseInt's
            // default here), means no discovery version, so no device is built.
            if ((txt != null && !txt.isEmpty() ? ResolvedService.parseInt((String) txt.get("dpv"), -1) : -1) == -1) {
                Logger.severe("AndroidMdnsUtil", "no discovery version found, return", null);
            } else {
                Device candidate = new Device();
                // The uuid comes from TXT key u and falls back to the uuid parsed from the service
                // name; if neither is present the device stays null.
                String txtUuid = (String) txt.get("u");
                String uuid = null;
                if (ObjectUtil.isEmpty(txtUuid)) {
                    if (record == null) {
                        Logger.severe("AndroidMdnsUtil", "Unable to create UUID for Device from TXT record.", null);
                    } else {
                        String recordUuid = record.getUuid();
                        if (ObjectUtil.isEmpty(recordUuid)) {
                            Logger.severe("AndroidMdnsUtil", "Unable to create UUID for Device from Avahi service name.", null);
                        } else {
                            uuid = recordUuid;
                        }
                    }
                } else {
                    uuid = txtUuid;
                }
                if (uuid != null) {
                    candidate.uuid = uuid;
                    String deviceUuid = candidate.uuid;
                    // A peer reporting the local device's own uuid is rejected, so the device
                    // never discovers itself.
                    if (ObjectUtil.isEmpty(deviceUuid) ? false : deviceUuid.equals(DeviceUtil.getLocalDeviceUuid())) {
                        Logger.severe("AndroidMdnsUtil", "Unable to populate device with the same UUID as local device", null);
                    } else {
                        String friendlyName = (String) txt.get("n");
                        if (ObjectUtil.isEmpty(friendlyName)) {
                            // Without an n value the uuid doubles as the friendly name.
                            candidate.friendlyName = candidate.uuid;
                        } else {
                            candidate.friendlyName = friendlyName;
                        }
                        candidate.setDeviceType(ResolvedService.parseInt((String) txt.get("t"), 0));
                        candidate.accountHint = (String) txt.get("at");
                        candidate.cdsId = (String) txt.get("c");
                        candidate.familyHint = (String) txt.get("fy");
                        // The extended protocol version is set only when pv is present; otherwise
                        // the Device keeps its default.
                        if (txt.containsKey("pv")) {
                            candidate.setExtProtocolVersion(ResolvedService.parseInt((String) txt.get("pv"), 0));
                        }
                        if (ObjectUtil.isEmpty("inet")) {
                            Logger.severe("AndroidMdnsUtil", "Unable to create route for Device: " + candidate.uuid, null);
                        } else {
                            // The secure port from sp must be positive and differ from the
                            // unsecure port. For example, a missing sp gives -1 and an sp equal to
                            // the service port: both reject the device.
                            int securePort = ResolvedService.parseInt((String) txt.get("sp"), -1);
                            if (securePort <= 0 || securePort == route.unsecurePort) {
                                Logger.severe("AndroidMdnsUtil", "Unable to find secure port for Device: " + candidate.uuid, null);
                            } else {
                                route.setSecurePort(securePort);
                                // The route is stored under the inet transport name, which the
                                // service exchange below also uses.
                                candidate.putRoute(route, "inet");
                                AddressUtil.applyAddresses(candidate, (String) txt.get("ad"));
                                device = candidate;
                            }
                        }
                    }
                }
            }
        }
        // The description uses the same dpv rule and gives up under the same condition as the
        // device.
        HashMap descriptionTxt = resolved.txt;
        ServiceRecord descriptionRecord = resolved.record;
        if ((descriptionTxt != null && !descriptionTxt.isEmpty() ? ResolvedService.parseInt((String) descriptionTxt.get("dpv"), -1) : -1) == -1) {
            Logger.severe("AndroidMdnsUtil", "no discovery version found, return", null);
        } else {
            ServiceInfo candidateDescription = new ServiceInfo();
            // The sid comes from TXT key i and falls back to the sid parsed from the service name.
            String txtSid = (String) descriptionTxt.get("i");
            String sid = null;
            if (ObjectUtil.isEmpty(txtSid)) {
                if (descriptionRecord == null) {
                    Logger.severe("AndroidMdnsUtil", "Unable to get sid for Description.", null);
                } else {
                    String recordSid = descriptionRecord.getSid();
                    if (ObjectUtil.isEmpty(recordSid)) {
                        Logger.severe("AndroidMdnsUtil", "Unable to get sid for Description", null);
                    } else {
                        sid = recordSid;
                    }
                }
            } else {
                sid = txtSid;
            }
            if (sid != null) {
                candidateDescription.sid = sid;
                // Only this one sid is accepted; any other service description is rejected with an
                // info-level log.
                if (!"amzn.dmgr".equals(candidateDescription.sid)) {
                    Logger.info("AndroidMdnsUtil", "Rejecting Description, expected only DeviceManager service", null);
                } else {
                    // Any restricted, internal or private capability bit in the access level from
                    // key a rejects the description. The isSet entries mark which ServiceInfo
                    // fields were assigned.
                    int accessLevel = ResolvedService.parseInt((String) descriptionTxt.get("a"), 0);
                    candidateDescription.accessLevel = accessLevel;
                    candidateDescription.isSet[0] = true;
                    if ((accessLevel & FlagUtil.toBitmask(new Capability[]{Capability.RESTRICTED, Capability.INTERNAL, Capability.PRIVATE})) != 0) {
                        Logger.severe("AndroidMdnsUtil", "Rejecting DeviceManager description, needs to be publicly accessible.", null);
                    } else {
                        // The version from v must be at least 2 and the minVersion from mv at most
                        // 2. For example, v=3 with mv=2 passes, while v=1 or mv=3 rejects. The
                        // short casts truncate larger parsed values.
                        short version = (short) ResolvedService.parseInt((String) descriptionTxt.get("v"), 0);
                        candidateDescription.version = version;
                        candidateDescription.isSet[3] = true;
                        if (version < 2) {
                            Logger.severe("AndroidMdnsUtil", "Other DeviceManager version is too low to use this version of DeviceManager", null);
                        } else {
                            candidateDescription.security = ResolvedService.parseInt((String) descriptionTxt.get("s"), 0);
                            candidateDescription.isSet[1] = true;
                            candidateDescription.flags = ResolvedService.parseInt((String) descriptionTxt.get("f"), 0);
                            candidateDescription.isSet[2] = true;
                            short minVersion = (short) ResolvedService.parseInt((String) descriptionTxt.get("mv"), 0);
                            candidateDescription.minVersion = minVersion;
                            candidateDescription.isSet[4] = true;
                            if (minVersion > 2) {
                                Logger.severe("AndroidMdnsUtil", "Other DeviceManager requires higher version, ignoring service", null);
                            } else {
                                candidateDescription.friendlyName = (String) descriptionTxt.get("sn");
                                description = candidateDescription;
                            }
                        }
                    }
                }
            }
        }
        if (device == null || description == null) {
            Logger.severe("JmdnsServiceManager", "Failed to populate device or description", null);
            return;
        }
        // Looked up again by name after validation; a name never passed to processServiceAdded
        // stops here.
        ServiceRecord knownRecord = this.recordCache.get(name);
        if (knownRecord == null) {
            Logger.warning("JmdnsServiceManager", "Cannot find the record. Service Name: " + name, null);
            return;
        }
        DeviceBundle deviceBundle = null;
        // State 3 exchanges services with the peer over inet. Any other state first asks
        // checkServiceHash to build the bundle from services stored for the record's hash, and
        // falls back to an exchange when that returns null.
        if (knownRecord.state == 3) {
            Logger.info("JmdnsServiceManager", "Device info only or hash unknown, exchange services", null);
            deviceBundle = DiscoveryUtil.exchangeServices(device, this.hostContext, "inet", this.config, this.discoveryStore);
        } else {
            Logger.info("JmdnsServiceManager", "Services found with known hash", null);
            deviceBundle = DiscoveryUtil.checkServiceHash(device, knownRecord.getHash(), this.discoveryStore, this.hostContext, this.config, true);
            if (deviceBundle == null) {
                deviceBundle = DiscoveryUtil.exchangeServices(device, this.hostContext, "inet", this.config, this.discoveryStore);
            }
        }
        // Only a successful bundle marks the record completed, which processServiceAdded later
        // requires before it will skip work; the flag is set while holding the record's monitor.
        if (deviceBundle != null) {
            synchronized (knownRecord) {
                knownRecord.completed = true;
            }
            // Each stored bundle has its services sorted with the store's comparator before it is
            // put, so bundles are compared in a consistent order.
            List services = deviceBundle.services;
            if (services == null) {
                Logger.severe("DiscoveryStore", "Invalid input null services, can't sort", null);
            } else {
                Collections.sort(services, DiscoveryStore.serviceComparator);
            }
            // put returns the bundle previously stored for this uuid. Merging and notifying happen
            // on first sight or when the device or the service list differs.
            DeviceBundle previousBundle = (DeviceBundle) this.pendingServices.put(deviceBundle.device.uuid, deviceBundle);
            if (previousBundle == null || !previousBundle.device.isEqualTo(deviceBundle.device) || !previousBundle.services.equals(deviceBundle.services)) {
                this.hostContext.merger.mergeAndNotify(this.config, deviceBundle);
            }
        }
        // State 1 is set even when no bundle came back; only a later processServiceAdded replaces
        // the record and its state.
        knownRecord.state = 1;
        this.config.getTransportName();
    }
}
