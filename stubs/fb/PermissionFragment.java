// Compile-only stand-in for PermissionX internals (InvisibleFragment, ChainTask, PermissionBuilder):
// the served classes keep these members private, and only an R8-merged case of the app's callback
// class (SwitchingCallbacks.onActivityResult) names them. No job runs it.
package fb;

public class PermissionFragment {
    public static int requestState;
    public PermissionTask task;
    public PermissionBuilder pb;

    public boolean isReady() {
        return false;
    }
}
