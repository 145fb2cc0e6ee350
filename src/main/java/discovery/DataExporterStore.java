package discovery;

import android.util.Log;

import files.FileStore;
import store.KeyValueStore;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Field types depend on the constructor. The FileStore constructor supports only createMarkerFile.
 * Mode 2 supports the map methods. Other modes store HashMaps, so the TreeMap casts throw
 * ClassCastException.
 */
public class DataExporterStore implements KeyValueStore
{
    public static DataExporterStore instance;
    public Serializable payload;
    public Object backing;
    // mode 0: the registrar's data exporters by id (one of the two maps)
    public java.util.Map exporters;

    public DataExporterStore(final FileStore backing, final String markerName) {
        this.payload = markerName;
        this.backing = backing;
    }
    
    @Override
    public final boolean containsKey(final String key) {
        return ((TreeMap)this.backing).containsKey(key);
    }
    
    @Override
    public final Iterator keys() {
        return Collections.unmodifiableSet(((TreeMap)this.backing).keySet()).iterator();
    }
    
    @Override
    public final String get(final String key) {
        final String value = (String)((TreeMap)this.backing).get(key);
        String result;
        // A missing key reads as an empty string, never null.
        if (value == null) {
            result = "";
        }
        else {
            result = value;
        }
        return result;
    }

    // Mode 2 keeps case-insensitive fields; any other mode keeps two hash maps.
    public DataExporterStore(int mode) {
        if (mode != 2) {
            this.payload = new HashMap();
            this.backing = this.exporters = new HashMap();
            return;
        }
        // Keys ignore case, so "Name" and "name" are one entry and a later put replaces the
        // earlier value.
        this.backing = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    
    public final void createMarkerFile() {
        try {
            new File(((FileStore)this.backing).directory, (String) this.payload).createNewFile();
        }
        catch (IOException ex) {
            // A failed create is only logged; the caller gets no signal.
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (String) this.payload, (Throwable)ex);
        }
    }
    
    public final void put(final String key, final String value) {
        ((TreeMap)this.backing).put(key, value);
    }
    
    @Override
    public final byte[] getContent() {
        // No constructor stores a byte array (the payload is a marker name, a map or null), so a
        // store has no raw content.
        return this.payload instanceof byte[] ? (byte[])this.payload : new byte[0];
    }
}
