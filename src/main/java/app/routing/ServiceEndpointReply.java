/*
 * Decodes a Thrift reply struct holding a device, a list of ServiceInfo entries and a name. read
 * loops over fields until the stop marker. It fills a field only when both the id and the wire
 * type match, and skips anything else, so unknown or mistyped fields are consumed without error.
 * read never resets fields, so fields missing from the stream keep their earlier values.
 */
package app.routing;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ServiceEndpointReply implements Serializable {
    public static final TField DEVICE_DESC;
    public static final TField ENDPOINTS_DESC;
    public static final TField NAME_DESC;


    public Device device;

    public List<ServiceInfo> endpoints;

    public String name;

    static {
        DEVICE_DESC = new TField("", (byte) 12, (short) 1);
        ENDPOINTS_DESC = new TField("", (byte) 15, (short) 2);
        NAME_DESC = new TField("", (byte) 11, (short) 3);
    }

    public final void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField meta = iprot.readFieldBegin();
            // Type 0 is Thrift's stop marker. readStructEnd ends the struct here, and readFieldEnd
            // is not called because no field was begun.
            if (meta.type == (byte) 0) {
                iprot.readStructEnd();
                return;
            }

            switch (meta.id) {
                case 1:
                    if (meta.type == (byte) 12) {
                        this.device = new Device();
                        this.device.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, meta.type);
                    }
                    break;

                case 2:
                    if (meta.type == (byte) 15) {
                        TList list = iprot.readListBegin();
                        // The size read from the stream sets the list's initial capacity. Each new
                        // ServiceInfo reads its own struct from the same protocol, so every
                        // element must be fully read before readListEnd.
                        this.endpoints = new ArrayList<ServiceInfo>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            ServiceInfo elem = new ServiceInfo();
                            elem.read(iprot);
                            this.endpoints.add(elem);
                        }
                        iprot.readListEnd();
                    } else {
                        TProtocolUtil.skip(iprot, meta.type);
                    }
                    break;

                case 3:
                    if (meta.type == (byte) 11) {
                        this.name = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, meta.type);
                    }
                    break;

                default:
                    // Skipping by type consumes the whole value, including any nested struct or
                    // list, so the stream stays aligned for the next field.
                    TProtocolUtil.skip(iprot, meta.type);
                    break;
            }

            iprot.readFieldEnd();
        }
    }
}
