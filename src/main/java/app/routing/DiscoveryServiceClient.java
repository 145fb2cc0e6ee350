/*
 * Sends registrar requests over Thrift and decodes their replies. Each public method calls begin
 * to open a CALL message with the next sequence id, then arg once per argument field, then call or
 * callVoid, which closes the argument struct, flushes it and reads a reply whose seqid must match.
 * Results are decoded by the Reader constants, and listOf wraps them for list results; only field
 * 0 of a reply is kept. The methods share oprot_, iprot_ and seqid_, so one request must finish
 * before the next one begins.
 */
package app.routing;

import java.util.ArrayList;
import java.util.List;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Blocking client of the registrar: each call writes one request in the form ServiceDispatcher
 * reads, flushes it, then reads the one reply (result in field 0). Calls share the protocols and
 * the sequence id, so they must not overlap.
 */
public final class DiscoveryServiceClient extends TServiceClient implements ConnectionInfoRegistry {
    /**
     * Struct descriptor passed to writeStructBegin for every argument struct, whatever the method;
     * the fields inside it come from each method's own TField constants.
     */
    private static final TStruct STRUCT_DESC = new TStruct("DiscoveryServiceClient");

    /**
     * Serves both Thrift's factory interface and the rpc one; create and the one-argument
     * getClient use the same protocol for reading and writing.
     */
    public static final class ClientFactory implements TServiceClientFactory<DiscoveryServiceClient>, rpc.ServiceClientFactory<DiscoveryServiceClient> {
        @Override
        public DiscoveryServiceClient create(TProtocol protocol) {
            return getClient(protocol);
        }

        @Override
        public DiscoveryServiceClient getClient(TProtocol protocol) {
            return new DiscoveryServiceClient(protocol, protocol);
        }

        @Override
        public DiscoveryServiceClient getClient(TProtocol input, TProtocol output) {
            return new DiscoveryServiceClient(input, output);
        }
    }

    /**
     * Deferred argument writer: arg runs it only after the value has passed the null check, so
     * each lambda can dereference its argument without checking again.
     */
    private interface Writer {
        void write(TProtocol out) throws TException;
    }

    /**
     * Result decoder; call runs it only on field 0 of a reply, and only when that field has the
     * expected type.
     */
    private interface Reader<T> {
        T read(TProtocol in) throws TException;
    }

    /**
     * Reads a bare string, either as a whole result or as a list element through listOf.
     */
    private static final Reader<String> STRING = TProtocol::readString;

    /**
     * Each struct reader makes a new instance per value and fills it through that type's own read,
     * so list elements never share one object.
     */
    private static final Reader<Device> DEVICE = in -> {
        Device device = new Device();
        device.read(in);
        return device;
    };

    private static final Reader<ServiceInfo> SERVICE = in -> {
        ServiceInfo service = new ServiceInfo();
        service.read(in);
        return service;
    };

    private static final Reader<DeviceCallback> CALLBACK = in -> {
        DeviceCallback callback = new DeviceCallback();
        callback.read(in);
        return callback;
    };

    private static final Reader<DeviceBundle> BUNDLE = in -> {
        DeviceBundle bundle = new DeviceBundle();
        bundle.read(in);
        return bundle;
    };

    private static final Reader<ConnectionInfo> CONNECTION = in -> {
        ConnectionInfo info = new ConnectionInfo();
        info.read(in);
        return info;
    };

    /**
     * Turns an element reader into a list reader: it reads the list header, then exactly
     * header.size elements in order, then the list end. An empty list yields an empty, non-null
     * List, so list-returning calls still pass the MISSING_RESULT check in call.
     */
    private static <T> Reader<List<T>> listOf(Reader<T> element) {
        return in -> {
            TList header = in.readListBegin();
            List<T> list = new ArrayList<T>(header.size);
            for (int i = 0; i < header.size; i++) {
                list.add(element.read(in));
            }
            in.readListEnd();
            return list;
        };
    }

    public DiscoveryServiceClient(TProtocol input, TProtocol output) {
        super(input, output);
    }

    /**
     * Must come first in every public method. The id is incremented before it is written, and call
     * later compares the reply against this same incremented value.
     */
    private void begin(String method) throws TException {
        oprot_.writeMessageBegin(new TMessage(method, TMessageType.CALL, ++seqid_));
        oprot_.writeStructBegin(STRUCT_DESC);
    }

    /** Writes one argument field; a null argument is left out, as the dispatcher expects. */
    private void arg(TField field, Object value, Writer writer) throws TException {
        // Primitive arguments arrive boxed, so they are never null and are always written; only
        // lists, strings and structs can be left out.
        if (value != null) {
            oprot_.writeFieldBegin(field);
            writer.write(oprot_);
            oprot_.writeFieldEnd();
        }
    }

    /**
     * Writes the element count first, then each string. It dereferences the list, which is why
     * callers reach it only through arg after the null check.
     */
    private static void writeStrings(TProtocol out, List<String> values) throws TException {
        out.writeListBegin(new TList(TType.STRING, values.size()));
        for (String value : values) {
            out.writeString(value);
        }
        out.writeListEnd();
    }

    /**
     * Ends the request, sends it and reads the reply. A result of the given type in field 0 is
     * returned; a reply without it fails with MISSING_RESULT unless the call is void (no reader).
     */
    private <T> T call(String method, byte resultType, Reader<T> result) throws TException {
        // Closes the argument struct that begin opened (stop field, then struct end) and the
        // message. The flush sends the request before the blocking read below.
        oprot_.writeFieldStop();
        oprot_.writeStructEnd();
        oprot_.writeMessageEnd();
        oprot_.getTransport().flush();
        TMessage msg = iprot_.readMessageBegin();
        // A server-side failure arrives as an EXCEPTION message. It is decoded and its message is
        // closed so the input stays aligned, then it is thrown to the caller.
        if (msg.type == TMessageType.EXCEPTION) {
            TApplicationException e = TApplicationException.read(iprot_);
            iprot_.readMessageEnd();
            throw e;
        }
        // Rejects a reply carrying another request's id; for example, if begin assigned 5, a reply
        // with seqid 4 fails here.
        if (msg.seqid != seqid_) {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, method + " failed: out of sequence response");
        }
        T value = null;
        iprot_.readStructBegin();
        // Reads every field of the reply struct up to STOP. Only field 0 with the expected type is
        // decoded; every other field, including a field 0 of another type, is skipped so the
        // stream stays in step.
        while (true) {
            TField field = iprot_.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            if (result != null && field.id == 0 && field.type == resultType) {
                value = result.read(iprot_);
            } else {
                TProtocolUtil.skip(iprot_, field.type);
            }
            iprot_.readFieldEnd();
        }
        iprot_.readStructEnd();
        iprot_.readMessageEnd();
        // For a call with a reader, a missing or mistyped field 0 leaves value null and fails
        // here. For a void call, value stays null and is returned unused.
        if (result != null && value == null) {
            throw new TApplicationException(TApplicationException.MISSING_RESULT, method + " failed: unknown result");
        }
        return value;
    }

    /**
     * Passes no reader, so call skips every reply field and returns only after the whole reply has
     * been consumed.
     */
    private void callVoid(String method) throws TException {
        call(method, TType.VOID, null);
    }

    @Override
    public ServiceInfo registerService(ServiceInfo service, List<String> tags) throws TException {
        begin("registerService");
        // Each argument may be null and is then left out of the request entirely.
        arg(ServiceRequest.STRUCT_1, service, out -> service.write(out));
        arg(ServiceRequest.LIST_2, tags, out -> writeStrings(out, tags));
        return call("registerService", TType.STRUCT, SERVICE);
    }

    @Override
    public void deregisterService(ServiceInfo service) throws TException {
        begin("deregisterService");
        arg(ServiceRequestDesc.STRUCT_1, service, out -> service.write(out));
        callVoid("deregisterService");
    }

    @Override
    public DeviceCallback registerCallback(String firstString, String secondString, int firstInt, short shortValue, int secondInt) throws TException {
        begin("registerCallback");
        arg(ServiceRecord.STRING_1, firstString, out -> out.writeString(firstString));
        arg(ServiceRecord.STRING_2, secondString, out -> out.writeString(secondString));
        // These three numbers are boxed by arg, so they are always sent, even when zero.
        arg(ServiceRecord.I32_3, firstInt, out -> out.writeI32(firstInt));
        arg(ServiceRecord.I16_4, shortValue, out -> out.writeI16(shortValue));
        arg(ServiceRecord.I32_5, secondInt, out -> out.writeI32(secondInt));
        return call("registerCallback", TType.STRUCT, CALLBACK);
    }

    @Override
    public void deregisterCallback(DeviceCallback listener) throws TException {
        begin("deregisterCallback");
        arg(ServiceReplyDesc.STRUCT_1, listener, out -> listener.write(out));
        callVoid("deregisterCallback");
    }

    @Override
    public List<ServiceInfo> getLocalRegisteredServices() throws TException {
        begin("getLocalRegisteredServices");
        return call("getLocalRegisteredServices", TType.LIST, listOf(SERVICE));
    }

    @Override
    public void search(ServiceInfo service, List<String> tags) throws TException {
        begin("search");
        arg(ServiceBatch.STRUCT_1, service, out -> service.write(out));
        arg(ServiceBatch.LIST_2, tags, out -> writeStrings(out, tags));
        callVoid("search");
    }

    @Override
    public void searchAll(ServiceInfo service, List<String> tags, boolean flag) throws TException {
        begin("searchAll");
        arg(ServiceReply.STRUCT_1, service, out -> service.write(out));
        arg(ServiceReply.LIST_2, tags, out -> writeStrings(out, tags));
        // The boolean is always sent, false included.
        arg(ServiceReply.BOOL_3, flag, out -> out.writeBool(flag));
        callVoid("searchAll");
    }

    @Override
    public void cancelSearch(List<String> devices) throws TException {
        begin("cancelSearch");
        arg(PageResultDesc.LIST_1, devices, out -> writeStrings(out, devices));
        callVoid("cancelSearch");
    }

    @Override
    public void addRegistrarListener(DeviceCallback listener) throws TException {
        begin("addRegistrarListener");
        arg(ServiceListDesc.STRUCT_1, listener, out -> listener.write(out));
        callVoid("addRegistrarListener");
    }

    @Override
    public void removeRegistrarListener(DeviceCallback listener) throws TException {
        begin("removeRegistrarListener");
        arg(ServiceBatchDesc.STRUCT_1, listener, out -> listener.write(out));
        callVoid("removeRegistrarListener");
    }

    @Override
    public List<Device> getKnownDevices(ServiceFilter filter) throws TException {
        begin("getKnownDevices");
        // A null filter sends an argument struct holding only the stop field.
        arg(ServiceBatchDesc.STRUCT_1_B, filter, out -> filter.write(out));
        return call("getKnownDevices", TType.LIST, listOf(DEVICE));
    }

    @Override
    public void verifyConnectivity(List<Device> devices) throws TException {
        begin("verifyConnectivity");
        // Inline writer for a list of Device structs; the count comes from devices.size() and each
        // element writes itself.
        arg(ServiceListResult.LIST_1, devices, out -> {
            out.writeListBegin(new TList(TType.STRUCT, devices.size()));
            for (Device device : devices) {
                device.write(out);
            }
            out.writeListEnd();
        });
        callVoid("verifyConnectivity");
    }

    @Override
    public List<ServiceInfo> getFilteredServices(ServiceFilter filter) throws TException {
        begin("getFilteredServices");
        arg(FilteredServicesArgs.pairFirstField, filter, out -> filter.write(out));
        return call("getFilteredServices", TType.LIST, listOf(SERVICE));
    }

    @Override
    public List<DeviceBundle> getAllServices() throws TException {
        begin("getAllServices");
        // Takes no arguments: begin is followed directly by call, so the argument struct holds
        // only the stop field.
        return call("getAllServices", TType.LIST, listOf(BUNDLE));
    }

    @Override
    public List<ServiceInfo> getServicesByDevice(Device device) throws TException {
        begin("getServicesByDevice");
        arg(RouteDescriptor.FIELD_TWO_DESC, device, out -> device.write(out));
        return call("getServicesByDevice", TType.LIST, listOf(SERVICE));
    }

    @Override
    public Device getDevice(String id) throws TException {
        begin("getDevice");
        arg(ServiceRequestDesc.STRING_1, id, out -> out.writeString(id));
        return call("getDevice", TType.STRUCT, DEVICE);
    }

    @Override
    public List<DeviceBundle> getDevicesAndAllExplorerRoutes() throws TException {
        begin("getDevicesAndAllExplorerRoutes");
        return call("getDevicesAndAllExplorerRoutes", TType.LIST, listOf(BUNDLE));
    }

    @Override
    public ConnectionInfo getConnectionInfo(String name) throws TException {
        begin("getConnectionInfo");
        arg(ServiceReplyDesc.STRING_1, name, out -> out.writeString(name));
        return call("getConnectionInfo", TType.STRUCT, CONNECTION);
    }

    @Override
    public ConnectionInfo getConnectionInfo2(String name) throws TException {
        begin("getConnectionInfo2");
        arg(ConnectionInfo2Args.resultStringField, name, out -> out.writeString(name));
        return call("getConnectionInfo2", TType.STRUCT, CONNECTION);
    }

    @Override
    public void clearDiscoveredCache() throws TException {
        begin("clearDiscoveredCache");
        callVoid("clearDiscoveredCache");
    }

    @Override
    public List<String> getAvailableExplorers() throws TException {
        begin("getAvailableExplorers");
        return call("getAvailableExplorers", TType.LIST, listOf(STRING));
    }

    @Override
    public void setDiscoverable(List<String> items, int code, boolean flag) throws TException {
        begin("setDiscoverable");
        // Fields are written with ids 1, 2, 3, flag first, although the parameter list puts items
        // first.
        arg(PageResult.BOOL_1, flag, out -> out.writeBool(flag));
        arg(PageResult.I32_2, code, out -> out.writeI32(code));
        arg(PageResult.LIST_3, items, out -> writeStrings(out, items));
        callVoid("setDiscoverable");
    }

    @Override
    public void registerDataExporter(ServiceInfo service, List<String> tags) throws TException {
        begin("registerDataExporter");
        arg(ServiceQuery.STRUCT_1, service, out -> service.write(out));
        arg(ServiceQuery.LIST_2, tags, out -> writeStrings(out, tags));
        callVoid("registerDataExporter");
    }

    @Override
    public void deregisterDataExporter(ServiceInfo service) throws TException {
        begin("deregisterDataExporter");
        arg(RouteDescriptor.FIELD_THREE_DESC, service, out -> service.write(out));
        callVoid("deregisterDataExporter");
    }

    @Override
    public void cymerenConsumerInit(String key) throws TException {
        begin("cymerenConsumerInit");
        arg(ServiceQueryDesc.STRING_1, key, out -> out.writeString(key));
        callVoid("cymerenConsumerInit");
    }

    @Override
    public String getAppId(String key) throws TException {
        begin("getAppId");
        arg(ServiceConfig.FIELD_ONE_DESC, key, out -> out.writeString(key));
        // The only call with a bare string result; field 0 of the reply must have the STRING type.
        return call("getAppId", TType.STRING, STRING);
    }
}
