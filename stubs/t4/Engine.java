// Compile-only stand-in for Glide internals that the served library keeps private (not subclassable
// or not visible) as the orphan copies in app.imagecache, app.transform and filedata name them. No job runs them.
package t4;

import com.bumptech.glide.load.engine.Resource;

/** Engine: its resource recycler. */
public class Engine {
    public final ResourceRecycler resourceRecycler = new ResourceRecycler();

    public static class ResourceRecycler {
        /**
         * Throws here; Glide recycles at once, or posts to the main thread when forced or already
         * recycling.
         */
        public void recycle(Resource<?> resource, boolean forceNextFrame) {
            throw new UnsupportedOperationException("Glide internal");
        }
    }
}
