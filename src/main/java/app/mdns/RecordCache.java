/*
 * Keeps mDNS service records in a map keyed by service name, and every method locks the cache.
 * findRecord matches on sid and uuid only. replaceRecord removes each entry that holds the old
 * record, compared by identity, before it stores the new one under that record's own name.
 */
package app.mdns;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The mDNS records seen, by service name.
 */
public final class RecordCache {
    public final Map<String, ServiceRecord> entries = new HashMap<String, ServiceRecord>();

    /**
     * The argument is ignored, and the map starts empty.
     */
    public RecordCache(int initialKind) {
    }

    public synchronized ServiceRecord get(String serviceName) {
        return entries.get(serviceName);
    }

    /** The record of the same service on the same device, whatever its hash and sequence. */
    public synchronized ServiceRecord findRecord(String sid, String uuid) {
        for (ServiceRecord record : entries.values()) {
            // Each record is also locked while its sid and uuid are read.
            synchronized (record) {
                if (sid.equals(record.sid) && uuid.equals(record.uuid)) {
                    return record;
                }
            }
        }
        return null;
    }

    public synchronized void replaceRecord(ServiceRecord old, ServiceRecord record) {
        Iterator<Map.Entry<String, ServiceRecord>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == old) {
                iterator.remove();
            }
        }
        entries.put(record.serviceName, record);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
