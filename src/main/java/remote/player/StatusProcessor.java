/*
 * Receives one-way status notifications and passes them to a StatusCallback handler. process
 * checks the method name, decodes the three argument fields by id and type into locals, ends the
 * message and then calls the handler, writing nothing back on success; an unknown name or a bad
 * encoding gets an exception reply.
 */
package remote.player;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * Serves StatusCallback: hands each one-way notifyStatus to the handler and sends no reply.
 */
public final class StatusProcessor<I extends StatusCallback> implements TProcessor {
    public StatusCallback handler;

    public StatusProcessor(StatusCallback handler) {
        this.handler = handler;
    }

    /**
     * An unknown method gets an UNKNOWN_METHOD exception reply; a TProtocolException one with
     * PROTOCOL_ERROR, and false.
     */
    @Override
    public boolean process(TProtocol in, TProtocol out) throws TException {
        TMessage msg = in.readMessageBegin();
        try {
            if (!msg.name.equals("notifyStatus")) {
                // Skips the unknown call's argument struct so the stream stays positioned at the
                // next message.
                TProtocolUtil.skip(in, (byte) 12);
                in.readMessageEnd();
                reply(out, msg, new TApplicationException(TApplicationException.UNKNOWN_METHOD,
                        "Invalid method name: '" + msg.name + "'"));
                return true;
            }
            // These defaults stand for missing fields: the handler sees a null uuid or status and
            // a time of 0.
            String deviceUuid = null;
            PlayerStatus status = null;
            long systemTime = 0;
            in.readStructBegin();
            while (true) {
                TField field = in.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                // Fields whose id or type do not match are skipped, as in PlayerStatus.read.
                if (field.id == 1 && field.type == 11) {
                    deviceUuid = in.readString();
                } else if (field.id == 2 && field.type == 12) {
                    status = new PlayerStatus();
                    status.read(in);
                } else if (field.id == 3 && field.type == 10) {
                    systemTime = in.readI64();
                } else {
                    TProtocolUtil.skip(in, field.type);
                }
                in.readFieldEnd();
            }
            in.readStructEnd();
            in.readMessageEnd();
            // The message is fully read before the handler runs; a TException it throws
            // propagates, except a TProtocolException, which the catch below answers.
            handler.notifyStatus(deviceUuid, status, systemTime);
            return true;
        } catch (TProtocolException e) {
            in.readMessageEnd();
            reply(out, msg, new TApplicationException(TApplicationException.PROTOCOL_ERROR, e.getMessage()));
            return false;
        }
    }

    private static void reply(TProtocol out, TMessage msg, TApplicationException error) throws TException {
        // Type 3 marks an exception reply, echoing the request's seqid.
        out.writeMessageBegin(new TMessage(msg.name, (byte) 3, msg.seqid));
        error.write(out);
        out.writeMessageEnd();
        out.getTransport().flush();
    }
}
