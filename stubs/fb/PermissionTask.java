// Compile-only stand-in for PermissionX internals (InvisibleFragment, ChainTask, PermissionBuilder):
// the served classes keep these members private, and only an R8-merged case of the app's callback
// class (SwitchingCallbacks.onActivityResult) names them. No job runs it.
package fb;

import java.util.List;

public interface PermissionTask {
    void request(List<String> permissions);
}
