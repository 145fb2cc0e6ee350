/*
 * Runs a whole player session against a TV in a separate process. A local HTTP server offers a
 * 30000-byte clip, and DeviceRegistry's listener passes each discovered player through a queue to
 * the test thread. The test drives the player, checks each state and the statuses that two
 * listeners receive, then stops the TV and expects the next call to fail. Every player call
 * returns a future that is waited on with a timeout, so a stuck step fails instead of hanging. The
 * finally block stops the TV, the web server, the registry and the platform whether or not the
 * steps passed.
 */
package player.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.PlayerDevice;
import media.DeviceStatus;
import platformcore.AppPlatform;
import tv.TvProcess;

/**
 * Inside PlayerDeviceTest's namespace: the TV stand-in runs as a process of its own; DeviceRegistry's listener is
 * told of it, and its adapter has it fetch a clip this test serves on 127.0.0.1, play, pause and seek, reading the
 * status and position back and hearing the status it sends; once the TV is gone a call fails with the adapter's
 * error.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScenario {
    @Test
    public void theTvIsFoundDrivenAndFailsOnceStopped() throws Exception {
        final byte[] clip = new byte[30000];
        // Port 0 lets the system pick a free port, which is read back when the clip URL is built.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/clip.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // The content length is the clip length, which the TV's output line is checked against
            // below.
            exchange.sendResponseHeaders(200, clip.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(clip);
            }
        });
        web.start();
        final BlockingQueue<PlayerDevice> found = new LinkedBlockingQueue<PlayerDevice>();
        TvProcess tv = TvProcess.start("Test TV");
        try {
            DeviceRegistry.start(RuntimeEnvironment.getApplication(), new DeviceRegistry.Listener() {
                @Override
                public void playerDiscovered(PlayerDevice device) {
                    found.add(device);
                }

                @Override
                public void playerLost(PlayerDevice device) {
                }
            });
            // Waits up to 120 s for the listener to report a player.
            PlayerDevice player = found.poll(120, TimeUnit.SECONDS);
            assertEquals("Test TV", player.getName());

            final List<Integer> heard = new CopyOnWriteArrayList<Integer>();
            // The listener is registered before the URL is set, so the status that follows loading
            // is among those heard.
            player.addStatusListener((DeviceStatus status, long time) -> heard.add(status.code)).get(30, TimeUnit.SECONDS);
            // A second listener on the registered player is told too.
            final List<Integer> heard2 = new CopyOnWriteArrayList<Integer>();
            player.addStatusListener((DeviceStatus status, long time) -> heard2.add(status.code)).get(30, TimeUnit.SECONDS);
            player.setUrl("http://127.0.0.1:" + web.getAddress().getPort() + "/clip.mp4", "clip").get(30, TimeUnit.SECONDS);
            // The TV reports the byte count and content type it fetched; 30000 and video/mp4 match
            // what the handler sent.
            assertTrue(tv.output(), tv.await("TV fetched 30000 bytes, video/mp4", 5000));
            player.play().get(30, TimeUnit.SECONDS);
            // After play the status code reads 4; after pause, below, it reads 5.
            assertEquals(4, player.getStatus().get(30, TimeUnit.SECONDS).code);
            player.pause().get(30, TimeUnit.SECONDS);
            assertEquals(5, player.getStatus().get(30, TimeUnit.SECONDS).code);
            player.seek(1500).get(30, TimeUnit.SECONDS);
            assertEquals(1500L, (long) player.getPosition().get(30, TimeUnit.SECONDS));
            // Notifications arrive independently of the calls, so this waits up to 10 s for the
            // second listener to hear the pause (5).
            long end = System.currentTimeMillis() + 10000;
            while (!heard2.contains(5) && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            // Each listener hears exactly three statuses, in order, each once.
            assertEquals("statuses heard", "[3, 4, 5]", heard.toString());
            assertEquals("statuses the second listener heard", "[3, 4, 5]", heard2.toString());

            tv.stop();
            try {
                player.play().get(60, TimeUnit.SECONDS);
                fail("played on a stopped TV");
            } catch (ExecutionException e) {
                // The failure comes back as the future's cause: an IOException carrying the
                // adapter's message.
                assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IOException);
                assertEquals("Cannot play media device", e.getCause().getMessage());
            }
        } finally {
            tv.stop();
            web.stop(0);
            DeviceRegistry.stop();
            AppPlatform.stop();
        }
    }
}
