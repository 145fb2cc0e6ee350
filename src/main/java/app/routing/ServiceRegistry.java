package app.routing;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceRegistry {

    public interface Iface {
        boolean refreshComplete(HashMap<String, String> serviceUris)
            throws ae.g_2;

        boolean servicesUpdate(List<ServiceEndpointData> endpoints,
            HashMap<String, String> reachable) throws ae.g_2;

    }

    /**
     * The client is synchronous: each call writes a request, then blocks reading the reply on the
     * same pair of protocols, so one instance must not be shared between concurrent calls.
     */
    public final static class Client implements ae.j_2, ServiceRegistry.Iface {
        public be.h_2 inProtocol;
        public be.h_2 outProtocol;
        /**
         * seqId is bumped before each send and must match the reply's sequence id, or the reply is
         * rejected as out of sequence.
         */
        public int seqId;

        public static final class Factory implements ae.k_2 {
            @Override
            public final ae.j_2 a(be.h_2 iprot) {
                // The factory passes one protocol for both directions.
                return new Client(iprot, iprot);
            }
        }

        public Client(be.h_2 iprot, be.h_2 oprot) {
            this.inProtocol = iprot;
            this.outProtocol = oprot;
        }

        @Override
        public final boolean refreshComplete(HashMap<String, String> serviceUris)
            throws ae.g_2 {
            // 写出调用消息
            this.outProtocol.G(
                new be.g_2("refreshComplete", (byte) 1, ++this.seqId));
            be.h_2 oprot = outProtocol;
            oprot.J();
            // A null map is left out of the message entirely rather than sent as empty; an empty
            // map is sent with size 0.
            if (serviceUris != null) {
                oprot.w(RefreshArgs.FIELD_ONE_DESC);
                oprot.E(
                    new be.f_2((byte) 11, (byte) 11, serviceUris.size()));
                for (Map.Entry<String, String> entry : serviceUris.entrySet()) {
                    oprot.I(entry.getKey());
                    oprot.I(entry.getValue());
                }

                oprot.F();
                oprot.x();
            }
            oprot.y();
            oprot.K();
            this.outProtocol.H();
            // The transport is flushed before reading, otherwise the request could sit buffered
            // while the client waits for a reply.
            this.outProtocol.a.c();
            // 读取响应
            be.g_2 msg = inProtocol.o();
            // Message type 3 means the server sent an exception; it is read, the message is
            // closed, and it is rethrown.
            if (msg.b == 3) {
                ae.c_2 e = ae.c_2.a(inProtocol);
                inProtocol.p();
                throw e;
            }

            if (msg.c != this.seqId) {
                throw new ae.c_2(4,
                    "refreshComplete failed: out of sequence response");
            }
            boolean result = false;
            boolean isSetSuccess = false;
            be.h_2 iprot = inProtocol;
            iprot.t();
            // The reply struct is read field by field until a stop field of type 0. Field 0 with
            // type 2 holds the boolean result, and anything else is skipped so that unknown fields
            // do not break decoding.
            while (true) {
                be.c_2 msgMetadata = iprot.f();
                if (msgMetadata.a == (byte) 0) {
                    iprot.u();
                    this.inProtocol.p();
                    // A reply with no result field is an error (code 5) rather than a silent
                    // false.
                    if (isSetSuccess) {
                        break;
                    }
                    throw new ae.c_2(5,
                        "refreshComplete failed: unknown result");
                }

                switch (msgMetadata.b) {
                    case 0:
                        if (msgMetadata.a == (byte) 2) {
                            isSetSuccess = true;
                            result = iprot.c();
                        } else {
                            be.k_2.a(this.inProtocol, msgMetadata.a);
                        }
                        break;

                    default:
                        be.k_2.a(this.inProtocol, msgMetadata.a);
                        break;
                }
                iprot.g();
            }
            return result;
        }

        @Override
        public final boolean servicesUpdate(List<ServiceEndpointData> endpoints,
            HashMap<String, String> reachable) throws ae.g_2 {
            // 写出调用消息
            this.outProtocol.G(
                new be.g_2("servicesUpdate", (byte) 1, ++this.seqId));
            be.h_2 oprot = this.outProtocol;
            oprot.J();
            // Field 1, the map, is written before field 2, the list, matching the ids in
            // ServicesUpdateArgs rather than the parameter order.
            if (reachable != null) {
                oprot.w(ServicesUpdateArgs.FIELD_ONE_DESC);
                oprot.E(new be.f_2((byte) 11, (byte) 11,
                    reachable.size()));
                for (Map.Entry<String, String> entry : reachable.entrySet()) {
                    oprot.I(entry.getKey());
                    oprot.I(entry.getValue());
                }

                oprot.F();
                oprot.x();
            }
            if (endpoints != null) {
                oprot.w(ServicesUpdateArgs.FIELD_TWO_DESC);

                oprot.C(new be.e_2((byte) 12, endpoints.size()));
                // Each endpoint is written inline as a struct, with null members omitted; null
                // list elements are not checked and would fail when their fields are read.
                for (ServiceEndpointData endpoint : endpoints) {
                    // 逐个写出端点结构
                    oprot.J();
                    if (endpoint.device != null) {
                        oprot.w(ServiceEndpointData.DEVICE_DESC);
                        endpoint.device.write(oprot);
                        oprot.x();
                    }
                    if (endpoint.serviceDescription != null) {
                        oprot.w(ServiceEndpointData.SERVICE_DESCRIPTION_DESC);
                        endpoint.serviceDescription.write(oprot);
                        oprot.x();
                    }
                    if (endpoint.channelIds != null) {
                        oprot.w(ServiceEndpointData.CHANNEL_IDS_DESC);
                        oprot.C(new be.e_2((byte) 11, endpoint.channelIds.size()));
                        for (String channelId : endpoint.channelIds) {
                            oprot.I(channelId);
                        }
                        oprot.D();
                        oprot.x();
                    }
                    oprot.y();
                    oprot.K();
                }
                oprot.D();
                oprot.x();
            }
            oprot.y();
            oprot.K();
            this.outProtocol.H();
            this.outProtocol.a.c();
            // 读取响应
            be.g_2 msg = this.inProtocol.o();
            if (msg.b == 3) {
                ae.c_2 e = ae.c_2.a(this.inProtocol);
                this.inProtocol.p();
                throw e;
            }

            if (msg.c != this.seqId) {
                throw new ae.c_2(4,
                    "servicesUpdate failed: out of sequence response");
            }

            boolean result = false;
            boolean isSetSuccess = false;
            be.h_2 iprot = this.inProtocol;
            iprot.t();
            while (true) {
                be.c_2 msgMetadata = iprot.f();
                if (msgMetadata.a == (byte) 0) {
                    iprot.u();
                    this.inProtocol.p();
                    if (isSetSuccess) {
                        break;
                    }
                    throw new ae.c_2(5,
                        "servicesUpdate failed: unknown result");
                }

                switch (msgMetadata.b) {
                    case 0:
                        if (msgMetadata.a == (byte) 2) {
                            isSetSuccess = true;
                            result = iprot.c();
                        } else {
                            be.k_2.a(iprot, msgMetadata.a);
                        }
                        break;

                    default:
                        be.k_2.a(iprot, msgMetadata.a);
                        break;
                }
                iprot.g();
            }
            return result;
        }
    }

    public final static class ServicesUpdateArgs implements Serializable {
        public static final be.c_2 FIELD_ONE_DESC;
        public static final be.c_2 FIELD_TWO_DESC;

        static {
            FIELD_ONE_DESC = new be.c_2((byte) 13, (short) 1);
            FIELD_TWO_DESC = new be.c_2((byte) 15, (short) 2);
        }
    }

    public static final class RefreshArgs implements Serializable {
        public static final be.c_2 FIELD_ONE_DESC = new be.c_2((byte) 13, (short) 1);
    }
}
