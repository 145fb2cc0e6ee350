package app.mdns;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The mDNS records seen, by service name (entries and records are the one map).
 */
public final class RecordCache {
    public final Map<String, ServiceRecord> entries = new HashMap<String, ServiceRecord>();
    public final Map<String, ServiceRecord> records = entries;

    public RecordCache(int initialKind) {
    }

    public synchronized ServiceRecord get(String serviceName) {
        return entries.get(serviceName);
    }

    public synchronized MdnsRecord getRecord(String serviceName) {
        return (MdnsRecord) entries.get(serviceName);
    }

    /** The record of the same service on the same device, whatever its hash and sequence. */
    public synchronized MdnsRecord findRecord(String sid, String uuid) {
        for (ServiceRecord record : entries.values()) {
            synchronized (record) {
                if (sid.equals(record.sid) && uuid.equals(record.uuid)) {
                    return (MdnsRecord) record;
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
