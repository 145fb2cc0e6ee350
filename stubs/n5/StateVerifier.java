// Compile-only stand-in for Glide internals that the served library keeps private (not subclassable
// or not visible) as the orphan copies in app.imagecache, app.transform and filedata name them. No job runs them.
package n5;

/** StateVerifier and its default form (Glide's has a private constructor). */
public abstract class StateVerifier {
    /**
     * Unlike Glide's, this has no throwIfRecycled or setRecycled, so nothing checks recycle state.
     */
    public static final class DefaultStateVerifier extends StateVerifier {
    }
}
