// Stand-in: the case-insensitive key/value header store DataExporterStore implements (not served).
package store;

import java.util.Iterator;

/**
 * A read-only set of named string values with a raw content.
 */
public interface KeyValueStore {
    boolean containsKey(String key);

    Iterator keys();

    String get(String key);

    byte[] getContent();
}
