// Compile-only stand-in for PermissionX internals (PermissionBuilder and DefaultDialog are final and keep
// these members private; the dialog listeners are its lambdas) as the orphan copy
// app.workmanager.migration.PermissionRequestRegistry names them. No job runs it.
package fb;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

/** PermissionBuilder: activity, light and dark colour, current dialog, whether a dialog was shown. */
public class u_2 {
    public int c;
    public int d;
    public Dialog f;
    public boolean i;

    public FragmentActivity a() {
        throw new UnsupportedOperationException("PermissionX internal");
    }
}
