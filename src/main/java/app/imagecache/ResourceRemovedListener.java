/*
 * Marker interfaces with no methods; LruResourceCache casts a Listener to Engine.
 */
package app.imagecache;

public interface ResourceRemovedListener {
    interface Listener {

    }

}
