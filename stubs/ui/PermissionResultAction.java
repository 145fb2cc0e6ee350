// Compile-only stand-in for PermissionX internals (InvisibleFragment and its result action, R8-renamed):
// what an R8-merged case of the app's lambda holder q0_2 names. No job runs it.
package ui;

public class PermissionResultAction {
    public PermissionResultAction(PermissionScreen screen, Boolean granted) {
    }
}
