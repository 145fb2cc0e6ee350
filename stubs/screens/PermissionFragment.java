// Compile-only stand-in for PermissionX internals (InvisibleFragment and its result listener,
// R8-renamed): what an R8-merged case of the app's lambda holder f0_2 names. No job runs it.
package screens;

public class PermissionFragment {
    public static int DEFAULT_STATE;

    public void dispatch(Object listener) {
        throw new UnsupportedOperationException("PermissionX internal");
    }
}
