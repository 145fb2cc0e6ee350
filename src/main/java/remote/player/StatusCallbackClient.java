/*
 * Sends status notifications to a StatusCallback service as one-way Thrift messages. notifyStatus
 * writes the device uuid, status struct and time as argument fields 1 to 3 and flushes without
 * waiting for an answer, so the connection can carry the next notification at once.
 */
package remote.player;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

/**
 * Client of StatusCallback. notifyStatus is one-way: the call is written and flushed, no reply is
 * read.
 */
public final class StatusCallbackClient extends TServiceClient implements StatusCallback {
    static final TStruct ARGS_DESC = new TStruct("notifyStatus_args");
    static final TField UUID_FIELD = new TField("deviceUuid", (byte) 11, (short) 1);
    static final TField STATUS_FIELD = new TField("status", (byte) 12, (short) 2);
    static final TField TIME_FIELD = new TField("systemTime", (byte) 10, (short) 3);

    public TProtocol outputProtocol;
    public int sequenceId;

    /**
     * The input protocol goes only to the superclass; this class keeps just the output.
     */
    public StatusCallbackClient(TProtocol inputProtocol, TProtocol outputProtocol) {
        super(inputProtocol, outputProtocol);
        this.outputProtocol = outputProtocol;
    }

    public static final class Factory implements TServiceClientFactory<StatusCallbackClient> {
        @Override
        public StatusCallbackClient getClient(TProtocol protocol) {
            return new StatusCallbackClient(protocol, protocol);
        }

        @Override
        public StatusCallbackClient getClient(TProtocol input, TProtocol output) {
            return new StatusCallbackClient(input, output);
        }
    }

    @Override
    public void notifyStatus(String deviceUuid, PlayerStatus status, long systemTime) throws TException {
        // Type 4 marks a one-way call; the incremented sequenceId is sent, but no reply ever
        // checks it.
        outputProtocol.writeMessageBegin(new TMessage("notifyStatus", (byte) 4, ++sequenceId));
        outputProtocol.writeStructBegin(ARGS_DESC);
        // A null uuid or status is left out, and StatusProcessor reads it back as null.
        if (deviceUuid != null) {
            outputProtocol.writeFieldBegin(UUID_FIELD);
            outputProtocol.writeString(deviceUuid);
            outputProtocol.writeFieldEnd();
        }
        if (status != null) {
            outputProtocol.writeFieldBegin(STATUS_FIELD);
            status.write(outputProtocol);
            outputProtocol.writeFieldEnd();
        }
        // systemTime is a primitive and always written, so the receiver sees 0 only when the
        // sender passed 0.
        outputProtocol.writeFieldBegin(TIME_FIELD);
        outputProtocol.writeI64(systemTime);
        outputProtocol.writeFieldEnd();
        outputProtocol.writeFieldStop();
        outputProtocol.writeStructEnd();
        outputProtocol.writeMessageEnd();
        // The flush pushes the notification out now, since nothing else on this call forces the
        // buffered bytes out.
        outputProtocol.getTransport().flush();
    }
}
