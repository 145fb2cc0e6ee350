/*
 * Dispatches incoming MediaPlayer2 calls to a handler and writes the matching reply. process reads
 * the message header, asks MediaPlayerArgs.of for the argument layout or rejects the name, decodes
 * the arguments with MediaPlayerArgs.read, calls the handler method of the same name and writes a
 * reply struct holding the return value or the declared PlayerException. Decoding errors in the
 * request become a PROTOCOL_ERROR exception reply.
 */
package remote.player;

import app.routing.DeviceCallback;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * Serves MediaPlayer2: reads one call per process, hands it to the handler and answers under the
 * call's sequence id, with the result in field 0 or the handler's PlayerException in field 1.
 */
public final class MediaPlayerProcessor<I extends MediaPlayer2> implements TProcessor {
    public MediaPlayer2 handler;

    public MediaPlayerProcessor(MediaPlayer2 handler) {
        this.handler = handler;
    }

    /**
     * Returns true once answered (an unknown method gets an UNKNOWN_METHOD exception reply), false
     * after a TProtocolException. Another exception from the handler is passed on unanswered.
     */
    @Override
    public boolean process(TProtocol in, TProtocol out) throws TException {
        TMessage msg = in.readMessageBegin();
        try {
            TField[] fields = MediaPlayerArgs.of(msg.name);
            if (fields == null) {
                // The unread argument struct is skipped so the input stays aligned for the next
                // message.
                TProtocolUtil.skip(in, (byte) 12);
                in.readMessageEnd();
                reply(out, msg, new TApplicationException(TApplicationException.UNKNOWN_METHOD,
                        "Invalid method name: '" + msg.name + "'"));
                return true;
            }
            Object[] args = MediaPlayerArgs.read(in, fields);
            in.readMessageEnd();
            // Struct is the default result field; for void methods result stays null, so write
            // leaves it out and the reply is an empty struct.
            TField resultField = MediaPlayerArgs.SUCCESS_STRUCT;
            Object result = null;
            try {
                switch (msg.name) {
                    case "getDuration":
                        result = handler.getDuration();
                        resultField = MediaPlayerArgs.SUCCESS_I64;
                        break;
                    case "getPosition":
                        result = handler.getPosition();
                        resultField = MediaPlayerArgs.SUCCESS_I64;
                        break;
                    case "getMediaInfo":
                        result = handler.getMediaInfo();
                        break;
                    case "getStatus":
                        result = handler.getStatus();
                        break;
                    case "pause":
                        handler.pause();
                        break;
                    case "play":
                        handler.play();
                        break;
                    case "stop":
                        handler.stop();
                        break;
                    case "seek":
                        // A missing mode reaches the handler as null, as does an i32 that
                        // findByValue does not know; a missing position becomes 0.
                        handler.seek(args[0] == null ? null : RemoteSeekMode.findByValue((Integer) args[0]),
                                args[1] == null ? 0L : (Long) args[1]);
                        break;
                    case "setMediaSource":
                        handler.setMediaSource((String) args[0], (String) args[1], (String) args[2],
                                Boolean.TRUE.equals(args[3]), Boolean.TRUE.equals(args[4]));
                        break;
                    case "addStatusCallback":
                        handler.addStatusCallback((DeviceCallback) args[0]);
                        break;
                    // Only removeStatusCallback can reach default, because of rejected every other
                    // unlisted name before this switch.
                    default:
                        handler.removeStatusCallback((DeviceCallback) args[0]);
                        break;
                }
            } catch (PlayerException e) {
                // PlayerException is answered in field 1; any other TException from the handler
                // propagates without a reply, except a TProtocolException, which the outer catch
                // answers.
                result = e;
                resultField = MediaPlayerArgs.ERROR;
            }
            // Type 2 marks a normal reply, and echoing msg.seqid lets the client's sequence check
            // pass.
            out.writeMessageBegin(new TMessage(msg.name, (byte) 2, msg.seqid));
            out.writeStructBegin(MediaPlayerArgs.RESULT_DESC);
            MediaPlayerArgs.write(out, resultField, result);
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeMessageEnd();
            out.getTransport().flush();
            return true;
        } catch (TProtocolException e) {
            in.readMessageEnd();
            reply(out, msg, new TApplicationException(TApplicationException.PROTOCOL_ERROR, e.getMessage()));
            return false;
        }
    }

    /** Answers with an exception reply (message type 3). */
    private static void reply(TProtocol out, TMessage msg, TApplicationException error) throws TException {
        out.writeMessageBegin(new TMessage(msg.name, (byte) 3, msg.seqid));
        error.write(out);
        out.writeMessageEnd();
        out.getTransport().flush();
    }
}
