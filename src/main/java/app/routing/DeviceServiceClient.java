/*
 * Implements the DeviceService calls as a blocking Thrift client. Each method writes a call
 * message with a fresh sequence id to outputProtocol, flushes it, and reads the matching reply
 * from inputProtocol before returning. Arguments become fields of one struct, with null object
 * arguments left out. An exception reply is rethrown, and a reply with the wrong sequence id is
 * rejected. remoteServicesFound, remoteServicesLost and registerUserListener skip every reply
 * field, while the calls that return a value read it from field 0 and throw when it is absent. The
 * sequenceId counter and both protocols are shared by all calls, so calls on one client must run
 * one after another.
 */
package app.routing;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps its own references to the two protocols and its own sequence counter, which the call
 * methods below use directly.
 */
public final class DeviceServiceClient extends TServiceClient implements DeviceService {
    /**
     * Struct header for every outgoing argument struct, whatever the call.
     */
    private static final TStruct STRUCT_DESC = new TStruct("DeviceServiceClient");

    public TProtocol inputProtocol;
    public TProtocol outputProtocol;
    /**
     * Incremented before each call is written, and the reply's seqid must equal the new value. It
     * starts at 0, so the first call sends 1.
     */
    public int sequenceId;

    /**
     * Passes both protocols to TServiceClient and also keeps them in the fields above, which the
     * call methods read.
     */
    public DeviceServiceClient(TProtocol inputProtocol, TProtocol outputProtocol) {
        super(inputProtocol, outputProtocol);
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }

    /**
     * Builds clients for both the Thrift factory interface and rpc.ServiceClientFactory. create
     * and the one-argument getClient use a single protocol for both input and output.
     */
    public static final class ClientFactory implements TServiceClientFactory<DeviceServiceClient>, rpc.ServiceClientFactory<DeviceServiceClient> {
        @Override
        public DeviceServiceClient create(TProtocol protocol) {
            return getClient(protocol);
        }


        @Override
        public DeviceServiceClient getClient(TProtocol protocol) {
            return new DeviceServiceClient(protocol, protocol);
        }

        @Override
        public DeviceServiceClient getClient(TProtocol input, TProtocol output) {
            return new DeviceServiceClient(input, output);
        }
    }

    @Override
    public void remoteServicesFound(Device device, List<ServiceInfo> endpoints, String name) throws TException {
        // Message type 1 is Thrift's call type. The prefix increment makes the id sent equal
        // sequenceId after this line, which is the value the reply is later checked against.
        outputProtocol.writeMessageBegin(new TMessage("remoteServicesFound", (byte) 1, ++sequenceId));
        // _args here and _result below are only other names for the output and input protocols.
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        // device, endpoints and name are each written only when non-null, so a null argument
        // reaches the server as an absent field.
        if (device != null) {
            outputProtocol.writeFieldBegin(ServiceEndpointReply.DEVICE_DESC);
            device.write(outputProtocol);
            outputProtocol.writeFieldEnd();
        }
        // An empty endpoints list is still written, as a list of zero elements; only null leaves
        // the field out.
        if (endpoints != null) {
            outputProtocol.writeFieldBegin(ServiceEndpointReply.ENDPOINTS_DESC);
            // The list header states element type 12, struct, and the element count before any
            // element. The count taken here must therefore match the number of elements the loop
            // writes, each cast to ServiceInfo and writing itself.
            outputProtocol.writeListBegin(new TList((byte) 12, endpoints.size()));
            Iterator iterator = endpoints.iterator();
            ServiceInfo endpoint = null;
            while (iterator.hasNext()) {
                endpoint = (ServiceInfo) iterator.next();
                endpoint.write(outputProtocol);
            }
            // The list is closed before its field, matching the order in which they were opened.
            outputProtocol.writeListEnd();
            outputProtocol.writeFieldEnd();
        }
        if (name != null) {
            outputProtocol.writeFieldBegin(ServiceEndpointReply.NAME_DESC);
            outputProtocol.writeString(name);
            outputProtocol.writeFieldEnd();
        }
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        // Flushing sends the buffered call; without it the read below could wait for a reply to a
        // request that was never sent.
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        // Type 3 is Thrift's exception message. Its TApplicationException is read and the message
        // closed, so the stream stays aligned, before the exception is rethrown.
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "remoteServicesFound failed: out of sequence response");
        }
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        // The call returns nothing, so every field of the result struct is skipped until the stop
        // field. Returning only at that point leaves the input positioned at the start of the next
        // message.
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    return;
                default:
                    TProtocolUtil.skip(inputProtocol, _field.type);
                    break;
            }
            inputProtocol.readFieldEnd();
        }
    }

    @Override
    public void remoteServicesLost(Device device, List<ServiceInfo> endpoints, String name) throws TException {
        // Handles the request and reply the same way as remoteServicesFound, but writes the three
        // arguments with the field descriptors of ServicesLostArgs.
        outputProtocol.writeMessageBegin(new TMessage("remoteServicesLost", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        if (device != null) {
            outputProtocol.writeFieldBegin(ServicesLostArgs.DEVICE_FIELD);
            device.write(outputProtocol);
            outputProtocol.writeFieldEnd();
        }
        if (endpoints != null) {
            outputProtocol.writeFieldBegin(ServicesLostArgs.SERVICES_FIELD);
            outputProtocol.writeListBegin(new TList((byte) 12, endpoints.size()));
            Iterator iterator = endpoints.iterator();
            ServiceInfo endpoint = null;
            while (iterator.hasNext()) {
                endpoint = (ServiceInfo) iterator.next();
                endpoint.write(outputProtocol);
            }
            outputProtocol.writeListEnd();
            outputProtocol.writeFieldEnd();
        }
        if (name != null) {
            outputProtocol.writeFieldBegin(ServicesLostArgs.NAME_FIELD);
            outputProtocol.writeString(name);
            outputProtocol.writeFieldEnd();
        }
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "remoteServicesLost failed: out of sequence response");
        }
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    return;
                default:
                    TProtocolUtil.skip(inputProtocol, _field.type);
                    break;
            }
            inputProtocol.readFieldEnd();
        }
    }

    @Override
    public DeviceBundle getDeviceServices() throws TException {
        // Takes no arguments, so the argument struct holds only the stop field.
        outputProtocol.writeMessageBegin(new TMessage("getDeviceServices", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "getDeviceServices failed: out of sequence response");
        }
        // Stays null unless the reply carries field 0 as a struct; that field is the only value
        // this call can return.
        DeviceBundle success = null;
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    // At the stop field, the struct and message are fully read before the result
                    // is checked. A found bundle is returned; otherwise the call throws code 5,
                    // Thrift's missing result.
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    if (success != null) {
                        return success;
                    }
                    throw new TApplicationException(5, "getDeviceServices failed: unknown result");
                default:
                    // Only id 0 is recognised. Any other id, or id 0 with a non-struct type, is
                    // skipped, so a reply holding only such fields ends in the missing-result
                    // error above.
                    switch (_field.id) {
                        case 0:
                            if (_field.type == 12) {
                                success = new DeviceBundle();
                                success.read(inputProtocol);
                                break;
                            } else {
                                TProtocolUtil.skip(inputProtocol, _field.type);
                                break;
                            }

                        default:
                            TProtocolUtil.skip(inputProtocol, _field.type);
                            break;
                    }
                    inputProtocol.readFieldEnd();
                    break;
            }
        }
    }

    @Override
    public void deregisterUserListener(DeviceCallback callback) throws TException {
        // Writes the callback struct as the only argument, leaving it out when null. The reply is
        // still awaited and checked for an exception or a wrong sequence id before the method
        // returns.
        outputProtocol.writeMessageBegin(new TMessage("deregisterUserListener", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        if (callback != null) {
            outputProtocol.writeFieldBegin(AppIdArgs.RESULT_FIELD_DESC);
            callback.write(outputProtocol);
            outputProtocol.writeFieldEnd();
        }
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "deregisterUserListener failed: out of sequence response");
        }
        // The reply body is parsed by DeregisterListenerResult rather than an inline loop, and its result is
        // then discarded.
        DeregisterListenerResult _result = new DeregisterListenerResult(0);
        _result.read(inputProtocol);
        // Closes the reply so the next call starts reading at its own message.
        inputProtocol.readMessageEnd();
    }

    @Override
    public DeviceBundle getDeviceServicesBySid(String sid) throws TException {
        // sid is sent as a single string field when non-null. The reply is handled as in
        // getDeviceServices: a DeviceBundle is returned, or the call throws when field 0 is
        // absent.
        outputProtocol.writeMessageBegin(new TMessage("getDeviceServicesBySid", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        if (sid != null) {
            outputProtocol.writeFieldBegin(ServiceBatchDesc.STRING_1);
            outputProtocol.writeString(sid);
            outputProtocol.writeFieldEnd();
        }
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "getDeviceServicesBySid failed: out of sequence response");
        }
        DeviceBundle success = null;
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    if (success != null) {
                        return success;
                    }
                    throw new TApplicationException(5, "getDeviceServicesBySid failed: unknown result");
                default:
                    switch (_field.id) {
                        case 0:
                            if (_field.type == 12) {
                                success = new DeviceBundle();
                                success.read(inputProtocol);
                                break;
                            } else {
                                TProtocolUtil.skip(inputProtocol, _field.type);
                                break;
                            }

                        default:
                            TProtocolUtil.skip(inputProtocol, _field.type);
                            break;
                    }
                    inputProtocol.readFieldEnd();
                    break;
            }
        }
    }

    @Override
    public ServiceInfo getLocalService(String name) throws TException {
        // name is sent as a string field when non-null, and the result is read as a ServiceInfo
        // struct from field 0.
        outputProtocol.writeMessageBegin(new TMessage("getLocalService", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        if (name != null) {
            outputProtocol.writeFieldBegin(ServiceConfig.FIELD_ONE_DESC);
            outputProtocol.writeString(name);
            outputProtocol.writeFieldEnd();
        }
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "getLocalService failed: out of sequence response");
        }
        // Starts null so that a reply without field 0 is detected at the stop field.
        ServiceInfo success = null;
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    if (success != null) {
                        return success;
                    }
                    throw new TApplicationException(5, "getLocalService failed: unknown result");
                default:
                    switch (_field.id) {
                        case 0:
                            if (_field.type == 12) {
                                success = new ServiceInfo();
                                success.read(inputProtocol);
                                break;
                            } else {
                                TProtocolUtil.skip(inputProtocol, _field.type);
                                break;
                            }

                        default:
                            TProtocolUtil.skip(inputProtocol, _field.type);
                            break;
                    }
                    inputProtocol.readFieldEnd();
                    break;
            }
        }
    }

    @Override
    public void registerUserListener(DeviceCallback callback, boolean listen) throws TException {
        // callback is written only when non-null and is read on the other end as a DeviceCallback
        // struct.
        outputProtocol.writeMessageBegin(new TMessage("registerUserListener", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        if (callback != null) {
            outputProtocol.writeFieldBegin(ServiceRecord.FIELD_ONE_DESC);
            callback.write(outputProtocol);
            outputProtocol.writeFieldEnd();
        }
        // listen is a primitive, so it is always written as a bool field and both true and false
        // reach the server.
        outputProtocol.writeFieldBegin(ServiceRecord.FIELD_TWO_DESC);
        outputProtocol.writeBool(listen);
        outputProtocol.writeFieldEnd();
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "registerUserListener failed: out of sequence response");
        }
        // No return value, so all reply fields are skipped.
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    return;
                default:
                    TProtocolUtil.skip(inputProtocol, _field.type);
                    break;
            }
            inputProtocol.readFieldEnd();
        }
    }

    @Override
    public Device getFullDeviceInfo() throws TException {
        // Takes no arguments and returns a Device read from field 0 of the reply.
        outputProtocol.writeMessageBegin(new TMessage("getFullDeviceInfo", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "getFullDeviceInfo failed: out of sequence response");
        }
        Device success = null;
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    if (success != null) {
                        return success;
                    }
                    throw new TApplicationException(5, "getFullDeviceInfo failed: unknown result");
                default:
                    switch (_field.id) {
                        case 0:
                            if (_field.type == 12) {
                                success = new Device();
                                success.read(inputProtocol);
                                break;
                            } else {
                                TProtocolUtil.skip(inputProtocol, _field.type);
                                break;
                            }

                        default:
                            TProtocolUtil.skip(inputProtocol, _field.type);
                            break;
                    }
                    inputProtocol.readFieldEnd();
                    break;
            }
        }
    }

    @Override
    public DeviceCallback getDataExporterFor(String dataStreamId) throws TException {
        // dataStreamId is sent as a string when non-null. Field 0 of the reply is read through
        // DeviceCallback.read, so its fields 1 to 4 fill device, callbackService, commChannelId
        // and connInfo.
        outputProtocol.writeMessageBegin(new TMessage("getDataExporterFor", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        if (dataStreamId != null) {
            outputProtocol.writeFieldBegin(ServiceRequestDesc.STRING_1);
            outputProtocol.writeString(dataStreamId);
            outputProtocol.writeFieldEnd();
        }
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "getDataExporterFor failed: out of sequence response");
        }
        DeviceCallback success = null;
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    if (success != null) {
                        return success;
                    }
                    throw new TApplicationException(5, "getDataExporterFor failed: unknown result");
                default:
                    switch (_field.id) {
                        case 0:
                            if (_field.type == 12) {
                                success = new DeviceCallback();
                                success.read(inputProtocol);
                                break;
                            } else {
                                TProtocolUtil.skip(inputProtocol, _field.type);
                                break;
                            }

                        default:
                            TProtocolUtil.skip(inputProtocol, _field.type);
                            break;
                    }
                    inputProtocol.readFieldEnd();
                    break;
            }
        }
    }

    @Override
    public UserInfo getCurrentUserInfo(boolean refresh) throws TException {
        outputProtocol.writeMessageBegin(new TMessage("getCurrentUserInfo", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        // refresh is always written as a bool field, whatever its value.
        outputProtocol.writeFieldBegin(ServiceInfoDesc.BOOL_1);
        outputProtocol.writeBool(refresh);
        outputProtocol.writeFieldEnd();
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "getCurrentUserInfo failed: out of sequence response");
        }
        UserInfo success = null;
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    if (success != null) {
                        return success;
                    }
                    throw new TApplicationException(5, "getCurrentUserInfo failed: unknown result");
                default:
                    switch (_field.id) {
                        case 0:
                            if (_field.type == 12) {
                                // Unlike the other calls, this result struct is parsed inline
                                // here. success exists as soon as field 0 arrives as a struct, so
                                // even an empty user struct is returned, with the absent fields
                                // left as new UserInfo() set them.
                                success = new UserInfo();
                                // The user info struct is read field by field: three string fields
                                inputProtocol.readStructBegin();
                                // The break at the stop field leaves this while loop. The breaks
                                // inside the switch below only leave the switch, so readFieldEnd
                                // runs after every other field.
                                while (true) {
                                    TField userField = inputProtocol.readFieldBegin();
                                    if (userField.type == 0) {
                                        inputProtocol.readStructEnd();
                                        break;
                                    }
                                    // Ids 1, 2 and 3 fill userId, firstName and lastName when they
                                    // arrive as strings. A wrong type or an unknown id is skipped,
                                    // so the next field header is read from the right place.
                                    switch (userField.id) {
                                        case 1:
                                            if (userField.type == 11) {
                                                success.userId = inputProtocol.readString();
                                            } else {
                                                TProtocolUtil.skip(inputProtocol, userField.type);
                                            }
                                            break;
                                        case 2:
                                            if (userField.type == 11) {
                                                success.firstName = inputProtocol.readString();
                                            } else {
                                                TProtocolUtil.skip(inputProtocol, userField.type);
                                            }
                                            break;
                                        case 3:
                                            if (userField.type == 11) {
                                                success.lastName = inputProtocol.readString();
                                            } else {
                                                TProtocolUtil.skip(inputProtocol, userField.type);
                                            }
                                            break;
                                        default:
                                            TProtocolUtil.skip(inputProtocol, userField.type);
                                            break;
                                    }
                                    inputProtocol.readFieldEnd();
                                }
                                // Leaves the id switch; the outer readFieldEnd then closes field
                                // 0.
                                break;
                            } else {
                                TProtocolUtil.skip(inputProtocol, _field.type);
                                break;
                            }

                        default:
                            TProtocolUtil.skip(inputProtocol, _field.type);
                            break;
                    }
                    inputProtocol.readFieldEnd();
                    break;
            }
        }
    }

    @Override
    public DeviceBundle exchangeDeviceServices(DeviceBundle bundle, String jwt) throws TException {
        // Sends bundle as a struct field and jwt as a string field, each only when non-null, and
        // expects a DeviceBundle in field 0 of the reply.
        outputProtocol.writeMessageBegin(new TMessage("exchangeDeviceServices", (byte) 1, ++sequenceId));
        TProtocol _args = outputProtocol;
        _args.writeStructBegin(STRUCT_DESC);
        if (bundle != null) {
            outputProtocol.writeFieldBegin(ExchangeServicesArgs.deviceField);
            bundle.write(outputProtocol);
            outputProtocol.writeFieldEnd();
        }
        if (jwt != null) {
            outputProtocol.writeFieldBegin(ExchangeServicesArgs.explorerNameField);
            outputProtocol.writeString(jwt);
            outputProtocol.writeFieldEnd();
        }
        _args.writeFieldStop();
        _args.writeStructEnd();
        outputProtocol.writeMessageEnd();
        outputProtocol.getTransport().flush();
        TMessage msg = inputProtocol.readMessageBegin();
        // As in the other calls, an exception reply is closed before it is rethrown, so the input
        // stays aligned for the next call.
        if (msg.type == 3) {
            TApplicationException e = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw e;
        } else if (msg.seqid != sequenceId) {
            throw new TApplicationException(4, "exchangeDeviceServices failed: out of sequence response");
        }
        DeviceBundle success = null;
        TProtocol _result = inputProtocol;
        _result.readStructBegin();
        while (true) {
            TField _field = inputProtocol.readFieldBegin();
            switch (_field.type) {
                case 0:
                    _result.readStructEnd();
                    inputProtocol.readMessageEnd();
                    if (success != null) {
                        return success;
                    }
                    throw new TApplicationException(5, "exchangeDeviceServices failed: unknown result");
                default:
                    switch (_field.id) {
                        case 0:
                            if (_field.type == 12) {
                                success = new DeviceBundle();
                                success.read(inputProtocol);
                                break;
                            } else {
                                TProtocolUtil.skip(inputProtocol, _field.type);
                                break;
                            }

                        default:
                            TProtocolUtil.skip(inputProtocol, _field.type);
                            break;
                    }
                    inputProtocol.readFieldEnd();
                    break;
            }
        }
    }
}
