package player.device;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.routing.Device;

public class PlayerDeviceAdapterTest {
    /** An idle adapter keeps no worker thread, so a discarded one can be collected (keep-alive shortened here). */
    @Test
    public void theWorkerThreadEndsWhenIdle() throws Exception {
        PlayerDeviceAdapter adapter = new PlayerDeviceAdapter(new Device());
        // A 1 ms keep-alive lets the idle worker end within the 5 s wait below.
        adapter.executor.setKeepAliveTime(1, TimeUnit.MILLISECONDS);
        // One task makes the pool start a thread, and get() waits until the task has run.
        adapter.executor.submit(() -> null).get();
        long end = System.currentTimeMillis() + 5000;
        while (adapter.executor.getPoolSize() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("worker threads", 0, adapter.executor.getPoolSize());
    }
}
