// Compile-only stand-in for the LG Cast connection manager of Connect SDK (not served): the
// members that lambda holders of the app (app.tasks) name. No job runs it.
package com.connectsdk.service.webos.lgcast.common.connection;

public class ConnectionManager {
    public static void runQueuedTask(ConnectionManager manager) {
        throw new UnsupportedOperationException("LG Cast connection is not part of this build");
    }

    public static void runScheduledTask(ConnectionManager manager) {
        throw new UnsupportedOperationException("LG Cast connection is not part of this build");
    }

    public static void q(ConnectionManager manager, org.json.JSONObject command) {
        throw new UnsupportedOperationException("LG Cast connection is not part of this build");
    }

    public static void m(ConnectionManager manager) {
        throw new UnsupportedOperationException("LG Cast connection is not part of this build");
    }
}
