/*
 * Identifies a client by package name, pid and uid, with equality that tolerates an unknown pid.
 */
package app.session;

import androidx.core.util.ObjectsCompat;

public class ClientIdentity {
    public String packageName;
    public int pid;
    public int uid;

    public ClientIdentity(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    /**
     * Pids are compared only when both are non-negative; for example package "p", uid 10, pid -1
     * equals package "p", uid 10, pid 1234.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof app.session.ClientIdentity)) {
            return false;
        }
        app.session.ClientIdentity clientIdentity = (app.session.ClientIdentity) obj;
        int pid = this.pid;
        if (pid >= 0) {
            int otherPid = clientIdentity.pid;
            if (otherPid >= 0) {
                return android.text.TextUtils.equals(this.packageName, clientIdentity.packageName) && pid == otherPid && this.uid == clientIdentity.uid;
            }
        }
        // A negative pid on either side means the pid is unknown, so only package and uid are compared
        return android.text.TextUtils.equals(this.packageName, clientIdentity.packageName) && this.uid == clientIdentity.uid;
    }

    /**
     * Pid is left out, so objects that equals treats as equal despite differing pids still hash
     * alike.
     */
    @Override
    public final int hashCode() {
        return ObjectsCompat.hash(this.packageName, this.uid);
    }
}
