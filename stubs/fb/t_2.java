// Compile-only stand-in for PermissionX internals (PermissionBuilder and DefaultDialog are final and keep
// these members private; the dialog listeners are its lambdas) as the orphan copy
// app.workmanager.migration.PermissionRequestRegistry names them. No job runs it.
package fb;

import android.content.DialogInterface;

/** The permission dialog's dismiss listener. */
public class t_2 implements DialogInterface.OnDismissListener {
    public t_2(u_2 builder) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        throw new UnsupportedOperationException("PermissionX internal");
    }
}
