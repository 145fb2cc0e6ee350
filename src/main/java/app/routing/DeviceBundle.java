/*
 * Pairs one device with a list of its services and converts the pair to and from a Thrift
 * protocol. read walks fields until the stop marker, rebuilding the device and list from ids 1 and
 * 2 and skipping anything else; write sends only the parts that are non-null. equals and hashCode
 * treat a null part as distinct from any set one, and an empty list as distinct from a null one.
 */
package app.routing;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DeviceBundle implements Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("DeviceBundle");

	public Device device;

	public List<ServiceInfo> services;

	public DeviceBundle() {
	}

	/**
	 * Stores the given device and list themselves rather than copies, so later changes to the
	 * caller's list show up in this bundle.
	 */
	public DeviceBundle(Device device, List<ServiceInfo> services) {
		this();
		this.device = device;
		this.services = services;
	}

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

				// Type 15 is Thrift's list type; the header gives the element count, so a count of
				// 0 yields an empty, non-null list rather than null.
				case 2: if (field.type == 15) {
					TList list = protocol.readListBegin();
					services = new ArrayList<>(list.size);
					// Elements are decoded one after another by ServiceInfo.read in wire order, so
					// the list keeps the sender's order.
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

				default:
				// unknown field ids are skipped
				TProtocolUtil.skip(protocol, field.type);
				break;
			}
			protocol.readFieldEnd();
		}
		protocol.readStructEnd();
	}

	public final void write(TProtocol protocol) throws TException {
		protocol.writeStructBegin(STRUCT_DESC);
		if (device!= null) {
			protocol.writeFieldBegin(DEVICE_FIELD);
			device.write(protocol);
			protocol.writeFieldEnd();
		}
		if (services!= null) {
			protocol.writeFieldBegin(SERVICES_FIELD);
			// The header declares struct elements (type 12) and the current size, and exactly that
			// many elements must follow before writeListEnd.
			protocol.writeListBegin(new TList((byte) 12, services.size()));
			for (ServiceInfo elem: services) {
				elem.write(protocol);
			}
			protocol.writeListEnd();
			protocol.writeFieldEnd();
		}
		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public final boolean equals(Object that) {
		boolean equal = false;
		if (that== null) {
			return false;
		}
		if (that instanceof DeviceBundle) {
			DeviceBundle other = (DeviceBundle)that;
			equal = true;
			boolean this_present_device = (device != null);
			boolean other_present_device = (other.device != null);
			if (this_present_device || other_present_device) {
				equal = (this_present_device && other_present_device && device.isEqualTo(other.device));
			}
			if (equal) {
				boolean this_present_services = (services != null);
				boolean other_present_services = (other.services != null);
				if (this_present_services || other_present_services) {
					// List.equals compares element by element in order, so the same services in a
					// different order make two bundles unequal.
					equal = (this_present_services && other_present_services && services.equals(other.services));
				}
			}
		}
		return equal;
	}

	@Override
	public final int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		boolean present_device = (device != null);
		builder.append(present_device);
		if (present_device) {
			builder.append(device);
		}
		boolean present_services = (services != null);
		builder.append(present_services);
		if (present_services) {
			// The list's own hashCode is used, which depends on element order just as equals does.
			builder.append(services);
		}
		return builder.toHashCode();
	}

	@Override
	public final String toString() {
		StringBuffer desc = new StringBuffer("DeviceServices(");
		desc.append("device:");
		if (device == null) {
			desc.append("null");
		} else {
			desc.append(device);
		}
		desc.append(", ");
		desc.append("services:");
		if (services == null) {
			desc.append("null");
		} else {
			desc.append(services);
		}
		return desc.append(")").toString();
	}

	public final static TField DEVICE_FIELD = new TField("", (byte) 12, (short) 1);

	public final static TField SERVICES_FIELD = new TField("", (byte) 15, (short) 2);

}
