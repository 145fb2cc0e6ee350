/*
 * Sends each call of the remote player interface and the status callback through a generated
 * client, a binary protocol and a processor wired back to back in memory. It checks what the
 * handler receives and what the client gets back. One handler records every call it serves and
 * returns fixed values, except play, which throws a PlayerException. The tests cover normal
 * replies, a declared exception crossing the wire, a reply with no result, a call to the wrong
 * processor and a status notification with a null state.
 */
package remote.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.routing.Device;
import app.routing.DeviceCallback;
import app.routing.RpcRoundTripTest.Loopback;
import app.routing.ServiceInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.junit.Test;

/** The remote player service and its status callback, through their clients and processors, in memory. */
public class MediaPlayerRoundTripTest {

    /** Records each call as "name args"; refuses play with a PlayerException. */
    static class Player implements MediaPlayer2 {
        /**
         * Holds the calls in the order they were served, each as its name followed by its
         * arguments, separated by spaces.
         */
        final List<String> calls = new ArrayList<>();
        DeviceCallback callback;

        @Override public long getDuration() { calls.add("getDuration"); return 90_000L; }
        @Override public long getPosition() { calls.add("getPosition"); return 1_234_567_890_123L; }
        @Override public RemoteMediaInfo getMediaInfo() { calls.add("getMediaInfo"); return new RemoteMediaInfo("Clip", "http://127.0.0.1/clip"); }
        @Override public PlayerStatus getStatus() { calls.add("getStatus"); return new PlayerStatus(StatusField.FIELD_5, PlaybackState.VALUE_3); }
        @Override public void pause() { calls.add("pause"); }
        /**
         * Throws before recording, so play never appears in calls.
         */
        @Override public void play() throws PlayerException { throw new PlayerException(ErrorKind.ILLEGAL_STATE, "no media source"); }
        @Override public void stop() { calls.add("stop"); }
        @Override public void seek(RemoteSeekMode mode, long position) { calls.add("seek " + mode + " " + position); }
        @Override public void setMediaSource(String source, String title, String info, boolean enabled, boolean secure) {
            calls.add("setMediaSource " + source + " " + title + " " + info + " " + enabled + " " + secure);
        }
        @Override public void addStatusCallback(DeviceCallback callback) { calls.add("addStatusCallback"); this.callback = callback; }
        /**
         * Also stores its argument, so callback holds the last one seen by either method.
         */
        @Override public void removeStatusCallback(DeviceCallback callback) { calls.add("removeStatusCallback"); this.callback = callback; }
    }

    /**
     * Connects a client to the given processor through a Loopback, so each request is handled and
     * answered without a network.
     */
    static MediaPlayerClient client(TProcessor processor) {
        TBinaryProtocol protocol = new TBinaryProtocol(new Loopback(processor));
        return new MediaPlayerClient.MediaPlayerClientFactory().getClient(protocol);
    }

    @Test
    public void everyPlayerCallReachesTheHandlerAndAnswers() throws Exception {
        Player player = new Player();
        MediaPlayerClient client = client(new MediaPlayerProcessor<>(player));
        Device device = new Device();
        device.uuid = "phone-1";
        DeviceCallback callback = new DeviceCallback(new ServiceInfo("status.cb", 0, (short) 1), device);

        // The JSON info string and both booleans must arrive unchanged, as the calls list checks
        // at the end.
        client.setMediaSource("http://127.0.0.1:8899/a.mp4", "A", "{\"Uuid\":\"phone-1\"}", true, false);
        client.pause();
        client.stop();
        // A negative offset checks that the sign survives.
        client.seek(RemoteSeekMode.Relative, -5_000L);
        client.addStatusCallback(callback);
        // Compared with equals, because the handler holds the value read back from the protocol.
        assertEquals(callback, player.callback);
        client.removeStatusCallback(callback);
        assertEquals(90_000L, client.getDuration());
        // 1_234_567_890_123 is above the int range, so this checks that the full 64-bit value
        // comes through.
        assertEquals(1_234_567_890_123L, client.getPosition());
        RemoteMediaInfo info = client.getMediaInfo();
        assertEquals("Clip", info.name);
        assertEquals("http://127.0.0.1/clip", info.id);
        PlayerStatus status = client.getStatus();
        // Enum constants come back as the same instances, hence assertSame.
        assertSame(StatusField.FIELD_5, status.field);
        assertSame(PlaybackState.VALUE_3, status.state);
        // Both field and state were set here and both flags are true; in the notification test,
        // with state null, the second flag is false.
        assertArrayEquals(new boolean[] {true, true}, status.flags);
        // play is absent because it throws before recording, and the getters come last because
        // they were called last.
        assertEquals(Arrays.asList(
                "setMediaSource http://127.0.0.1:8899/a.mp4 A {\"Uuid\":\"phone-1\"} true false",
                "pause", "stop", "seek Relative -5000", "addStatusCallback", "removeStatusCallback",
                "getDuration", "getPosition", "getMediaInfo", "getStatus"), player.calls);
    }

    @Test
    public void playerErrorsAndMissingResultsFailOnTheClient() throws Exception {
        MediaPlayerClient client = client(new MediaPlayerProcessor<>(new Player()));
        try {
            client.play();
            fail("the player's refusal must reach the caller");
        } catch (PlayerException e) {
            // The exception's kind and message are carried across unchanged.
            assertSame(ErrorKind.ILLEGAL_STATE, e.kind);
            assertEquals("no media source", e.message);
        }
        // The connection stays usable after an error reply.
        client.pause();

        // A handler that returns null from getStatus produces a reply without a result, which the
        // client reports as MISSING_RESULT.
        MediaPlayerClient empty = client(new MediaPlayerProcessor<>(new Player() {
            @Override public PlayerStatus getStatus() { return null; }
        }));
        try {
            empty.getStatus();
            fail("a reply without a result must fail");
        } catch (TApplicationException e) {
            assertEquals(TApplicationException.MISSING_RESULT, e.getType());
        }
        // A player call sent to the status callback's processor is refused by name.
        MediaPlayerClient wrong = client(new StatusProcessor<>((uuid, status, time) -> { }));
        try {
            wrong.getPosition();
            fail("an unknown method must fail");
        } catch (TApplicationException e) {
            assertEquals(TApplicationException.UNKNOWN_METHOD, e.getType());
        }
    }

    @Test
    public void statusNotificationReachesTheHandler() throws Exception {
        // A lambda cannot assign locals, so it writes its three arguments into this array.
        Object[] got = new Object[3];
        TBinaryProtocol protocol = new TBinaryProtocol(new Loopback(new StatusProcessor<>((uuid, status, time) -> {
            got[0] = uuid;
            got[1] = status;
            got[2] = time;
        })));
        // The state is passed as null and the time is above the int range; both are checked after
        // the call returns.
        new StatusCallbackClient.Factory().getClient(protocol).notifyStatus("tv-1",
                new PlayerStatus(StatusField.FIELD_4, null), 1_700_000_000_000L);
        assertEquals("tv-1", got[0]);
        PlayerStatus status = (PlayerStatus) got[1];
        assertSame(StatusField.FIELD_4, status.field);
        assertNull(status.state);
        assertArrayEquals(new boolean[] {true, false}, status.flags);
        assertEquals(1_700_000_000_000L, got[2]);
    }
}
