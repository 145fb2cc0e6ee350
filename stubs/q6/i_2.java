// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package q6;

/** PersistedEvent */
public abstract class i_2 {
    public abstract j6.h_2 a();

    public abstract long b();

    public abstract j6.s_2 c();
}
