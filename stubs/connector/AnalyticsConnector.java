// Compile-only stand-in for firebase-crashlytics internals (not in the build) as an R8-merged case of
// the app's lambda holder com.applovin.exoplayer2.a.p_2 names them. No job runs them.
package connector;

/** The analytics connector as Crashlytics registers with it. */
public interface AnalyticsConnector {
    AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener);

    interface AnalyticsConnectorListener {
    }
}
