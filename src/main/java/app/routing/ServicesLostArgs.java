/*
 * Holds a device, its list of services and a name, and fills them from a Thrift protocol: read
 * loops over incoming fields until the stop marker, stores ids 1 to 3 when their wire types match
 * the descriptors above it, and skips everything else.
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

public final class ServicesLostArgs implements Serializable {

	public Device device;
	
	public List<ServiceInfo> services;
	
	public String name;

	public final static TField DEVICE_FIELD = new TField("", (byte) 12, (short) 1);

	public final static TField SERVICES_FIELD = new TField("", (byte) 15, (short) 2);

	public final static TField NAME_FIELD = new TField("", (byte) 11, (short) 3);

	/**
	 * Absent or mistyped fields leave the current value in place, so a field missing from the
	 * input is null only on a fresh instance.
	 */
	public final void read(TProtocol protocol) throws TException {
		protocol.readStructBegin();
		while (true) {
			TField field = protocol.readFieldBegin();
			// field type 0 marks the end of the struct
			if (field.type == 0) break;
			switch (field.id) {
				case 1: if (field.type == 12) {
					device = new Device();
					device.read(protocol);
				} else {
					TProtocolUtil.skip(protocol, field.type);
				}
				break;

				case 2: if (field.type == 15) {
					TList list = protocol.readListBegin();
					// A list header with count 0 produces an empty list, not null; the capacity is
					// taken from that count.
					services = new ArrayList<>(list.size);
					for (int i = 0; i < list.size; i++) {
						ServiceInfo elem = new ServiceInfo();
						elem.read(protocol);
						services.add(elem);
					}
					protocol.readListEnd();
				} else {
					TProtocolUtil.skip(protocol, field.type);
				}
				break;

				case 3: if (field.type == 11) {
					name = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, field.type);
				}
				break;

				default:
				// unknown field ids are skipped
				TProtocolUtil.skip(protocol, field.type);
				break;
			}
			protocol.readFieldEnd();
		}
		protocol.readStructEnd();
	}

}
