package platformcore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routing.ServiceInfo;
import discovery.RegistrarService;

/**
 * Side A of DiscoveryScenario: registers a service with its platform's registrar (which announces it), withdraws
 * it when the other side asks ("withdraw" file), and stops when it is done ("done" file).
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncerSide {
    static final String SID = "test.echo";

    @Test
    public void announcesThenWithdraws() throws Exception {
        File dir = new File(System.getProperty("sides.dir"));
        RegistrarService registrar = AppPlatform.start(RuntimeEnvironment.getApplication()).getRegistrar();
        // Register only once mDNS is running, so that the service is announced over it.
        DiscoveryScenario.awaitMdns();
        ServiceInfo service = new ServiceInfo(SID, 0, (short) 1);
        try {
            registrar.registerService(service, new ArrayList<String>(Arrays.asList("inet")));
            waitFor(new File(dir, "withdraw"));
            registrar.deregisterService(service);
            waitFor(new File(dir, "done"));
        } finally {
            AppPlatform.stop();
        }
    }

    /**
     * Polls every 100 ms for up to 200 s and returns on timeout too, without failing, so this side
     * still stops.
     */
    static void waitFor(File file) throws InterruptedException {
        long end = System.currentTimeMillis() + 200000;
        while (!file.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }
}
