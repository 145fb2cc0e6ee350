/*
 * Implements MediaPlayer2 as a blocking Thrift client: every method encodes its name and arguments
 * through send, then waits in receive for the matching reply and unpacks field 0 or throws the
 * PlayerException from field 1. The two share sequenceId, which send bumps and receive compares,
 * so a reply can only be matched to the most recent call.
 */
package remote.player;

import app.routing.DeviceCallback;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * Blocking client of MediaPlayer2: each call writes one request, flushes it, then reads its one
 * reply on the same connection, so calls must not overlap.
 */
public final class MediaPlayerClient extends TServiceClient implements MediaPlayer2 {
    public TProtocol inputProtocol;
    public TProtocol outputProtocol;
    /** Pre-incremented for each call; the reply must echo it. */
    public int sequenceId;

    public MediaPlayerClient(TProtocol inputProtocol, TProtocol outputProtocol) {
        super(inputProtocol, outputProtocol);
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }

    /**
     * Both create and the one-protocol getClient use a single protocol for reading and writing.
     */
    public static final class MediaPlayerClientFactory implements TServiceClientFactory<MediaPlayerClient>, rpc.ServiceClientFactory<Object> {
        @Override
        public MediaPlayerClient create(TProtocol protocol) {
            return getClient(protocol);
        }

        @Override
        public MediaPlayerClient getClient(TProtocol protocol) {
            return new MediaPlayerClient(protocol, protocol);
        }

        @Override
        public MediaPlayerClient getClient(TProtocol input, TProtocol output) {
            return new MediaPlayerClient(input, output);
        }
    }

    /** Reads a result's field 0. */
    private interface ResultReader {
        /**
         * Called only when field 0 has the expected type, positioned at that field's value; it has
         * to consume exactly that value before readFieldEnd.
         */
        Object read(TProtocol in) throws TException;
    }

    @Override
    public long getDuration() throws PlayerException, TException {
        send("getDuration", MediaPlayerArgs.NONE);
        // The unboxing cannot meet null, because receive throws MISSING_RESULT when no i64 (type
        // 10) field 0 arrived.
        return (Long) receive("getDuration", (byte) 10, TProtocol::readI64);
    }

    @Override
    public long getPosition() throws PlayerException, TException {
        send("getPosition", MediaPlayerArgs.NONE);
        return (Long) receive("getPosition", (byte) 10, TProtocol::readI64);
    }

    @Override
    public RemoteMediaInfo getMediaInfo() throws PlayerException, TException {
        send("getMediaInfo", MediaPlayerArgs.NONE);
        // Type 12: the result is a struct, read into a fresh RemoteMediaInfo.
        return (RemoteMediaInfo) receive("getMediaInfo", (byte) 12, in -> {
            RemoteMediaInfo info = new RemoteMediaInfo();
            info.read(in);
            return info;
        });
    }

    @Override
    public PlayerStatus getStatus() throws PlayerException, TException {
        send("getStatus", MediaPlayerArgs.NONE);
        return (PlayerStatus) receive("getStatus", (byte) 12, in -> {
            PlayerStatus status = new PlayerStatus();
            status.read(in);
            return status;
        });
    }

    @Override
    public void pause() throws PlayerException, TException {
        send("pause", MediaPlayerArgs.NONE);
        // Void calls pass a null reader, so any field 0 is skipped and only a PlayerException in
        // field 1 matters.
        receive("pause", (byte) 0, null);
    }

    @Override
    public void play() throws PlayerException, TException {
        send("play", MediaPlayerArgs.NONE);
        receive("play", (byte) 0, null);
    }

    @Override
    public void stop() throws PlayerException, TException {
        send("stop", MediaPlayerArgs.NONE);
        receive("stop", (byte) 0, null);
    }

    @Override
    public void seek(RemoteSeekMode mode, long position) throws PlayerException, TException {
        // Argument order has to match SEEK's field order, since send pairs values[i] with
        // fields[i].
        send("seek", MediaPlayerArgs.SEEK, mode, position);
        receive("seek", (byte) 0, null);
    }

    @Override
    public void setMediaSource(String source, String title, String info, boolean enabled, boolean secure)
            throws PlayerException, TException {
        send("setMediaSource", MediaPlayerArgs.SET_MEDIA_SOURCE, source, title, info, enabled, secure);
        receive("setMediaSource", (byte) 0, null);
    }

    @Override
    public void addStatusCallback(DeviceCallback callback) throws PlayerException, TException {
        // A null callback is left out of the request, so the processor receives null for it.
        send("addStatusCallback", MediaPlayerArgs.CALLBACK, callback);
        receive("addStatusCallback", (byte) 0, null);
    }

    @Override
    public void removeStatusCallback(DeviceCallback callback) throws PlayerException, TException {
        send("removeStatusCallback", MediaPlayerArgs.CALLBACK, callback);
        receive("removeStatusCallback", (byte) 0, null);
    }

    /** Writes the call (message type 1) with its arguments, null ones left out, and flushes it. */
    private void send(String method, TField[] fields, Object... values) throws TException {
        // The id is incremented before use, so the first call on a new client carries 1.
        outputProtocol.writeMessageBegin(new TMessage(method, (byte) 1, ++sequenceId));
        outputProtocol.writeStructBegin(MediaPlayerArgs.ARGS_DESC);
        for (int i = 0; i < fields.length; i++) {
            MediaPlayerArgs.write(outputProtocol, fields[i], values[i]);
        }
        // writeFieldStop ends the argument struct; without it the processor's read loop would not
        // find its stop marker.
        outputProtocol.writeFieldStop();
        outputProtocol.writeStructEnd();
        outputProtocol.writeMessageEnd();
        // The flush has to come before receive, as the reply can only be produced once the whole
        // request reaches the player.
        outputProtocol.getTransport().flush();
    }

    /**
     * Reads the reply. An exception reply (type 3) is thrown as TApplicationException, a
     * PlayerException in field 1 is thrown as it is, and a call with a result (reader not null)
     * whose field 0 is missing fails with MISSING_RESULT.
     */
    private Object receive(String method, byte type, ResultReader reader) throws TException {
        TMessage msg = inputProtocol.readMessageBegin();
        // Exception replies are handled before the sequence check, so a TApplicationException is
        // thrown even when its id does not match.
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        }
        // Comparing with the current sequenceId assumes one outstanding call; a reply carrying any
        // other id fails with BAD_SEQUENCE_ID before its body is read.
        if (msg.seqid != sequenceId) {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
                    method + " failed: out of sequence response");
        }
        Object success = null;
        PlayerException error = null;
        inputProtocol.readStructBegin();
        while (true) {
            TField field = inputProtocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // A field 0 of the wrong type, or any field 0 on a void call, falls through to skip.
            if (field.id == 0 && reader != null && field.type == type) {
                success = reader.read(inputProtocol);
            } else if (field.id == 1 && field.type == 12) {
                error = new PlayerException();
                error.read(inputProtocol);
            } else {
                TProtocolUtil.skip(inputProtocol, field.type);
            }
            inputProtocol.readFieldEnd();
        }
        inputProtocol.readStructEnd();
        inputProtocol.readMessageEnd();
        // A PlayerException is thrown even if a result field also arrived.
        if (error != null) {
            throw error;
        }
        if (reader != null && success == null) {
            throw new TApplicationException(TApplicationException.MISSING_RESULT, method + " failed: unknown result");
        }
        return success;
    }
}
