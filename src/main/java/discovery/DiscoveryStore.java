/*
 * Holds discovered devices in memory as DeviceServicesRecord objects keyed by uuid, starting with
 * the local device, and offers static helpers that hash a service list and store it in the obnevan
 * table. Every instance method is synchronized on the store, and PurgeTask locks the same object
 * before pruning entries, so lookups and the purge do not interleave. Reads and removals of a
 * record's connections also lock that record, taken after the store. The constructor schedules the
 * purge, so each new store starts its own periodic task.
 */
package discovery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import app.connection.DeviceUtil;
import app.connection.Hashing;
import app.connection.Logger;
import app.connection.PeriodicTask;
import app.connection.ServiceSerializer;
import app.connection.ThreadPools;
import app.routing.Device;
import app.routing.ServiceInfo;
import platform.ComponentRegistry;
import platformcore.PlatformCoreManager;
import platformcore.ServiceProvider;
import serialization.SerializationException;
import storage.DatabaseHelper;
import common.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DiscoveryStore {
	/**
	 * Shared comparator that orders by sid, used by computeHash.
	 */
	public static ServiceComparator serviceComparator = new ServiceComparator();
	public final HashMap entries;

	public DiscoveryStore() {
		// Maps uuid to DeviceServicesRecord; the initial capacity of 300 equals the size at which
		// PurgeTask starts pruning.
		entries = new HashMap(300);
		// The local device gets a record with no service, so getLocalServices finds a record for
		// the local uuid.
		entries.put(DeviceUtil.getLocalDeviceUuid(), new DeviceServicesRecord((ServiceInfo) null, DeviceUtil.getLocalDevice()));
		PurgeTask purgeTask = new PurgeTask(this);
		// Purge every 12 hours
		ThreadPools.mainThreadScheduler.scheduleWithFixedDelay(new PeriodicTask(43200000L, 43200000L, purgeTask, "CYMEREN_MAIN_THREAD_TASK_TIME_TO_RUN_", "DiscoveryStore_purge"), 43200000L, 43200000L, TimeUnit.MILLISECONDS);
	}

	/**
	 * Stores a service list under its hash in obnevan. rowId records the outcome: -1 means failure
	 * (the default, which also covers a missing registry or helper), -2 means the hash was already
	 * stored, and any other value is the new row id. Only -1 is logged as a failure. computeHash
	 * sorts the given list in place.
	 */
	public static void saveObneVan(final String deviceUUID, final List<ServiceInfo> services) {
		if (services == null || services.isEmpty()) {
			Logger.warning("DiscoveryStore", "services is in valid, don\'t save to database", (Throwable) null);
			return;
		}

		String hash = computeHash(services);
		if (ObjectUtil.isEmpty(hash)) {
			Logger.severe("DiscoveryStore", "services are not empty, but snapshot hash is empty", (Throwable) null);
			return;
		}

		Logger.fine("DiscoveryStore", String.format("Adding hash %s for services from device %s", hash, deviceUUID), (Throwable) null);
		long rowId = -1L;
		ComponentRegistry registry = PlatformCoreManager.getInstance();
		if (registry != null) {
			DatabaseHelper helper = registry.getComponent(ServiceProvider.class).getDatabaseHelper();
			if (helper != null) {
				try {
					byte[] serialized = ServiceSerializer.serialize(services);
					SQLiteDatabase database = helper.database;
					// A null serialisation skips the insert and is logged as invalid arguments.
					if (database != null && !ObjectUtil.isEmpty(hash) && serialized != null) {
						ContentValues values = new ContentValues();
						values.put("hash", hash);
						values.put("services", serialized);

						try {
							// CONFLICT_FAIL lets a constraint violation throw
							// SQLiteConstraintException, which is treated below as an already
							// stored hash.
							rowId = database.insertWithOnConflict("obnevan", (String) null, values, SQLiteDatabase.CONFLICT_FAIL);
						} catch (SQLiteFullException e) {
							Logger.severe("AndroidObneVanProvider", "Database is full, drop all the tables and recreate again", (Throwable) null);
							// When the database is full, the table is dropped and recreated
							// through onCreate, and the insert is tried once more; every
							// previously stored row is lost.
							database.execSQL("DROP TABLE IF EXISTS obnevan");
							helper.onCreate(database);
							try {
								rowId = database.insertWithOnConflict("obnevan", (String) null, values, SQLiteDatabase.CONFLICT_FAIL);
							} catch (SQLiteFullException e2) {
								// Still full: rowId stays -1 and the failure is logged below.
							}
						} catch (SQLiteConstraintException e) {
							Logger.info("AndroidObneVanProvider", "Insertion conflict hit, ignore. hash=" + hash, (Throwable) null);
							rowId = -2L;
						} catch (Exception e) {
							Logger.severe("AndroidObneVanProvider", "Unknown SQLite database exception", e);
						}
					} else {
						Logger.severe("AndroidObneVanProvider", "Fail to add one entry, invalid arguments", (Throwable) null);
					}
				} catch (SerializationException e) {
					Logger.severe("AndroidObneVanProvider", "Failed to serialize services", e);
				}
			} else {
				Logger.fine("DiscoveryStore", "hash service provider doesn\'t exist", (Throwable) null);
			}
		}

		if (rowId == -1L) {
			Logger.severe("DiscoveryStore", "Fail to save hash services pair into database", (Throwable) null);
		}
	}

	/**
	 * Keeps only the services the local device may access at the record's access level, the same
	 * rule mergeDevice uses. Null input gives null, not an empty list.
	 */
	public static ArrayList filterServices(Device record, List convert) {
		if (convert == null) {
			return null;
		}

		ArrayList filtered = new ArrayList();
		int accessLevel = DeviceUtil.getAccessLevel(record, DeviceUtil.getLocalDevice());
		for (ServiceInfo service : (List<ServiceInfo>) convert) {
			if (DeviceUtil.isAccessible(service, accessLevel)) {
				filtered.add(service);
			}
		}

		return filtered;
	}

	// Sorts the services and returns at most the first 10 characters of their digest
	public static String computeHash(final List<ServiceInfo> services) {
		if (services != null && !services.isEmpty()) {
			// Sorting by sid first makes the string passed to the digest identical for [b, a] and
			// [a, b]; the caller's list is reordered.
			Collections.sort(services, serviceComparator);
			String digest = Hashing.hmacOrRandom(services.toString());
			int length = digest.length();
			// Example: a 64-character digest yields its first 10 characters; a shorter digest is
			// returned whole.
			return digest.substring(0, length > 10 ? 10 : length);
		} else {
			// Null or empty input is digested from an empty string, and the result is not
			// truncated.
			return Hashing.hmacOrRandom("");
		}
	}

	/**
	 * Services with an empty sid are rejected. For a known uuid the service is added to the
	 * existing record; for a new uuid a record is built from this service and device.
	 */
	public final synchronized void putService(final ServiceInfo client, final Device device) {
		final String uuid = device.uuid;
		if (ObjectUtil.isEmpty(client.sid)) {
			Logger.warning("DiscoveryStore", "Empty service id from " + uuid + " is not supported", (Throwable) null);
		} else if (entries.containsKey(uuid)) {
			((DeviceServicesRecord) entries.get(uuid)).addCallback(client);
		} else {
			entries.put(uuid, new DeviceServicesRecord(client, device));
		}
	}

	/**
	 * The local uuid bypasses entries. With knownOnly, a record that fails hasEnabled yields null,
	 * and knownOnly is also passed to getRecord.
	 */
	public final synchronized Device getDevice(final String uuid, final boolean knownOnly) {
		if (ObjectUtil.isEmpty(uuid)) {
			return null;
		} else if (uuid.equals(DeviceUtil.getLocalDeviceUuid())) {
			return DeviceUtil.getLocalDevice();
		} else {
			DeviceServicesRecord record = this.getEntry(uuid);
			if (record == null) {
				return null;
			} else {
				return knownOnly && !record.hasEnabled() ? null : record.getRecord(knownOnly);
			}
		}
	}

	/**
	 * Applies the same rule as getDevice with knownOnly true to a map entry, such as one taken
	 * from entries.
	 */
	public final synchronized Device deviceFromEntry(final Map.Entry entry) {
		if (entry == null) {
			return null;
		}

		String uuid = (String) entry.getKey();
		DeviceServicesRecord record = (DeviceServicesRecord) entry.getValue();
		if (ObjectUtil.isEmpty(uuid) || record == null) {
			return null;
		} else {
			return DeviceUtil.getLocalDeviceUuid().equals(uuid) ? DeviceUtil.getLocalDevice() : (!record.hasEnabled() ? null : record.getRecord(true));
		}
	}

	public final synchronized DeviceServicesRecord getEntry(final String deviceUUID) {
		return (DeviceServicesRecord) entries.get(deviceUUID);
	}

	/**
	 * Returns null for an unknown uuid or a record that fails hasEnabled; connections is read
	 * under the record's lock, taken after the store's.
	 */
	public final synchronized ServiceInfo getService(final String deviceUUID, final String serviceName) {
		ServiceInfo service = null;
		DeviceServicesRecord record = this.getEntry(deviceUUID);
		if (record != null && record.hasEnabled()) {
			synchronized (record) {
				service = (ServiceInfo) record.connections.get(serviceName);
			}
		}
		return service;
	}

	public final synchronized ArrayList getLocalServices() {
		// Reads the record the constructor put in for the local uuid.
		return getEntry(DeviceUtil.getLocalDeviceUuid()).getCallbacks();
	}

	public final synchronized List<ServiceInfo> getServices(final String deviceUUID) {
		DeviceServicesRecord record = getEntry(deviceUUID);
		// An unknown uuid gives an empty list, which cannot be modified.
		return record != null ? record.getAllCallbacks() : Collections.emptyList();
	}

	public final synchronized boolean removeService(final String deviceUUID, final String serviceName) {
		// As in getService, an unknown uuid has nothing to remove.
		DeviceServicesRecord record = this.getEntry(deviceUUID);
		if (record == null) {
			return false;
		}
		boolean removed;
		synchronized (record) {
			// Returns true only when the name was present.
			if (record.connections.containsKey(serviceName)) {
				record.connections.remove(serviceName);
				removed = true;
			} else {
				removed = false;
			}
		}

		return removed;
	}

	public static final class ServiceComparator implements Comparator {
		@Override
		public final int compare(Object first, Object second) {
			return ((ServiceInfo) first).sid.compareTo(((ServiceInfo) second).sid);
		}
	}
}
