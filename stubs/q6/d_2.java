// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package q6;

/** a scheduler piece whose critical section a lambda holder runs */
public class d_2 {
    public Object z() {
        throw new UnsupportedOperationException("datatransport is not started in this build");
    }
}
