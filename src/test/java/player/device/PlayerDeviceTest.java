package player.device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import platformcore.NetNs;

/**
 * The remote player against the TV stand-in, in a network namespace this run makes (lo only): see PlayerScenario,
 * which runs inside it.
 */
public class PlayerDeviceTest {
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
    public void theTvIsFoundDrivenAndFailsOnceStopped() throws Exception {
        netns.runTest("player.device.PlayerScenario", 400);
    }
}
