// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package j6;

/** TransportContext */
public abstract class s_2 {
    public abstract g6.d_2 d();

    public abstract s_2 e(g6.d_2 priority);
}
