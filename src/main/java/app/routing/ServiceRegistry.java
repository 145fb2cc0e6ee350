/*
 * Client side of a Thrift RPC service with two boolean-returning calls, refreshComplete and
 * servicesUpdate. Each call writes a CALL message with a newly incremented seqId, writes its
 * arguments as one struct and flushes. It then blocks on the reply and throws on a server
 * exception, a mismatched sequence id, or a reply with no boolean at field 0. seqId and both
 * protocols are shared fields, so calls on one Client must not overlap.
 */
package app.routing;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceRegistry {
  /**
   * Both calls write this one struct header for their argument struct, and servicesUpdate also
   * writes it for each endpoint struct.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ServiceRegistry");

    public interface Iface {
        boolean refreshComplete(HashMap<String, String> serviceUris)
            throws TException;

        boolean servicesUpdate(List<ServiceEndpointData> endpoints,
            HashMap<String, String> reachable) throws TException;

    }

    public final static class Client extends TServiceClient implements ServiceRegistry.Iface {
        public TProtocol inProtocol;
        public TProtocol outProtocol;
        public int seqId;

        /**
         * Both factory paths build a Client. The single-protocol form reads and writes through the
         * same protocol.
         */
        public static final class Factory implements TServiceClientFactory<Client>, rpc.ServiceClientFactory<Client> {
            @Override
            public final Client create(TProtocol protocol) {
                return getClient(protocol);
            }

            @Override
            public final Client getClient(TProtocol iprot) {
                return new Client(iprot, iprot);
            }

            @Override
            public final Client getClient(TProtocol iprot, TProtocol oprot) {
                return new Client(iprot, oprot);
            }
        }

        public Client(TProtocol iprot, TProtocol oprot) {
            super(iprot, oprot);
            this.inProtocol = iprot;
            this.outProtocol = oprot;
        }

        /**
         * Sends serviceUris as field 1, a string-to-string map, and returns the server's boolean.
         * A null map leaves the field out entirely, while an empty map sends a map of size 0.
         */
        @Override
        public final boolean refreshComplete(HashMap<String, String> serviceUris)
            throws TException {
            // 写出调用消息
            this.outProtocol.writeMessageBegin(
                new TMessage("refreshComplete", (byte) 1, ++this.seqId));
            // The header above has message type 1 (CALL) and the pre-incremented seqId. The first
            // call therefore sends 1, and the reply must echo it.
            TProtocol oprot = outProtocol;
            oprot.writeStructBegin(STRUCT_DESC);
            if (serviceUris != null) {
                oprot.writeFieldBegin(RefreshArgs.FIELD_ONE_DESC);
                oprot.writeMapBegin(
                    new TMap((byte) 11, (byte) 11, serviceUris.size()));
                for (Map.Entry<String, String> entry : serviceUris.entrySet()) {
                    oprot.writeString(entry.getKey());
                    oprot.writeString(entry.getValue());
                }

                oprot.writeMapEnd();
                oprot.writeFieldEnd();
            }
            // The stop field closes the argument struct. It must come before writeStructEnd and is
            // written even when the map was null.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
            this.outProtocol.writeMessageEnd();
            // Flushing sends the buffered request. Without it, the read below could wait for a
            // reply to a request that was never sent.
            this.outProtocol.getTransport().flush();
            // 读取响应
            TMessage msg = inProtocol.readMessageBegin();
            // Message type 3 is an exception reply: the server's TApplicationException is decoded,
            // the message is closed, and the exception is rethrown.
            if (msg.type == 3) {
                TApplicationException e = TApplicationException.read(inProtocol);
                inProtocol.readMessageEnd();
                throw e;
            }

            // A mismatch, for example 5 sent and 4 received, means the reply belongs to another
            // call. The call then fails with error type 4 before the body is read.
            if (msg.seqid != this.seqId) {
                throw new TApplicationException(4,
                    "refreshComplete failed: out of sequence response");
            }
            boolean result = false;
            boolean isSetSuccess = false;
            TProtocol iprot = inProtocol;
            iprot.readStructBegin();
            while (true) {
                TField msgMetadata = iprot.readFieldBegin();
                if (msgMetadata.type == (byte) 0) {
                    iprot.readStructEnd();
                    this.inProtocol.readMessageEnd();
                    // If the stop field arrives with no boolean seen at id 0, the call fails with
                    // error type 5. The message has been fully consumed by then.
                    if (isSetSuccess) {
                        break;
                    }
                    throw new TApplicationException(5,
                        "refreshComplete failed: unknown result");
                }

                switch (msgMetadata.id) {
                    case 0:
                        // Only id 0 with type 2 (bool) sets the result. Everything else is
                        // skipped, so extra reply fields do not break decoding.
                        if (msgMetadata.type == (byte) 2) {
                            isSetSuccess = true;
                            result = iprot.readBool();
                        } else {
                            TProtocolUtil.skip(this.inProtocol, msgMetadata.type);
                        }
                        break;

                    default:
                        TProtocolUtil.skip(this.inProtocol, msgMetadata.type);
                        break;
                }
                iprot.readFieldEnd();
            }
            return result;
        }

        /**
         * Writes reachable as field 1 and then endpoints as field 2, and decodes the reply as
         * refreshComplete does. A null argument leaves its field out.
         */
        @Override
        public final boolean servicesUpdate(List<ServiceEndpointData> endpoints,
            HashMap<String, String> reachable) throws TException {
            // 写出调用消息
            this.outProtocol.writeMessageBegin(
                new TMessage("servicesUpdate", (byte) 1, ++this.seqId));
            TProtocol oprot = this.outProtocol;
            oprot.writeStructBegin(STRUCT_DESC);
            if (reachable != null) {
                oprot.writeFieldBegin(ServicesUpdateArgs.FIELD_ONE_DESC);
                oprot.writeMapBegin(new TMap((byte) 11, (byte) 11,
                    reachable.size()));
                for (Map.Entry<String, String> entry : reachable.entrySet()) {
                    oprot.writeString(entry.getKey());
                    oprot.writeString(entry.getValue());
                }

                oprot.writeMapEnd();
                oprot.writeFieldEnd();
            }
            if (endpoints != null) {
                oprot.writeFieldBegin(ServicesUpdateArgs.FIELD_TWO_DESC);

                // Element type 12 means each endpoint is written inline as a struct, and its null
                // parts are left out. A null element in the list throws NullPointerException at
                // endpoint.device.
                oprot.writeListBegin(new TList((byte) 12, endpoints.size()));
                for (ServiceEndpointData endpoint : endpoints) {
                    // 逐个写出端点结构
                    oprot.writeStructBegin(STRUCT_DESC);
                    if (endpoint.device != null) {
                        oprot.writeFieldBegin(ServiceEndpointData.DEVICE_DESC);
                        endpoint.device.write(oprot);
                        oprot.writeFieldEnd();
                    }
                    if (endpoint.serviceDescription != null) {
                        oprot.writeFieldBegin(ServiceEndpointData.SERVICE_DESCRIPTION_DESC);
                        endpoint.serviceDescription.write(oprot);
                        oprot.writeFieldEnd();
                    }
                    if (endpoint.channelIds != null) {
                        oprot.writeFieldBegin(ServiceEndpointData.CHANNEL_IDS_DESC);
                        oprot.writeListBegin(new TList((byte) 11, endpoint.channelIds.size()));
                        for (String channelId : endpoint.channelIds) {
                            oprot.writeString(channelId);
                        }
                        oprot.writeListEnd();
                        oprot.writeFieldEnd();
                    }
                    // Each endpoint struct needs its own stop field, separate from the one that
                    // closes the whole argument struct below.
                    oprot.writeFieldStop();
                    oprot.writeStructEnd();
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
            this.outProtocol.writeMessageEnd();
            this.outProtocol.getTransport().flush();
            // 读取响应
            TMessage msg = this.inProtocol.readMessageBegin();
            if (msg.type == 3) {
                TApplicationException e = TApplicationException.read(this.inProtocol);
                this.inProtocol.readMessageEnd();
                throw e;
            }

            if (msg.seqid != this.seqId) {
                throw new TApplicationException(4,
                    "servicesUpdate failed: out of sequence response");
            }

            boolean result = false;
            boolean isSetSuccess = false;
            TProtocol iprot = this.inProtocol;
            iprot.readStructBegin();
            while (true) {
                TField msgMetadata = iprot.readFieldBegin();
                if (msgMetadata.type == (byte) 0) {
                    iprot.readStructEnd();
                    this.inProtocol.readMessageEnd();
                    if (isSetSuccess) {
                        break;
                    }
                    throw new TApplicationException(5,
                        "servicesUpdate failed: unknown result");
                }

                switch (msgMetadata.id) {
                    case 0:
                        if (msgMetadata.type == (byte) 2) {
                            isSetSuccess = true;
                            result = iprot.readBool();
                        } else {
                            TProtocolUtil.skip(iprot, msgMetadata.type);
                        }
                        break;

                    default:
                        TProtocolUtil.skip(iprot, msgMetadata.type);
                        break;
                }
                iprot.readFieldEnd();
            }
            return result;
        }
    }

    /**
     * Field 1 is a map (13) and field 2 is a list (15), which matches the order servicesUpdate
     * writes them: reachable first, then endpoints.
     */
    public final static class ServicesUpdateArgs implements Serializable {
        public static final TField FIELD_ONE_DESC;
        public static final TField FIELD_TWO_DESC;

        static {
            FIELD_ONE_DESC = new TField("", (byte) 13, (short) 1);
            FIELD_TWO_DESC = new TField("", (byte) 15, (short) 2);
        }
    }

    /**
     * Field 1, a map (type 13), is the only argument field refreshComplete writes.
     */
    public static final class RefreshArgs implements Serializable {
        public static final TField FIELD_ONE_DESC = new TField("", (byte) 13, (short) 1);
    }
}
