// Compile-only stand-in for firebase-crashlytics internals (not in the build) as an R8-merged case of
// the app's lambda holder com.applovin.exoplayer2.a.p_2 names them. No job runs them.
package analytics;

import java.util.List;

import breadcrumbs.BreadcrumbHandler;
import events.BlockingAnalyticsEventLogger;
import events.BreadcrumbAnalyticsEventReceiver;

public class AnalyticsDeferredProxy {
    public List<BreadcrumbHandler> breadcrumbHandlerList;
    public BreadcrumbAnalyticsEventReceiver breadcrumbSource;
    public BlockingAnalyticsEventLogger analyticsEventLogger;
}
