/*
 * Memory cache of Glide Resources whose capacity is measured by each resource's own reported size.
 * When a listener is set, evicted resources are passed to that Engine's recycler.
 */
package app.imagecache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.LruCache;
import t4.Engine;
import com.bumptech.glide.load.engine.Resource;

public final class LruResourceCache extends LruCache implements ResourceRemovedListener {
    public LruResourceCache(long size) {
        super(size);
    }
    
    public ResourceRemovedListener.Listener listener;
    
    @Override
    public final int getSize(@Nullable Object item) {
        Resource resource = (Resource) item;
        // A null value counts as 1, so it still takes up capacity.
        return resource == null ? 1 : resource.getSize();
    }

    @Override
    public final void onItemEvicted(@NonNull Object key, @Nullable Object oldValue) {
        Resource resource = (Resource) oldValue;
        ResourceRemovedListener.Listener listener = this.listener;
        if (listener != null && resource != null) {
            // The listener must be an Engine, and any other implementation fails this cast.
            Engine engine = (Engine) listener;
            engine.resourceRecycler.recycle(resource, true);
        }
    }
}
