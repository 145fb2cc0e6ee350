package filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An endpoint subscription's filter, from its parameters: the service id subscribed to ("Sid"), the channels to
 * look on ("Channels", comma separated, in order of preference), "CloudOnly", "SameAccount" and "TimedSearch"
 * ("true"). Two filters with the same parameters are one subscription.
 */
public class FilterKey {
    public static final String SID = "Sid";
    public static final String CHANNELS = "Channels";
    /** Channels that are only listened on, never searched. */
    public static final Collection<String> PASSIVE_CHANNELS = Collections.unmodifiableList(Arrays.asList("cloud"));

    public final Map params;
    public final HashMap<String, String> filterMap;
    public final boolean cloudOnly;
    public final boolean sameAccount;

    public FilterKey(HashMap params) {
        // A null map becomes an empty one, so the getters never see null params.
        this.params = params == null ? new HashMap() : params;
        // A separate copy: changing filterMap alters neither equality nor the hash.
        this.filterMap = new HashMap<String, String>(this.params);
        // Only the exact string "true" turns a flag on; "TRUE", "yes" or a missing key leave it
        // off.
        this.cloudOnly = "true".equals(this.params.get("CloudOnly"));
        this.sameAccount = "true".equals(this.params.get("SameAccount"));
    }

    public String getOwnerId() {
        return (String) params.get(SID);
    }

    public boolean isTimedSearch() {
        return "true".equals(params.get("TimedSearch"));
    }

    /** The requested channels that are searched (the passive ones left out). */
    public List<String> getActiveTransports() {
        List<String> channels = parseChannels((String) params.get(CHANNELS));
        // removeAll drops every occurrence, so "wifi, cloud,ble" gives [wifi, ble].
        channels.removeAll(PASSIVE_CHANNELS);
        return channels;
    }

    public static List parseChannels(String channels) {
        List<String> list = new ArrayList<String>();
        if (channels != null) {
            // Blank pieces are skipped and the rest trimmed, so ",a,, b " gives [a, b]; null gives
            // an empty list.
            for (String channel : channels.split(",")) {
                if (channel.trim().length() != 0) {
                    list.add(channel.trim());
                }
            }
        }
        return list;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash rest on params alone; the other fields derive from it.
        return other instanceof FilterKey && params.equals(((FilterKey) other).params);
    }

    @Override
    public int hashCode() {
        return params.hashCode();
    }

    @Override
    public String toString() {
        return "FilterKey" + params;
    }
}
