/*
 * Serves one incoming Thrift call per process invocation for a DeviceService handler. process
 * reads the message header, picks a branch by exact message name, and decodes the argument struct
 * inline or through a dedicated args class. It then calls the matching handler method and writes a
 * reply message of type 2 that carries the request's sequence id. A non-null result goes into one
 * struct field, while a null result or a void method yields an empty reply struct. Unknown names
 * and any TProtocolException get a type 3 exception message instead, and every reply is flushed
 * before process returns.
 */
package app.routing;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;


public final class RemoteServiceProcessor<I extends DeviceService>
implements TProcessor {
    /**
     * Struct descriptor passed to every writeStructBegin here, both for reply bodies and for the
     * nested user record.
     */
    private static final TStruct STRUCT_DESC = new TStruct("RemoteServiceProcessor");
    /**
     * Set by the constructor and read by each branch when a call arrives; a null handler fails
     * with NullPointerException on the first known method, and that exception is not caught here.
     */
    public DeviceService handler;

    /**
     * Returns true once a reply or an "unknown method" exception has been sent, and false after a
     * TProtocolException.
     */
    @Override
    public final boolean process(TProtocol input, TProtocol output) throws TException {
        // The sequence id is copied into the reply header so the caller can pair the answer with
        // its request.
        TMessage messageHeader = input.readMessageBegin();
        int seqId = messageHeader.seqid;
        try {
            // getFullDeviceInfo takes no arguments, so any fields that are sent are skipped up to
            // the stop marker instead of being rejected.
            if (messageHeader.name.equals("getFullDeviceInfo")) {
                input.readStructBegin();
                while (true) {
                    TField field = input.readFieldBegin();
                    // Type 0 is the stop marker that ends the argument struct.
                    if (field.type == 0) break;
                    TProtocolUtil.skip(input, field.type);
                    input.readFieldEnd();
                }
                input.readStructEnd();
                // The request must be consumed up to readMessageEnd before the handler runs and
                // before any output is written, so the input stays in step for the next message.
                input.readMessageEnd();
                Device device = this.handler.getFullDeviceInfo();
                output.writeMessageBegin(new TMessage("getFullDeviceInfo", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                // The device is written only when it is non-null; a null result leaves a reply
                // struct that holds just the stop marker.
                if (device != null) {
                    output.writeFieldBegin(ServiceListDesc.STRUCT_0);
                    device.write(output);
                    output.writeFieldEnd();
                }
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                // Flushing hands the complete reply to the transport before process returns.
                output.getTransport().flush();
                return true;
            }
            // Field 1 must be a struct and field 2 a bool. A field whose id matches but whose type
            // does not is skipped like an unknown id, so callback stays null and flag stays false.
            // The handler is still called with those defaults.
            if (messageHeader.name.equals("registerUserListener")) {
                input.readStructBegin();
                DeviceCallback callback = null;
                boolean flag = false;
                while (true) {
                    TField field = input.readFieldBegin();
                    if (field.type == 0) break;
                    // Switching on the field id lets arguments arrive in any order, and the last
                    // occurrence of a repeated id wins.
                    switch (field.id) {
                        case 1: {
                            if (field.type == 12) {
                                callback = new DeviceCallback();
                                callback.read(input);
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        case 2: {
                            if (field.type == 2) {
                                flag = input.readBool();
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        default: {
                            TProtocolUtil.skip(input, field.type);
                        }
                    }
                    input.readFieldEnd();
                }
                input.readStructEnd();
                input.readMessageEnd();
                // The handler returns nothing, so the reply is an empty struct that only signals
                // completion; a handler that throws leaves no reply written.
                this.handler.registerUserListener(callback, flag);
                output.writeMessageBegin(new TMessage("registerUserListener", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            // Decoded like registerUserListener, but with only the struct in field 1.
            if (messageHeader.name.equals("deregisterUserListener")) {
                input.readStructBegin();
                DeviceCallback callback = null;
                while (true) {
                    TField field = input.readFieldBegin();
                    if (field.type == 0) break;
                    switch (field.id) {
                        case 1: {
                            if (field.type == 12) {
                                callback = new DeviceCallback();
                                callback.read(input);
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        default: {
                            TProtocolUtil.skip(input, field.type);
                        }
                    }
                    input.readFieldEnd();
                }
                input.readStructEnd();
                input.readMessageEnd();
                this.handler.deregisterUserListener(callback);
                output.writeMessageBegin(new TMessage("deregisterUserListener", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            // Field 1 is the bool flag, which stays false when it is absent or has another type.
            if (messageHeader.name.equals("getCurrentUserInfo")) {
                input.readStructBegin();
                boolean flag = false;
                while (true) {
                    TField field = input.readFieldBegin();
                    if (field.type == 0) break;
                    switch (field.id) {
                        case 1: {
                            if (field.type == 2) {
                                flag = input.readBool();
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        default: {
                            TProtocolUtil.skip(input, field.type);
                        }
                    }
                    input.readFieldEnd();
                }
                input.readStructEnd();
                input.readMessageEnd();
                UserInfo userInfo = this.handler.getCurrentUserInfo(flag);
                output.writeMessageBegin(new TMessage("getCurrentUserInfo", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                // UserInfo is written inline rather than through a write method of its own: first
                // a field header from ServiceQueryDesc, then a nested struct whose userId,
                // firstName and lastName fields are each written only when non-null.
                if (userInfo != null) {
                    output.writeFieldBegin(ServiceQueryDesc.STRUCT_0);
                    output.writeStructBegin(STRUCT_DESC);
                    if (userInfo.userId != null) {
                        output.writeFieldBegin(UserInfo.USER_ID_FIELD);
                        output.writeString(userInfo.userId);
                        output.writeFieldEnd();
                    }
                    if (userInfo.firstName != null) {
                        output.writeFieldBegin(UserInfo.FIRST_NAME_FIELD);
                        output.writeString(userInfo.firstName);
                        output.writeFieldEnd();
                    }
                    if (userInfo.lastName != null) {
                        output.writeFieldBegin(UserInfo.LAST_NAME_FIELD);
                        output.writeString(userInfo.lastName);
                        output.writeFieldEnd();
                    }
                    // Two stop markers are needed here: this one closes the nested user struct,
                    // and the one after writeFieldEnd closes the reply struct.
                    output.writeFieldStop();
                    output.writeStructEnd();
                    output.writeFieldEnd();
                }
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            // serviceId stays null when field 1 is missing or is not a string, and the handler
            // receives that null.
            if (messageHeader.name.equals("getLocalService")) {
                input.readStructBegin();
                String serviceId = null;
                while (true) {
                    TField field = input.readFieldBegin();
                    if (field.type == 0) break;
                    switch (field.id) {
                        case 1: {
                            if (field.type == 11) {
                                serviceId = input.readString();
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        default: {
                            TProtocolUtil.skip(input, field.type);
                        }
                    }
                    input.readFieldEnd();
                }
                input.readStructEnd();
                input.readMessageEnd();
                ServiceInfo serviceInfo = this.handler.getLocalService(serviceId);
                output.writeMessageBegin(new TMessage("getLocalService", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                if (serviceInfo != null) {
                    // The result goes under AppIdArgs.SUCCESS_FIELD_DESC, a struct field with id
                    // 0.
                    output.writeFieldBegin(AppIdArgs.SUCCESS_FIELD_DESC);
                    serviceInfo.write(output);
                    output.writeFieldEnd();
                }
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            if (messageHeader.name.equals("getDeviceServices")) {
                // The arguments are consumed by ServiceMethod.read instead of an inline loop, and
                // the decoded object is then dropped, since getDeviceServices takes no arguments.
                ServiceMethod serviceMethod = new ServiceMethod(0);
                serviceMethod.read(input);
                input.readMessageEnd();
                DeviceBundle deviceBundle = this.handler.getDeviceServices();
                output.writeMessageBegin(new TMessage("getDeviceServices", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                if (deviceBundle != null) {
                    output.writeFieldBegin(ServiceListDesc.STRUCT_0);
                    deviceBundle.write(output);
                    output.writeFieldEnd();
                }
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            // Field 1 is a DeviceBundle struct and field 2 is the id string; either one stays null
            // when missing or mistyped, and the order they arrive in does not matter.
            if (messageHeader.name.equals("exchangeDeviceServices")) {
                input.readStructBegin();
                DeviceBundle deviceBundle = null;
                String id = null;
                while (true) {
                    TField field = input.readFieldBegin();
                    if (field.type == 0) break;
                    switch (field.id) {
                        case 1: {
                            if (field.type == 12) {
                                deviceBundle = new DeviceBundle();
                                deviceBundle.read(input);
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        case 2: {
                            if (field.type == 11) {
                                id = input.readString();
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        default: {
                            TProtocolUtil.skip(input, field.type);
                        }
                    }
                    input.readFieldEnd();
                }
                input.readStructEnd();
                input.readMessageEnd();
                DeviceBundle exchangedBundle = this.handler.exchangeDeviceServices(deviceBundle, id);
                output.writeMessageBegin(new TMessage("exchangeDeviceServices", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                if (exchangedBundle != null) {
                    // The exchanged bundle is written with ConnectionInfo2Args.resultStructField
                    // as its header and is left out when null.
                    output.writeFieldBegin(ConnectionInfo2Args.resultStructField);
                    exchangedBundle.write(output);
                    output.writeFieldEnd();
                }
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            // Decoded like getLocalService: field 1 is the sid string, which stays null when
            // absent.
            if (messageHeader.name.equals("getDeviceServicesBySid")) {
                input.readStructBegin();
                String sid = null;
                while (true) {
                    TField field = input.readFieldBegin();
                    if (field.type == 0) break;
                    switch (field.id) {
                        case 1: {
                            if (field.type == 11) {
                                sid = input.readString();
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        default: {
                            TProtocolUtil.skip(input, field.type);
                        }
                    }
                    input.readFieldEnd();
                }
                input.readStructEnd();
                input.readMessageEnd();
                DeviceBundle deviceBundle = this.handler.getDeviceServicesBySid(sid);
                output.writeMessageBegin(new TMessage("getDeviceServicesBySid", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                if (deviceBundle != null) {
                    // The result header here comes from PageResultDesc, while getDeviceServices
                    // uses ServiceListDesc.
                    output.writeFieldBegin(PageResultDesc.STRUCT_0);
                    deviceBundle.write(output);
                    output.writeFieldEnd();
                }
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            if (messageHeader.name.equals("remoteServicesFound")) {
                // ServiceEndpointReply reads the whole argument struct, and its device, endpoints
                // and name become the handler's three arguments in that order.
                ServiceEndpointReply serviceEndpointReply = new ServiceEndpointReply();
                serviceEndpointReply.read(input);
                input.readMessageEnd();
                this.handler.remoteServicesFound(serviceEndpointReply.device, serviceEndpointReply.endpoints, serviceEndpointReply.name);
                output.writeMessageBegin(new TMessage("remoteServicesFound", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            if (messageHeader.name.equals("remoteServicesLost")) {
                // Follows the same pattern as remoteServicesFound, with ServicesLostArgs supplying
                // device, services and name.
                ServicesLostArgs servicesLostArgs = new ServicesLostArgs();
                servicesLostArgs.read(input);
                input.readMessageEnd();
                this.handler.remoteServicesLost(servicesLostArgs.device, servicesLostArgs.services, servicesLostArgs.name);
                output.writeMessageBegin(new TMessage("remoteServicesLost", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            // Field 1 is the name string; the returned callback is written under
            // ServiceReplyDesc.STRUCT_0 when it is non-null.
            if (messageHeader.name.equals("getDataExporterFor")) {
                input.readStructBegin();
                String name = null;
                while (true) {
                    TField field = input.readFieldBegin();
                    if (field.type == 0) break;
                    switch (field.id) {
                        case 1: {
                            if (field.type == 11) {
                                name = input.readString();
                                break;
                            }
                            TProtocolUtil.skip(input, field.type);
                            break;
                        }
                        default: {
                            TProtocolUtil.skip(input, field.type);
                        }
                    }
                    input.readFieldEnd();
                }
                input.readStructEnd();
                input.readMessageEnd();
                DeviceCallback callback = this.handler.getDataExporterFor(name);
                output.writeMessageBegin(new TMessage("getDataExporterFor", (byte)2, seqId));
                output.writeStructBegin(STRUCT_DESC);
                if (callback != null) {
                    output.writeFieldBegin(ServiceReplyDesc.STRUCT_0);
                    callback.write(output);
                    output.writeFieldEnd();
                }
                output.writeFieldStop();
                output.writeStructEnd();
                output.writeMessageEnd();
                output.getTransport().flush();
                return true;
            }
            // Unknown method: skip the arguments and answer with an exception message.
            TProtocolUtil.skip(input, (byte)12);
            // Skipping the arguments as a struct, type 12, consumes them whole, so readMessageEnd
            // lines up even though their fields are unknown.
            input.readMessageEnd();
            // Code 1 marks an unknown method. For example, a call named ping gets the message
            // Invalid method name: 'ping', sent as message type 3 with the request's name and
            // seqid.
            TApplicationException applicationException = new TApplicationException(1, "Invalid method name: '" + messageHeader.name + "'");
            output.writeMessageBegin(new TMessage(messageHeader.name, (byte)3, messageHeader.seqid));
            applicationException.write(output);
            output.writeMessageEnd();
            output.getTransport().flush();
            // The request was fully consumed and answered, so true lets the caller go on to the
            // next message.
            return true;
        }
        catch (TProtocolException protocolException) {
            // Reached from any TProtocolException thrown inside the try, whether from decoding or
            // from a handler. Code 7 marks a protocol error and carries the exception's message.
            // Other exceptions, including other TException types from handlers, leave process with
            // no reply written.
            input.readMessageEnd();
            TApplicationException applicationException = new TApplicationException(7, protocolException.getMessage());
            output.writeMessageBegin(new TMessage(messageHeader.name, (byte)3, seqId));
            applicationException.write(output);
            output.writeMessageEnd();
            output.getTransport().flush();
            return false;
        }
    }

    /**
     * Stores the handler that every known message name is dispatched to.
     */
    public RemoteServiceProcessor(DeviceService handler) {
        this.handler = handler;
    }
}
