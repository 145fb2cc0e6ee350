// Compile-only stand-in for PermissionX internals (InvisibleFragment and its result listener,
// R8-renamed): what an R8-merged case of the app's lambda holder f0_2 names. No job runs it.
package screens;

import java.util.Map;

public class PermissionsResultListener {
    public PermissionsResultListener(PermissionFragment fragment, Map results) {
    }
}
