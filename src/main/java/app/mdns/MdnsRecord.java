package app.mdns;

/**
 * A parsed mDNS service name ("sid:uuid:hash:sequence") as the mDNS handler reads it.
 */
public class MdnsRecord extends ServiceRecord {
    public MdnsRecord(int sequence, String sid, String uuid, String hash, String serviceName) {
        super(sequence, sid, uuid, hash, serviceName);
    }

    public static MdnsRecord parse(String serviceName) {
        return (MdnsRecord) ServiceRecord.parse(serviceName);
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
}
