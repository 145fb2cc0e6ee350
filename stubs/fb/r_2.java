// Compile-only stand-in for PermissionX internals (PermissionBuilder and DefaultDialog are final and keep
// these members private; the dialog listeners are its lambdas) as the orphan copy
// app.workmanager.migration.PermissionRequestRegistry names them. No job runs it.
package fb;

import android.view.View;

import com.permissionx.guolindev.request.ChainTask;

import java.util.List;

/** The positive button's listener of the permission dialog. */
public class r_2 implements View.OnClickListener {
    public r_2(eb.a_2 dialog, ChainTask chainTask, List<String> permissions, u_2 builder) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("PermissionX internal");
    }
}
