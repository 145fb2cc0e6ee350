package player.device;

import org.junit.Rule;
import org.junit.Test;

import platformcore.NetNs;

/**
 * The remote player against the TV stand-in, in a network namespace this run makes (lo only): see PlayerScenario,
 * which runs inside it.
 */
public class PlayerDeviceTest {
    @Rule
    public final NetNs netns = new NetNs();

    @Test
    public void theTvIsFoundDrivenAndFailsOnceStopped() throws Exception {
        // Runs PlayerScenario by class name inside the namespace, with 400 as runTest's limit.
        netns.runTest("player.device.PlayerScenario", 400);
    }
}
