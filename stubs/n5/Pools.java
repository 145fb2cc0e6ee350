// Compile-only stand-in for Glide internals that the served library keeps private (not subclassable
// or not visible) as the orphan copies in app.imagecache, app.transform and filedata name them. No job runs them.
package n5;

/** FactoryPools: a thread-safe pool that makes a new object when it is empty. */
public final class Pools {
    private Pools() {
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Pool<T> extends androidx.core.util.Pools.Pool<T> {
    }

    /**
     * Unlike Glide's FactoryPools, acquire and release never mark the object's verifier recycled.
     */
    public static <T extends Poolable> Pool<T> create(int size, Factory<T> factory) {
        androidx.core.util.Pools.SynchronizedPool<T> pool = new androidx.core.util.Pools.SynchronizedPool<>(size);
        return new Pool<T>() {
            @Override
            public T acquire() {
                T instance = pool.acquire();
                return instance != null ? instance : factory.create();
            }

            @Override
            public boolean release(T instance) {
                return pool.release(instance);
            }
        };
    }
}
