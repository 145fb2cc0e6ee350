package m5;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * Glide's CachedHashCodeArrayMap (a final class) under the R8 name app.transform.Options uses: an
 * androidx ArrayMap with the R8 names of its size field (u), keyAt (h) and valueAt (m).
 */
public class b_2<K, V> extends ArrayMap<K, V> {
    public int u;

    public K h(int index) {
        return keyAt(index);
    }

    public V m(int index) {
        return valueAt(index);
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        u = size();
        return old;
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        super.putAll(array);
        u = size();
    }

    @Override
    public V removeAt(int index) {
        V old = super.removeAt(index);
        u = size();
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        u = 0;
    }
}
