/*
 * Holds the arguments of a call that carries a DeviceCallback and a map of string attributes, and
 * fills them by reading from a Thrift protocol. read loops over fields until the stop field,
 * taking id 1 as the attribute map and id 2 as the callback and skipping anything else.
 */
package app.routing;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

import java.io.Serializable;
import java.util.HashMap;

public final class DeviceCallbackArgs implements Serializable {

    public DeviceCallback callback;
    /**
     * Raw HashMap; read fills it with String keys and String values.
     */
    public HashMap attributes;

    public DeviceCallbackArgs() {
    }

    // Protocol
    public void read(TProtocol protocol) throws TException {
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
                            // Type 13 is Thrift's map type, and each entry is read as a string key
                            // followed by a string value. The map is sized at twice the header
                            // count, so a header of 3 entries gives initial capacity 6. A count of
                            // 0 gives an empty map rather than null, and a repeated key keeps the
                            // later value.
                            if (field.type == 13) {
                                TMap mapHeader = protocol.readMapBegin();
                                this.attributes = new HashMap(2 * mapHeader.size);
                                for (int i = 0; i < mapHeader.size; i++) {
                                    String key = protocol.readString();
                                    String value = protocol.readString();

                                    this.attributes.put(key, value);
                                }
                                protocol.readMapEnd();
                                break;
                            } else {
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                            }
                            
                        case 2:
                            if (field.type == 12) {
                                // The callback is replaced with a fresh instance on each
                                // occurrence of id 2 rather than merged.
                                this.callback = new DeviceCallback();
                                this.callback.read(protocol);
                                break;
                            } else {
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                            }
                            
                        default:
                            TProtocolUtil.skip(protocol, field.type);
                            break;
                    }
                    protocol.readFieldEnd();
                    break;
            }
        }
    }

}
