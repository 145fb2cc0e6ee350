package platformcore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The platform over mDNS, two sides in one network namespace (lo only): see DiscoveryScenario and RestartScenario,
 * which run inside it.
 */
public class PlatformDiscoveryTest {
    private NetNs netns;

    @Before
    public void makeNamespace() throws Exception {
        netns = new NetNs();
    }

    @After
    public void deleteNamespace() throws Exception {
        netns.delete();
    }

    @Test
    public void aServiceRegisteredOnOneSideIsAddedAndRemovedOnTheOther() throws Exception {
        netns.runTest("platformcore.DiscoveryScenario", 240);
    }

    @Test
    public void startStopStartLeavesNoThreadBehind() throws Exception {
        netns.runTest("platformcore.RestartScenario", 240);
    }
}
