package routing;

import java.util.HashMap;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import app.routing.DeviceCallback;
import filter.FilterKey;

/**
 * Dispatches the endpoint discovery service's calls (subscribe, refresh, unsubscribe; arguments: 1 the filter as
 * map<string,string>, 2 the callback) to its handler.
 */
public final class ServiceProcessor implements TProcessor {
    public static final TStruct RESULT = new TStruct("EndpointResult");
    public static final TField SUCCESS = new TField("success", (byte) 2, (short) 0);

    public final EndpointService handler;

    public ServiceProcessor(EndpointService handler) {
        this.handler = handler;
    }

    @Override
    public boolean process(TProtocol in, TProtocol out) throws TException {
        TMessage message = in.readMessageBegin();
        HashMap<String, String> filter = new HashMap<String, String>();
        DeviceCallback callback = null;
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != 0; field = in.readFieldBegin()) {
            if (field.id == 1 && field.type == 13) {
                TMap map = in.readMapBegin();
                for (int i = 0; i < map.size; i++) {
                    filter.put(in.readString(), in.readString());
                }
                in.readMapEnd();
            } else if (field.id == 2 && field.type == 12) {
                callback = new DeviceCallback();
                callback.read(in);
            } else {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        in.readMessageEnd();
        Boolean success = null;
        if ("subscribe".equals(message.name)) {
            handler.subscribe(filter, callback);
        } else if ("refresh".equals(message.name)) {
            success = handler.refresh(filter, callback);
        } else if ("unsubscribe".equals(message.name)) {
            handler.unsubscribe(new FilterKey(filter), callback);
        } else {
            out.writeMessageBegin(new TMessage(message.name, (byte) 3, message.seqid));
            new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + message.name + "'").write(out);
            out.writeMessageEnd();
            out.getTransport().flush();
            return true;
        }
        out.writeMessageBegin(new TMessage(message.name, (byte) 2, message.seqid));
        out.writeStructBegin(RESULT);
        if (success != null) {
            out.writeFieldBegin(SUCCESS);
            out.writeBool(success);
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
        out.getTransport().flush();
        return true;
    }
}
