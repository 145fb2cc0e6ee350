package platformcore;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Run by PlatformDiscoveryTest inside its network namespace: a platform started, stopped and started and stopped
 * again leaves no thread of the second run behind.
 */
@RunWith(RobolectricTestRunner.class)
public class RestartScenario {
    @Test
    public void secondStartAndStopLeaveNoThread() throws Exception {
        AppPlatform.start(RuntimeEnvironment.getApplication());
        DiscoveryScenario.awaitMdns();
        AppPlatform.stop();
        awaitMdnsStopped();
        // With a null baseline, settled waits 3 s once and returns the threads then alive. Threads
        // still running from the first run are tolerated below.
        Set<Thread> afterFirst = settled(null);
        AppPlatform.start(RuntimeEnvironment.getApplication());
        DiscoveryScenario.awaitMdns();
        // Only the second run searches, so any thread a search starts must also end before the
        // check.
        AppPlatform.search(AnnouncerSide.SID);
        AppPlatform.stop();
        awaitMdnsStopped();
        Set<Thread> left = settled(afterFirst);
        // Only threads that were not alive after the first stop count as left behind.
        left.removeAll(afterFirst);
        assertTrue("left behind: " + left, left.isEmpty());
    }

    /** The explorer's tasks run in no set order: wait until mDNS has stopped. */
    static void awaitMdnsStopped() throws InterruptedException {
        app.mdns.JmdnsExplorer mdns = (app.mdns.JmdnsExplorer) PlatformCoreManager.getInstance().deviceConfigs.get("mdns");
        long end = System.currentTimeMillis() + 20000;
        // A 20 s time-out does not fail the test; it only stops the wait.
        while (mdns.getManager().enabled && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /**
     * The live threads once those not in the baseline have ended, or after 75 s (idle pool threads end 60 s after
     * their last task).
     */
    static Set<Thread> settled(Set<Thread> baseline) throws InterruptedException {
        long end = System.currentTimeMillis() + 75000;
        while (true) {
            Set<Thread> live = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
            Set<Thread> extra = new HashSet<Thread>(live);
            if (baseline != null) {
                extra.removeAll(baseline);
            }
            // Once 75 s have passed, the live threads are returned with any extras in them, so the
            // assertion names them.
            if ((baseline != null && extra.isEmpty()) || System.currentTimeMillis() > end) {
                return live;
            }
            // A null baseline makes the loop run once: 3 s, then a fresh snapshot. With a
            // baseline, it checks again every 200 ms.
            Thread.sleep(baseline == null ? 3000 : 200);
            if (baseline == null) {
                return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
            }
        }
    }
}
