/*
 * Serves Thrift calls on a ConnectionInfoRegistry. dispatch reads a message header, matches the
 * name against a chain of method names, decodes the arguments, calls the handler and writes a
 * reply that carries the request's sequence id. Arguments come either from an argument class's
 * read method or from an inline loop that keeps a matching field id 1 and skips the rest. A reply
 * struct holds at most the handler's result, and the result is left out when it is null or the
 * method is void. An unknown name gets an UNKNOWN_METHOD exception reply. A TProtocolException
 * inside the try gets a PROTOCOL_ERROR reply and a false return.
 */
package app.routing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Reads one call from the input protocol, hands it to the registry handler by
 * method name and writes the reply to the output protocol.
 */
@SuppressWarnings("unchecked")
public final class ServiceDispatcher<I extends ConnectionInfoRegistry> implements TProcessor {
    /**
     * Written as the outer result struct of every normal reply, whatever the method name; the
     * exception replies do not use it.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ServiceDispatcher");
    /**
     * Receives every decoded call. The constructor does not check it for null, so a null handler
     * fails with NullPointerException only when a branch calls it, after the arguments were read.
     * That exception is not caught below, so no reply is written.
     */
    public ConnectionInfoRegistry handler;

    public ServiceDispatcher( ConnectionInfoRegistry handler) {
        this.handler = handler;
    }

    /**
     * Called by the Thrift server once per incoming message. It returns dispatch's result, which
     * is true unless a protocol error was answered.
     */
    @Override
    public final boolean process( TProtocol iprot, TProtocol oprot) throws TException
    {
        return dispatch(iprot, oprot);
    }    public final boolean dispatch(TProtocol iprot, TProtocol oprot) throws TException {
        // This read sits outside the try, so a failure while reading the header propagates to the
        // caller and no reply is written.
        TMessage msg = iprot.readMessageBegin();
        // Copied once for the normal replies; the error paths read msg.seqid, which holds the same
        // value.
        int seqid = msg.seqid;
        
        try {
            // Names are compared exactly and in a fixed order, so a message name matches at most
            // one branch. A method near the end of the chain is found only after every earlier
            // comparison fails.
            if (msg.name.equals("registerService")) {
                // ServiceRequest.read consumes the whole argument struct; service and names are
                // then taken from its fields.
                ServiceRequest args = new ServiceRequest();
                args.read(iprot);
                // Must follow the argument read and come before the handler call, so the input is
                // at the next message boundary before any reply is produced.
                iprot.readMessageEnd();

                ServiceInfo result = handler.registerService(args.service, args.names);
                // Message type 2 is REPLY. Echoing the request's seqid lets the client pair this
                // reply with its pending call.
                oprot.writeMessageBegin(new TMessage("registerService", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                // When the handler returns null, no result field is written and the client sees a
                // struct holding only the stop marker.
                if (result != null) {
                    oprot.writeFieldBegin(ServiceReplyDesc.STRUCT_0_B);
                    result.write(oprot);
                    oprot.writeFieldEnd();
                }
                // The stop marker ends the reply struct, just as the inline decode loops below
                // stop on field type 0.
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                // Pushes the buffered reply to the peer; a framed transport, for example, sends
                // its frame only on flush.
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("deregisterService")) {
                // Decodes the argument struct by hand. Fields are read until type 0, and only
                // field id 1 with type 12 (struct) becomes the service.
                iprot.readStructBegin();
                ServiceInfo service = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    // Type 0 is TType.STOP, the end of the argument struct, so readFieldEnd is not
                    // called for it.
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            // A field 1 with the wrong wire type is skipped rather than rejected,
                            // so service stays null. For example, a field 1 sent as a string (type
                            // 11) reaches deregisterService as null.
                            if (schemefield.type == 12) {
                                service = new ServiceInfo();
                                service.read(iprot);
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            // Unknown field ids are skipped together with their whole value, so
                            // extra fields from a client do not break the decode.
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    // Called after every field, whether it was read or skipped, so the protocol's
                    // field state stays in step.
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // Gets null when field 1 was absent or mistyped. The reply has no result field
                // because this call returns nothing.
                this.handler.deregisterService(service);
                oprot.writeMessageBegin(new TMessage("deregisterService", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("registerCallback")) {
                // ServiceRecord.read decodes all five arguments for this call in one step.
                ServiceRecord args = new ServiceRecord();
                args.read(iprot);
                iprot.readMessageEnd();

                // The arguments are passed in the order name, type, port, priority, ttl; the
                // returned DeviceCallback becomes the reply's result.
                DeviceCallback result = this.handler.registerCallback(args.name, args.type, args.port, args.priority, args.ttl);
                oprot.writeMessageBegin(new TMessage("registerCallback", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    // The header comes from ServiceInfoDesc and the body from the callback's own
                    // write. The header's id and type must match what the client's result struct
                    // expects for registerCallback.
                    oprot.writeFieldBegin(ServiceInfoDesc.STRUCT_0_B);
                    result.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("deregisterCallback")) {
                // Same hand decoding as deregisterService, except that field 1 of type 12 is read
                // as a DeviceCallback.
                iprot.readStructBegin();
                DeviceCallback callback = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 12) {
                                callback = new DeviceCallback();
                                callback.read(iprot);
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // Receives null when no usable field 1 arrived. The empty reply is written only
                // after this call returns, so a handler exception means no reply at all.
                this.handler.deregisterCallback(callback);
                oprot.writeMessageBegin(new TMessage("deregisterCallback", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getLocalRegisteredServices")) {
                // This method takes no arguments, so the loop only discards incoming fields until
                // STOP. It still has to consume them so that readMessageEnd lands on the message
                // boundary.
                iprot.readStructBegin();

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // The returned list becomes the reply's only field, written as a Thrift list of
                // structs.
                List<ServiceInfo> result = this.handler.getLocalRegisteredServices();
                oprot.writeMessageBegin(new TMessage("getLocalRegisteredServices", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                // A null list writes no field at all, while an empty list writes the field with a
                // zero-length list, so the client receives the two differently.
                if (result != null) {
                    oprot.writeFieldBegin(AppIdArgs.LIST_FIELD_DESC);
                    // The element type 12 and the count are written before any element, so exactly
                    // result.size() elements must follow. For example, three services produce a
                    // header of 3 followed by three structs.
                    oprot.writeListBegin(new TList((byte) 12, result.size()));
                    Iterator<ServiceInfo> serviceIterator = result.iterator();
                    while (serviceIterator.hasNext()) {
                        ServiceInfo service = serviceIterator.next();
                        service.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("search")) {
                // ServiceBatch.read decodes both arguments. search returns nothing, so an empty
                // result struct is sent once the handler returns.
                ServiceBatch args = new ServiceBatch();
                args.read(iprot);
                iprot.readMessageEnd();

                this.handler.search(args.service, args.names);
                oprot.writeMessageBegin(new TMessage("search", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("searchAll")) {
                ServiceReply args = new ServiceReply();
                args.read(iprot);
                iprot.readMessageEnd();

                // The service, names and enabled fields read by ServiceReply become the three
                // handler arguments, in that order.
                this.handler.searchAll(args.service, args.names, args.enabled);
                oprot.writeMessageBegin(new TMessage("searchAll", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("cancelSearch")) {
                // Field 1 must be a list (type 15) of strings. Any other type leaves reqIds null,
                // and so does an absent field.
                iprot.readStructBegin();
                List<String> reqIds = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 15) {
                                TList listHeader = iprot.readListBegin();
                                // A negative size from the wire throws TProtocolException, which
                                // the catch below turns into a PROTOCOL_ERROR reply and a false
                                // return. For example, a size of -1 stops decoding before any list
                                // is created.
                                if (listHeader.size < 0) {
                                    throw new TProtocolException(TProtocolException.NEGATIVE_SIZE,
                                            "Negative list size: " + listHeader.size);
                                }
                                // Created only after the size check. A size of 0 gives an empty,
                                // non-null list, unlike an absent field, which leaves null.
                                reqIds = new ArrayList<String>();
                                // Reads exactly size strings, one readString per element, and
                                // keeps them in wire order.
                                for (int i = 0; i < listHeader.size; i++) {
                                    String reqId = null;
                                    reqId = iprot.readString();

                                    reqIds.add(reqId);
                                }
                                iprot.readListEnd();
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // The handler sees null, an empty list or the ids in wire order, depending on what
                // was decoded above.
                this.handler.cancelSearch(reqIds);
                oprot.writeMessageBegin(new TMessage("cancelSearch", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("addRegistrarListener")) {
                // Same single-struct decoding as deregisterCallback: field 1 of type 12 becomes a
                // DeviceCallback, and anything else is skipped.
                iprot.readStructBegin();
                DeviceCallback callback = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 12) {
                                callback = new DeviceCallback();
                                callback.read(iprot);
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // Nothing is returned, so the reply is an empty struct written after the handler
                // returns.
                this.handler.addRegistrarListener(callback);
                oprot.writeMessageBegin(new TMessage("addRegistrarListener", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("removeRegistrarListener")) {
                // Decodes exactly as addRegistrarListener does, so a mistyped or absent field 1
                // reaches the handler as null.
                iprot.readStructBegin();
                DeviceCallback callback = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 12) {
                                callback = new DeviceCallback();
                                callback.read(iprot);
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                this.handler.removeRegistrarListener(callback);
                oprot.writeMessageBegin(new TMessage("removeRegistrarListener", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getKnownDevices")) {
                // Field 1 of type 12 is decoded as a ServiceFilter; without it the handler
                // receives a null filter.
                iprot.readStructBegin();
                ServiceFilter filter = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 12) {
                                filter = new ServiceFilter();
                                filter.read(iprot);
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // Devices go back as a list of structs under ServiceConfig.FIELD_THREE_DESC, each
                // one serialized by Device.write.
                List<Device> result = this.handler.getKnownDevices(filter);
                oprot.writeMessageBegin(new TMessage("getKnownDevices", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    oprot.writeFieldBegin(ServiceConfig.FIELD_THREE_DESC);
                    oprot.writeListBegin(new TList((byte) 12, result.size()));
                    Iterator<Device> deviceIterator = result.iterator();
                    while (deviceIterator.hasNext()) {
                        Device device = deviceIterator.next();
                        device.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("verifyConnectivity")) {
                // ServiceListResult.read decodes the arguments, and only its items field is passed
                // on.
                ServiceListResult args = new ServiceListResult();
                args.read(iprot);
                iprot.readMessageEnd();

                this.handler.verifyConnectivity(args.items);
                oprot.writeMessageBegin(new TMessage("verifyConnectivity", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getFilteredServices")) {
                // Decodes the filter the same way as getKnownDevices. The two branches differ only
                // in the handler method, the result's field descriptor and the element class.
                iprot.readStructBegin();
                ServiceFilter filter = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 12) {
                                filter = new ServiceFilter();
                                filter.read(iprot);
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                List<ServiceInfo> result = this.handler.getFilteredServices(filter);
                oprot.writeMessageBegin(new TMessage("getFilteredServices", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    // The list field header is ServiceListDesc.LIST_0. The element type 12 written
                    // next must stay in step with ServiceInfo being written as a struct.
                    oprot.writeFieldBegin(ServiceListDesc.LIST_0);
                    oprot.writeListBegin(new TList((byte) 12, result.size()));
                    Iterator<ServiceInfo> serviceIterator = result.iterator();
                    while (serviceIterator.hasNext()) {
                        ServiceInfo service = serviceIterator.next();
                        service.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getAllServices")) {
                // No arguments: every incoming field is discarded before the message end is read.
                iprot.readStructBegin();

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                List<DeviceBundle> result = this.handler.getAllServices();
                oprot.writeMessageBegin(new TMessage("getAllServices", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    // Bundles go out as a list of structs under ServiceConfig.FIELD_TWO_DESC, each
                    // one serialized by DeviceBundle.write.
                    oprot.writeFieldBegin(ServiceConfig.FIELD_TWO_DESC);
                    oprot.writeListBegin(new TList((byte) 12, result.size()));
                    Iterator<DeviceBundle> bundleIterator = result.iterator();
                    while (bundleIterator.hasNext()) {
                        DeviceBundle bundle = bundleIterator.next();
                        bundle.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getServicesByDevice")) {
                // Field 1 of type 12 becomes the Device to look up. A missing or mistyped field
                // leads to getServicesByDevice(null).
                iprot.readStructBegin();
                Device device = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 12) {
                                device = new Device();
                                device.read(iprot);
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                List<ServiceInfo> result = this.handler.getServicesByDevice(device);
                oprot.writeMessageBegin(new TMessage("getServicesByDevice", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    // Uses ExchangeServicesArgs.serviceListField, a list field with id 0, as the
                    // result field header.
                    oprot.writeFieldBegin(ExchangeServicesArgs.serviceListField);
                    oprot.writeListBegin(new TList((byte) 12, result.size()));
                    Iterator<ServiceInfo> serviceIterator = result.iterator();
                    while (serviceIterator.hasNext()) {
                        ServiceInfo service = serviceIterator.next();
                        service.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getDevice")) {
                // Field 1 must be a string (type 11). For example, an i32 field 1 is skipped, and
                // the handler is then asked for a null mac.
                iprot.readStructBegin();
                String mac = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 11) {
                                mac = iprot.readString();
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                Device result = this.handler.getDevice(mac);
                oprot.writeMessageBegin(new TMessage("getDevice", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    // The single Device struct is written under ServiceBatchDesc.STRUCT_0. A null
                    // device leaves only the stop marker in the reply.
                    oprot.writeFieldBegin(ServiceBatchDesc.STRUCT_0);
                    result.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getDevicesAndAllExplorerRoutes")) {
                // Takes no arguments; any fields sent are consumed and discarded so the input ends
                // cleanly at the message end.
                iprot.readStructBegin();

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                List<DeviceBundle> result = this.handler.getDevicesAndAllExplorerRoutes();
                oprot.writeMessageBegin(new TMessage("getDevicesAndAllExplorerRoutes", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    // Same list-of-structs layout as getAllServices, but with
                    // PageResultDesc.LIST_0 as the field header.
                    oprot.writeFieldBegin(PageResultDesc.LIST_0);
                    oprot.writeListBegin(new TList((byte) 12, result.size()));
                    Iterator<DeviceBundle> bundleIterator = result.iterator();
                    while (bundleIterator.hasNext()) {
                        DeviceBundle bundle = bundleIterator.next();
                        bundle.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getConnectionInfo")) {
                // Field 1 as a string is the device id. This branch and getConnectionInfo2 decode
                // identically and differ only in the handler method and the reply field
                // descriptor.
                iprot.readStructBegin();
                String deviceId = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 11) {
                                deviceId = iprot.readString();
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                ConnectionInfo result = this.handler.getConnectionInfo(deviceId);
                oprot.writeMessageBegin(new TMessage("getConnectionInfo", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    // Written under ServiceRequestDesc.STRUCT_0, whereas getConnectionInfo2 uses
                    // ServiceInfoDesc.STRUCT_0 for the same ConnectionInfo type.
                    oprot.writeFieldBegin(ServiceRequestDesc.STRUCT_0);
                    result.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getConnectionInfo2")) {
                iprot.readStructBegin();
                String deviceId = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 11) {
                                deviceId = iprot.readString();
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // Reached with a null deviceId when field 1 was absent or not a string.
                ConnectionInfo result = this.handler.getConnectionInfo2(deviceId);
                oprot.writeMessageBegin(new TMessage("getConnectionInfo2", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    oprot.writeFieldBegin(ServiceInfoDesc.STRUCT_0);
                    result.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("clearDiscoveredCache")) {
                // No arguments and no result: the reply is an empty struct, sent only once the
                // handler has returned.
                iprot.readStructBegin();

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                this.handler.clearDiscoveredCache();
                oprot.writeMessageBegin(new TMessage("clearDiscoveredCache", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getAvailableExplorers")) {
                iprot.readStructBegin();

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // The returned names become the reply's only field.
                List<String> result = this.handler.getAvailableExplorers();
                oprot.writeMessageBegin(new TMessage("getAvailableExplorers", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                if (result != null) {
                    // Explorer names go out as a list of strings (element type 11) under a list
                    // field with id 0, each written with writeString.
                    oprot.writeFieldBegin(ExchangeServicesArgs.explorerListField);
                    oprot.writeListBegin(new TList((byte) 11, result.size()));
                    Iterator<String> explorerIterator = result.iterator();
                    while (explorerIterator.hasNext()) {
                        String explorer = explorerIterator.next();
                        oprot.writeString(explorer);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("setDiscoverable")) {
                // PageResult.read supplies items, count and flag, which are passed to the handler
                // in that order.
                PageResult args = new PageResult();
                args.read(iprot);
                iprot.readMessageEnd();

                this.handler.setDiscoverable(args.items, args.count, args.flag);
                oprot.writeMessageBegin(new TMessage("setDiscoverable", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("registerDataExporter")) {
                ServiceQuery args = new ServiceQuery();
                args.read(iprot);
                iprot.readMessageEnd();

                // ServiceQuery.read supplied service and names. The reply carries no result field,
                // only the stop marker.
                this.handler.registerDataExporter(args.service, args.names);
                oprot.writeMessageBegin(new TMessage("registerDataExporter", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("deregisterDataExporter")) {
                // Field 1 of type 12 is read as a ServiceInfo, the same argument shape as
                // deregisterService.
                iprot.readStructBegin();
                ServiceInfo exporter = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 12) {
                                exporter = new ServiceInfo();
                                exporter.read(iprot);
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                this.handler.deregisterDataExporter(exporter);
                oprot.writeMessageBegin(new TMessage("deregisterDataExporter", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("cymerenConsumerInit")) {
                // Field 1 of type 11 gives the app id string. If it is absent or mistyped, the
                // handler receives null.
                iprot.readStructBegin();
                String appId = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 11) {
                                appId = iprot.readString();
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                this.handler.cymerenConsumerInit(appId);
                oprot.writeMessageBegin(new TMessage("cymerenConsumerInit", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } else if (msg.name.equals("getAppId")) {
                // Field 1 as a string is the key passed to getAppId; any other type leaves it
                // null.
                iprot.readStructBegin();
                String key = null;

                while (true) {
                    TField schemefield = iprot.readFieldBegin();
                    if (schemefield.type == 0) {
                        break;
                    }
                    switch (schemefield.id) {
                        case 1:
                            if (schemefield.type == 11) {
                                key = iprot.readString();
                            } else {
                                TProtocolUtil.skip(iprot, schemefield.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemefield.type);
                            break;
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                String result = this.handler.getAppId(key);
                oprot.writeMessageBegin(new TMessage("getAppId", (byte) 2, seqid));
                oprot.writeStructBegin(STRUCT_DESC);
                // A null return writes no field; otherwise the string goes out under
                // ServiceRecord.FIELD_THREE_DESC.
                if (result != null) {
                    oprot.writeFieldBegin(ServiceRecord.FIELD_THREE_DESC);
                    oprot.writeString(result);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            else {
                // Unknown method: skip the arguments and answer with an exception reply
                TProtocolUtil.skip(iprot, (byte) 12);
                // The arguments were skipped as one struct (type 12) just before this, so the
                // message end can be read and the stream stays aligned for the next call.
                iprot.readMessageEnd();

                // Code 1 is TApplicationException.UNKNOWN_METHOD; the text includes the name the
                // client sent.
                TApplicationException x = new TApplicationException(
                        1,
                        "Invalid method name: '" + msg.name + "'");
                // Message type 3 is EXCEPTION. The request's name and seqid let the client route
                // the error to its pending call. This path then falls through to the final return
                // true.
                oprot.writeMessageBegin(new TMessage(msg.name, (byte) 3, msg.seqid));
                x.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            }
        } 
            catch (TProtocolException e)
            {

            // Reached when any branch or the unknown-name path throws TProtocolException inside
            // the try, such as the negative list size check. The message end is read before the
            // error is answered.
            iprot.readMessageEnd();

            // Code 7 is TApplicationException.PROTOCOL_ERROR, and it carries the caught
            // exception's message to the client.
            TApplicationException x = new TApplicationException(
                    7,
                    e.getMessage());
            oprot.writeMessageBegin(new TMessage(msg.name, (byte) 3, msg.seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            // False tells the caller that this message failed at the protocol level, even though
            // an exception reply was sent.
            return false;
        }
        // Reached only after the unknown-method reply, because every known branch returns from
        // inside the try.
        return true;
    }
}
