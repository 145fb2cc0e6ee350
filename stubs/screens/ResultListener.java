// Compile-only stand-in for PermissionX internals (InvisibleFragment and its result listener,
// R8-renamed): what an R8-merged case of the app's lambda holder p_2 names. No job runs it.
package screens;

public class ResultListener {
    public ResultListener(PermissionFragment fragment) {
    }
}
