// Compile-only stand-in for firebase-crashlytics internals (not in the build) as an R8-merged case of
// the app's lambda holder com.applovin.exoplayer2.a.p_2 names them. No job runs them.
package events;

import connector.AnalyticsConnector;

public class CrashlyticsOriginAnalyticsEventLogger {
    public CrashlyticsOriginAnalyticsEventLogger(AnalyticsConnector connector) {
    }
}
