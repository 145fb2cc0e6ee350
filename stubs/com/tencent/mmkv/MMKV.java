// Stand-in for MMKV (com.tencent:mmkv): the real store runs only on Android's native libraries.
// A small key-value store with the members the app calls, kept in one properties file under the
// root given to initialize, so values survive a restart.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class MMKV {
    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    /** Returns the root directory. */
    public static String initialize(Context context, String root) {
        synchronized (MMKV.class) {
            new File(root).mkdirs();
            if (!root.equals(rootDir)) {
                defaultInstance = null;
            }
            rootDir = root;
            return root;
        }
    }

    public static MMKV defaultMMKV() {
        synchronized (MMKV.class) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            if (defaultInstance == null) {
                defaultInstance = new MMKV(new File(rootDir, "mmkv.default"));
            }
            return defaultInstance;
        }
    }

    public boolean encode(String key, boolean value) {
        return put(key, Boolean.toString(value));
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value;
        synchronized (values) {
            value = values.getProperty(key);
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public String decodeString(String key) {
        synchronized (values) {
            return values.getProperty(key);
        }
    }

    private boolean put(String key, String value) {
        synchronized (values) {
            if (value == null) {
                values.remove(key);
            } else {
                values.setProperty(key, value);
            }
            // Each write rewrites the whole properties file on the calling thread and returns
            // false if that fails, unlike MMKV, which writes through a memory-mapped file.
            try (OutputStream out = new FileOutputStream(file)) {
                values.store(out, null);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
