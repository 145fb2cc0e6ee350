/*
 * Runs the periodic purge that DiscoveryStore schedules. Under the store's lock it prunes device
 * records when the store is large; then, outside that lock, it counts the rows in the obnevan
 * table and recreates the table when it grows too big.
 */
package discovery;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.connection.Logger;
import platform.ComponentRegistry;
import platformcore.PlatformCoreManager;
import platformcore.ServiceProvider;
import storage.DatabaseHelper;

import java.util.Iterator;
import java.util.Map;

/**
 * Periodic cleanup of the in-memory device store and of the obnevan table.
 */
public final class PurgeTask implements Runnable {
	public final DiscoveryStore store;

	public PurgeTask(DiscoveryStore store) {
		this.store = store;
	}

	@Override
	public final void run() {
		DiscoveryStore store = this.store;
		// The store lock is held only for the in-memory pass, so database work does not hold up
		// store lookups.
		synchronized (store) {
			// Once the store holds more than 300 devices, drop records that fail hasEnabled()
			if (store.entries.size() > 300) {
				Iterator iterator = store.entries.entrySet().iterator();
				while (iterator.hasNext()) {
					DeviceServicesRecord record = (DeviceServicesRecord) ((Map.Entry) iterator.next()).getValue();
					if (record != null && !record.hasEnabled()) {
						iterator.remove();
					}
				}
			}
		}

		ComponentRegistry registry = PlatformCoreManager.getInstance();
		if (registry != null) {
			DatabaseHelper helper = registry.getComponent(ServiceProvider.class).getDatabaseHelper();
			if (helper != null) {
				SQLiteDatabase database = helper.database;
				if (database == null) {
					Logger.severe("AndroidObneVanProvider", "Need to start the hash services provider first", (Throwable) null);
				} else {
					// The count and any recreate run in one transaction; endTransaction in finally
					// commits only if setTransactionSuccessful was reached, and otherwise rolls
					// back.
					database.beginTransaction();
					Cursor cursor = null;
					try {
						cursor = helper.database.query("obnevan", new String[]{"hash"}, null, null, null, null, null);
						Logger.fine("AndroidObneVanProvider", "count of database=" + cursor.getCount(), (Throwable) null);
						// Recreate the hash table once it holds more than 2000 rows
						if (cursor.getCount() > 2000) {
							helper.onUpgrade(helper.database, 1, 1);
						}
						helper.database.setTransactionSuccessful();
					} catch (Exception e) {
						Logger.severe("AndroidObneVanProvider", "Fail to commit transaction to count and purge database", e);
					} finally {
						helper.database.endTransaction();
						// The cursor is closed after the transaction ends, on failure as well.
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
		}
	}
}
