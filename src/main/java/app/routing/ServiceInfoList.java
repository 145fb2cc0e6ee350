/*
 * Wraps a list of ServiceInfo in a one-field Thrift struct. The public read and write delegate to
 * private struct code and turn any TException into app.serialization.SerializationException, so
 * callers handle a single exception type.
 */
package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * A list of service descriptions as one struct (field 1), the form ServiceSerializer stores.
 */
public final class ServiceInfoList implements Serializable {
	public static final TStruct STRUCT_DESC = new TStruct("ServiceInfoList");
	/**
	 * Type 15 is a Thrift list; its elements are written as type 12, structs.
	 */
	public static final TField SERVICES_FIELD = new TField("services", (byte) 15, (short) 1);

	/**
	 * Null means absent: write then leaves out field 1, and read leaves the list null when the
	 * input has no field 1.
	 */
	public List<ServiceInfo> services;

	/** Reads the list; any failure is the service-list serializer's SerializationException. */
	public void read(TProtocol in) throws app.serialization.SerializationException {
		try {
			readStruct(in);
		} catch (TException e) {
			throw new app.serialization.SerializationException(e);
		}
	}

	private void readStruct(TProtocol in) throws TException {
		in.readStructBegin();
		while (true) {
			TField field = in.readFieldBegin();
			if (field.type == 0) {
				break;
			}
			if (field.id == 1 && field.type == 15) {
				TList list = in.readListBegin();
				// Each field 1 that is read replaces the list with a new one sized from the
				// header, and every element is a fresh ServiceInfo.
				services = new ArrayList<ServiceInfo>(list.size);
				for (int i = 0; i < list.size; i++) {
					ServiceInfo service = new ServiceInfo();
					service.read(in);
					services.add(service);
				}
				in.readListEnd();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}

	/** Writes the list; any failure is the service-list serializer's SerializationException. */
	public void write(TProtocol out) throws app.serialization.SerializationException {
		try {
			writeStruct(out);
		} catch (TException e) {
			throw new app.serialization.SerializationException(e);
		}
	}

	private void writeStruct(TProtocol out) throws TException {
		out.writeStructBegin(STRUCT_DESC);
		if (services != null) {
			out.writeFieldBegin(SERVICES_FIELD);
			// The element count is taken from services.size() before any element is written, so
			// the list must not change while it is being written.
			out.writeListBegin(new TList((byte) 12, services.size()));
			for (ServiceInfo service : services) {
				service.write(out);
			}
			out.writeListEnd();
			out.writeFieldEnd();
		}
		out.writeFieldStop();
		out.writeStructEnd();
	}
}
