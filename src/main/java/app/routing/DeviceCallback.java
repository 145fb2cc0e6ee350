/*
 * Holds a Thrift struct that pairs a device with a callback service and two optional strings, a
 * communication channel id and connection info, and converts it to and from a Thrift protocol.
 * read and write use the same field ids, 1 to 4, so a struct written here reads back into the same
 * fields. A null field is left off the wire and stays null on reading. matches and equals count
 * two fields as equal when both are null or both hold equal values, and hashCode mixes in the same
 * four fields along with presence flags.
 */
package app.routing;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;

/**
 * Can be serialized two ways: with Java serialization, and through the Thrift read and write
 * methods below. All four data fields are public and may be set directly.
 */
public final class DeviceCallback implements Serializable {
    /**
     * Struct header passed to writeStructBegin; read never checks it.
     */
    private static final TStruct STRUCT_DESC = new TStruct("DeviceCallback");

    /**
     * Field descriptors used by write. Type 12 is Thrift's struct type and 11 its string type, and
     * these ids must stay in step with the id cases in read.
     */
    public static final TField DEVICE_FIELD = new TField("", (byte) 12, (short) 1);
    public static final TField CALLBACK_SERVICE_FIELD = new TField("", (byte) 12, (short) 2);
    public static final TField COMM_CHANNEL_ID_FIELD = new TField("", (byte) 11, (short) 3);
    public static final TField CONN_INFO_FIELD = new TField("", (byte) 11, (short) 4);
    /**
     * A null in any of these four fields means absent: write leaves it out, and matches treats two
     * nulls as equal.
     */
    public Device device;
    public ServiceInfo callbackService;
    public String commChannelId;
    public String connInfo;

    public DeviceCallback() {
    }

    /**
     * Takes the callback service before the device, the opposite of the field order; commChannelId
     * and connInfo stay null.
     */
    public DeviceCallback(ServiceInfo callbackService, Device device) {
        this();
        this.device = device;
        this.callbackService = callbackService;
    }

    /**
     * Copies rhs, which must not be null. device and callbackService get new objects built by
     * their own copy constructors rather than sharing rhs's, while the two strings are assigned by
     * reference.
     */
    public DeviceCallback(DeviceCallback rhs) {
        if (rhs.device != null) {
            this.device = new Device(rhs.device);
        }
        if (rhs.callbackService != null) {
            this.callbackService = new ServiceInfo(rhs.callbackService);
        }
        if (rhs.commChannelId != null) {
            this.commChannelId = rhs.commChannelId;
        }
        if (rhs.connInfo != null) {
            this.connInfo = rhs.connInfo;
        }
    }

    // Protocol
    public void read(TProtocol protocol) throws TException {
        // Reads fields until the stop field (type 0) ends the struct, dispatching each field on
        // its id. A field with an unknown id, or with a type other than the expected struct or
        // string, is skipped whole so the stream stays aligned. Fields missing from the stream
        // keep whatever value this object already held, since nothing is reset first.
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            switch (field.type) {
                case 0:
                    protocol.readStructEnd();
                    return;
                default:
                    switch (field.id) {
                        case 1:
                            if (field.type == 12) {
                                // A fresh Device is made for each occurrence, so if id 1 appears
                                // twice the last one wins.
                                this.device = new Device();
                                this.device.read(protocol);
                                break;
                            } else {
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                            }
                            
                        case 2:
                            if (field.type == 12) {
                                this.callbackService = new ServiceInfo();
                                this.callbackService.read(protocol);
                                break;
                            } else {
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                            }
                            
                        case 3:
                            if (field.type == 11) {
                                this.commChannelId = protocol.readString();
                                break;
                            } else {
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                            }

                        case 4:
                            if (field.type == 11) {
                                this.connInfo = protocol.readString();
                                break;
                            } else {
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                            }

                        default:
                            TProtocolUtil.skip(protocol, field.type);
                            break;
                    }
                    // Runs after every field except the stop field, which returns through case 0
                    // above without it.
                    protocol.readFieldEnd();
                    break;
            }
        }
    }

    /**
     * Writes the set fields in id order 1 to 4, leaving out any null one, then the stop field that
     * read's case 0 looks for. An instance with all four fields null writes just an empty struct.
     */
    public void write(TProtocol protocol) throws TException {
        protocol.writeStructBegin(STRUCT_DESC);
        if (this.device != null) {
            protocol.writeFieldBegin(DEVICE_FIELD);
            this.device.write(protocol);
            protocol.writeFieldEnd();
        }
        if (this.callbackService != null) {
            protocol.writeFieldBegin(CALLBACK_SERVICE_FIELD);
            this.callbackService.write(protocol);
            protocol.writeFieldEnd();
        }
        if (this.commChannelId != null) {
            protocol.writeFieldBegin(COMM_CHANNEL_ID_FIELD);
            protocol.writeString(this.commChannelId);
            protocol.writeFieldEnd();
        }
        if (this.connInfo != null) {
            protocol.writeFieldBegin(CONN_INFO_FIELD);
            protocol.writeString(this.connInfo);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Compares field by field and returns false at the first difference. For each field, two nulls
     * count as equal and exactly one null means no match. Otherwise device and callbackService are
     * compared with isEqualTo and the strings with equals. For example, commChannelId "a" against
     * null fails the presence check, while null against null moves on to connInfo.
     */
    public boolean matches(DeviceCallback rhs) {
        if (rhs == null) {
            return false;
        }
        boolean thisHasDevice = this.device != null;
        boolean rhsHasDevice = rhs.device != null;
        if (thisHasDevice || rhsHasDevice) {
            if (!(thisHasDevice && rhsHasDevice)) {
                return false;
            }

            if (!this.device.isEqualTo(rhs.device)) {
                return false;
            }

        }
        boolean thisHasCallbackService = this.callbackService != null;
        boolean rhsHasCallbackService = rhs.callbackService != null;
        if (thisHasCallbackService || rhsHasCallbackService) {
            if (!(thisHasCallbackService && rhsHasCallbackService)) {
                return false;
            }

            if (!this.callbackService.isEqualTo(rhs.callbackService)) {
                return false;
            }

        }
        boolean thisHasCommChannelId = this.commChannelId != null;
        boolean rhsHasCommChannelId = rhs.commChannelId != null;
        if (thisHasCommChannelId || rhsHasCommChannelId) {
            if (!(thisHasCommChannelId && rhsHasCommChannelId)) {
                return false;
            }

            if (!this.commChannelId.equals(rhs.commChannelId)) {
                return false;
            }

        }
        boolean thisHasConnInfo = this.connInfo != null;
        boolean rhsHasConnInfo = rhs.connInfo != null;
        if (thisHasConnInfo || rhsHasConnInfo) {
            if (!(thisHasConnInfo && rhsHasConnInfo)) {
                return false;
            }

            if (!this.connInfo.equals(rhs.connInfo)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Defers to matches for another DeviceCallback; null or any other type gives false.
     */
    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs instanceof DeviceCallback) {
            return this.matches((DeviceCallback) rhs);
        }
        return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.device != null);
        if (this.device != null) {
            builder.append(this.device);
        }
        builder.append(this.callbackService != null);
        if (this.callbackService != null) {
            builder.append(this.callbackService);
        }
        builder.append(this.commChannelId != null);
        if (this.commChannelId != null) {
            builder.append(this.commChannelId);
        }
        builder.append(this.connInfo != null);
        if (this.connInfo != null) {
            builder.append(this.connInfo);
        }
        return builder.toHashCode();
    }

    /**
     * Always prints device and callbackService, writing null for an absent one, but prints
     * commChannelId and connInfo only when set. An empty instance gives
     * DeviceCallback(device:null, callbackService:null).
     */
    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer("DeviceCallback(");
        ret.append("device:");
        if (this.device == null) {
            ret.append("null");
        } else {
            ret.append(this.device);
        }
        ret.append(", ");
        ret.append("callbackService:");
        if (this.callbackService == null) {
            ret.append("null");
        } else {
            ret.append(this.callbackService);
        }
        if (this.commChannelId != null) {
            ret.append(", ");
            ret.append("commChannelId:");
            if (this.commChannelId == null) {
                ret.append("null");
            } else {
                ret.append(this.commChannelId);
            }
        }
        if (this.connInfo != null) {
            ret.append(", ");
            ret.append("connInfo:");
            if (this.connInfo == null) {
                ret.append("null");
            } else {
                ret.append(this.connInfo);
            }
        }
        ret.append(")");
        return ret.toString();
    }
}
