// Compile-only stand-in for PermissionX internals (InvisibleFragment and its result action, R8-renamed):
// what an R8-merged case of the app's lambda holder q0_2 names. No job runs it.
package ui;

public class PermissionScreen {
    public static int REQUEST_CODE;

    public void dispatch(Object action) {
        throw new UnsupportedOperationException("PermissionX internal");
    }
}
