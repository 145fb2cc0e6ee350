// Compile-only stand-in for the LG Cast connection manager of Connect SDK (not served): the
// member that a lambda holder of the app (app.tasks.IntentRunnable) names. No job runs it.
package com.connectsdk.service.webos.lgcast.common.connection;

public class ConnectionManager {
    public static void runQueuedTask(ConnectionManager manager) {
        throw new UnsupportedOperationException("LG Cast connection is not part of this build");
    }
}
