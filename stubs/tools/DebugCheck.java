// Stand-in for the maker's debug-device check (not served): true while a debugger is attached.
package tools;

import android.os.Debug;

public final class DebugCheck {
    private DebugCheck() {
    }

    public static boolean check() {
        return Debug.isDebuggerConnected();
    }
}
