// Compile-only stand-in for PermissionX internals (PermissionBuilder and DefaultDialog are final and keep
// these members private; the dialog listeners are its lambdas) as the orphan copy
// app.workmanager.migration.PermissionRequestRegistry names them. No job runs it.
package fb;

import android.view.View;

import com.permissionx.guolindev.request.ChainTask;

/** The negative button's listener of the permission dialog. */
public class s_2 implements View.OnClickListener {
    public s_2(eb.a_2 dialog, ChainTask chainTask) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("PermissionX internal");
    }
}
