/*
 * Carries an optional device and an optional service name over Thrift. write leaves out each null
 * field, and read fills only the fields it finds, so a null field stays null through a round trip.
 */
package app.routing;

import java.io.Serializable;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * The registrar's query: services of one device (null for any) under one service name (null for
 * any). Sent as the single argument of getKnownDevices and getFilteredServices.
 */
public class ServiceFilter implements Serializable {
	public static final TStruct STRUCT_DESC = new TStruct("ServiceFilter");
	/**
	 * Thrift type codes: 12 is a struct, 11 a string; read checks both the id and the type against
	 * these.
	 */
	public static final TField DEVICE_FIELD = new TField("device", (byte) 12, (short) 1);
	public static final TField SERVICE_NAME_FIELD = new TField("serviceName", (byte) 11, (short) 2);

	public Device device;

	public String serviceName;

	public ServiceFilter() {
	}

	public ServiceFilter(Device device, String serviceName) {
		this.device = device;
		this.serviceName = serviceName;
	}

	/**
	 * Reads until the STOP field (type 0) and skips any field with another id or type. Fields
	 * absent from the input keep whatever value this object already held.
	 */
	public void read(TProtocol in) throws TException {
		in.readStructBegin();
		while (true) {
			TField field = in.readFieldBegin();
			if (field.type == 0) {
				break;
			}
			if (field.id == 1 && field.type == 12) {
				device = new Device();
				device.read(in);
			} else if (field.id == 2 && field.type == 11) {
				serviceName = in.readString();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}

	public void write(TProtocol out) throws TException {
		out.writeStructBegin(STRUCT_DESC);
		// With both fields null, only the stop field is written.
		if (device != null) {
			out.writeFieldBegin(DEVICE_FIELD);
			device.write(out);
			out.writeFieldEnd();
		}
		if (serviceName != null) {
			out.writeFieldBegin(SERVICE_NAME_FIELD);
			out.writeString(serviceName);
			out.writeFieldEnd();
		}
		out.writeFieldStop();
		out.writeStructEnd();
	}
}
