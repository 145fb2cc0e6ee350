// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package g6;

/** Priority */
public enum d_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
