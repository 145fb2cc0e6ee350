// Compile-only stand-in for PermissionX internals (PermissionBuilder and DefaultDialog are final and keep
// these members private; the dialog listeners are its lambdas) as the orphan copy
// app.workmanager.migration.PermissionRequestRegistry names them. No job runs it.
package eb;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** DefaultDialog: the permissions to request (n), its binding (y, permissions layout d), negative (a) and positive (b) button. */
public class a_2 extends Dialog {
    public List<String> n;
    public Binding y;

    public a_2(Context context, List<String> permissions, String message, int lightColor, int darkColor) {
        super(context);
    }

    public View a() {
        throw new UnsupportedOperationException("PermissionX internal");
    }

    public View b() {
        throw new UnsupportedOperationException("PermissionX internal");
    }

    public static class Binding {
        public ViewGroup d;
    }
}
