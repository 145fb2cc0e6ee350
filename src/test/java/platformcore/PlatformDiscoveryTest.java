package platformcore;

import org.junit.Rule;
import org.junit.Test;

/**
 * The platform over mDNS, two sides in one network namespace (lo only): see DiscoveryScenario and RestartScenario,
 * which run inside it.
 */
public class PlatformDiscoveryTest {
    @Rule
    public final NetNs netns = new NetNs();

    @Test
    public void aServiceRegisteredOnOneSideIsAddedAndRemovedOnTheOther() throws Exception {
        // Timeout in seconds for the whole scenario JVM, above the scenario's own 120 s and 90 s
        // waits combined.
        netns.runTest("platformcore.DiscoveryScenario", 240);
    }

    @Test
    public void startStopStartLeavesNoThreadBehind() throws Exception {
        netns.runTest("platformcore.RestartScenario", 240);
    }
}
