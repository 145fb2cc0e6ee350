// Compile-only stand-in for firebase-components' Deferred as an R8-merged case of the app's lambda holder
// com.applovin.exoplayer2.a.p_2 implements its handler (with the Provider named in the same stripped
// package, inject.Provider). No job runs it.
package inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
