package fb;

import com.permissionx.guolindev.request.ChainTask;

/** PermissionX's ChainTask under the name the permission dialog code (PermissionRequestRegistry) uses. */
public interface b_2 extends ChainTask {
}
