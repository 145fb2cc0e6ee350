// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package g6;

/** Encoding */
public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
