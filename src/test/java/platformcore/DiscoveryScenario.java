package platformcore;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Side B of PlatformDiscoveryTest (run inside its network namespace): side A (AnnouncerSide, a JVM of its own)
 * registers a service and announces it; this platform's registrar listener is told it was added, and removed once
 * A withdraws it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryScenario {
    @Test
    public void theOtherSidesServiceIsAddedThenRemoved() throws Exception {
        File dir = Files.createTempDirectory("platform-sides").toFile();
        List<String> command = NetNs.java("platformcore.AnnouncerSide", "sides.dir=" + dir);
        // Side A's output goes to a file that the failure messages include, so a failure shows
        // what side A did.
        Process announcer = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, "announcer.log")).start();
        RegistrarListenerHost listener = new RegistrarListenerHost();
        try {
            PlatformCoreManager platform = AppPlatform.start(RuntimeEnvironment.getApplication());
            platform.getRegistrar().addRegistrarListener(listener.host());
            awaitMdns();
            AppPlatform.search(AnnouncerSide.SID);
            assertTrue("not added: " + listener.events + "\n" + log(dir), listener.await("added " + AnnouncerSide.SID, 120000));
            // This file tells side A to withdraw the service.
            new File(dir, "withdraw").createNewFile();
            assertTrue("not removed: " + listener.events + "\n" + log(dir), listener.await("removed " + AnnouncerSide.SID, 90000));
        } finally {
            // Written even on failure, so side A stops now instead of waiting out its own 200 s
            // poll.
            new File(dir, "done").createNewFile();
            announcer.waitFor();
            listener.server.stop();
            AppPlatform.stop();
        }
    }

    /** The explorer's tasks run in no set order: wait until mDNS runs. */
    static void awaitMdns() throws InterruptedException {
        app.mdns.JmdnsExplorer mdns = (app.mdns.JmdnsExplorer) PlatformCoreManager.getInstance().deviceConfigs.get("mdns");
        long end = System.currentTimeMillis() + 20000;
        // Returns after 20 s even if mDNS is still off; the later waits then fail with the events
        // seen.
        while (!mdns.getManager().enabled && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    static String log(File dir) throws Exception {
        File log = new File(dir, "announcer.log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
    }
}
