package mdnsutil;

import java.util.Enumeration;
import java.util.HashMap;

import app.mdns.MdnsRecord;
import g3.ResolvedInfo;

/**
 * A resolved mDNS service with its TXT entries and the record parsed from its name.
 */
public final class ResolvedService {
    public final ResolvedInfo info;
    public final HashMap<String, String> txt = new HashMap<String, String>();
    public final MdnsRecord record;

    public ResolvedService(ResolvedInfo info, MdnsRecord record) {
        this.info = info;
        this.record = record;
        Enumeration<String> names = info.info.getPropertyNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            txt.put(name, info.info.getPropertyString(name));
        }
    }

    public static int parseInt(String value, int otherwise) {
        if (value == null) {
            return otherwise;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
