/*
 * Holds one mDNS service parsed from a name of the form sid:uuid:hash:sequence, together with the
 * mutable state and completed flags that other code updates. parse validates the name and rejects
 * malformed input, and the synchronized getters share the record's monitor with callers that lock
 * the record directly.
 */
package app.mdns;

import java.util.Random;

import text.Strings;
import app.connection.Logger;
import common.ObjectUtil;
import app.random.RandomSource;

public class ServiceRecord {
    public boolean completed;
    public int state = 1;
    public String sid;
    public String uuid;
    public String hash;
    public int sequence;
    public String serviceName;

    public ServiceRecord(int sequence, String sid, String uuid, String hash, String serviceName) {
        this.sid = sid;
        this.uuid = uuid;
        this.hash = hash;
        this.sequence = sequence;
        this.serviceName = serviceName;
    }

    public static ServiceRecord parse(String serviceName) {
        if (ObjectUtil.isEmpty(serviceName)) {
            // A null or empty name is an error rather than a null result, unlike every other
            // malformed name.
            throw new IllegalArgumentException(Strings.concat("Invalid avahi service name=", serviceName));
        }
        // split drops trailing empty strings, so "a:b:c:" yields three parts and is rejected, as
        // is "a:b:c".
        String[] parts = serviceName.split(":");
        if (parts == null || parts.length != 4) return null;
        String sequenceStr = parts[3];
        // -1 stays when the fourth part is not a number, so the range check below rejects names
        // like "a:b:c:x".
        int sequence = -1;
        try {
            sequence = Integer.parseInt(sequenceStr);
        } catch (NumberFormatException e) {
            Logger.warning("AndroidMdnsRecord", "Fail to parse version str=" + sequenceStr, null);
        }
        String sid = parts[0];
        String uuid = parts[1];
        String hash = parts[2];
        if (ObjectUtil.isEmpty(sid) || ObjectUtil.isEmpty(uuid) || ObjectUtil.isEmpty(hash)) {
            return null;
        }
        Random random = RandomSource.random;
        // Only sequences 0 through 999999 pass; "a:b:c:42" yields sid a, uuid b, hash c and
        // sequence 42.
        if (sequence < 0 || sequence >= 1000000) {
            return null;
        }
        return new ServiceRecord(sequence, sid, uuid, hash, serviceName);
    }

    public synchronized String getSid() {
        return sid;
    }

    public synchronized String getUuid() {
        return uuid;
    }

    public synchronized String getHash() {
        return hash;
    }

    public synchronized int getSequence() {
        return sequence;
    }

    public synchronized String getServiceName() {
        return serviceName;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    @Override
    public final synchronized String toString() {
        return "avahi service name=" + serviceName + " sid=" + sid + " uuid=" + uuid + " hash=" + hash +
                " sequence=" + sequence + " completed=" + completed;
    }
}
