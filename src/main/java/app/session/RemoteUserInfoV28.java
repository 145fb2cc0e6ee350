/*
 * A ClientIdentity for API 28 and later, built from package, pid and uid directly or copied from a
 * platform MediaSessionManager.RemoteUserInfo.
 */
package app.session;

public final class RemoteUserInfoV28 extends ClientIdentity {
    public RemoteUserInfoV28(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
        new android.media.session.MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public RemoteUserInfoV28(android.media.session.MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        super(remoteUserInfo.getPackageName(), remoteUserInfo.getPid(), remoteUserInfo.getUid());
    }
}
