/*
 * Wraps a ClientIdentity chosen by API level and delegates equals and hashCode to it.
 */
package app.session;

public final class RemoteUserInfo {
    public app.session.ClientIdentity impl;

    public RemoteUserInfo(@androidx.annotation.NonNull String packageName, int pid, int uid) {
        // API 28 and later use the RemoteUserInfoV28 subclass; earlier levels use ClientIdentity
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            this.impl = new app.session.RemoteUserInfoV28(packageName, pid, uid);
        } else {
            this.impl = new app.session.ClientIdentity(packageName, pid, uid);
        }
    }

    @Override
    public final boolean equals(@androidx.annotation.Nullable java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof app.session.RemoteUserInfo)) {
            return false;
        }
        // Because ClientIdentity.equals tests instanceof ClientIdentity, wrappers holding either
        // implementation can compare equal.
        return this.impl.equals(((app.session.RemoteUserInfo) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @androidx.annotation.RequiresApi(28)
    public RemoteUserInfo(android.media.session.MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        this.impl = new app.session.RemoteUserInfoV28(remoteUserInfo);
    }
}
