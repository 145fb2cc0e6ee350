// Compile-only stand-in for an LG Cast internal of Connect SDK (not served): the type that a lambda
// holder of the app implements. No job runs it.
package com.connectsdk.service.webos.lgcast.common.connection;

import org.json.JSONObject;

public interface LGCastCommandListener {
    void onReceive(JSONObject command);
}
