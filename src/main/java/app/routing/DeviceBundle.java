package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DeviceBundle implements Serializable {

	public Device device;

	public List<ServiceInfo> services;

	public DeviceBundle() {
	}

	/**
	 * The list is kept by reference, so later changes made through the caller's list show up here.
	 */
	public DeviceBundle(Device device, List<ServiceInfo> services) {
		this();
		this.device = device;
		this.services = services;
	}

	public final void read(be.h_2 protocol) throws ae.g_2 {
		protocol.t();
		while (true) {
			be.c_2 field = protocol.f();
			// field type 0 marks the end of the struct
			if (field.a == 0) break;
			switch (field.b) {
				// A known id that arrives with an unexpected type code is handled like an unknown
				// id.
				case 1: if (field.a == 12) {
					device = new Device();
					device.read(protocol);
				} else {
					be.k_2.a(protocol, field.a);
				}
				break;

				case 2: if (field.a == 15) {
					be.e_2 list = protocol.k();
					// The list is sized from the count read first. A count of zero gives an empty
					// list, not null.
					services = new ArrayList<>(list.b);
					for (int i = 0; i < list.b; i++) {
						ServiceInfo elem = new ServiceInfo();
						elem.read(protocol);
						services.add(elem);
					}
					protocol.l();
				} else {
					be.k_2.a(protocol, field.a);
				}
				break;

				default:
				// unknown field ids are skipped
				be.k_2.a(protocol, field.a);
				break;
			}
			protocol.g();
		}
		protocol.u();
	}

	/**
	 * Null fields are left out. Reading the output back therefore leaves them null, the same as
	 * the defaults.
	 */
	public final void write(be.h_2 protocol) throws ae.g_2 {
		protocol.J();
		if (device!= null) {
			protocol.w(DEVICE_FIELD);
			device.write(protocol);
			protocol.x();
		}
		if (services!= null) {
			protocol.w(SERVICES_FIELD);
			// The count written is the list size at this moment. A null element fails with a
			// NullPointerException inside the loop.
			protocol.C(new be.e_2((byte) 12, services.size()));
			for (ServiceInfo elem: services) {
				elem.write(protocol);
			}
			protocol.D();
			protocol.x();
		}
		protocol.y();
		protocol.K();
	}

	/**
	 * Devices are compared with isEqualTo and services with List.equals, so the order of elements
	 * matters.
	 */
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
					equal = (this_present_services && other_present_services && services.equals(other.services));
				}
			}
		}
		return equal;
	}

	@Override
	public final int hashCode() {
		ae.a_2 builder = new ae.a_2();
		boolean present_device = (device != null);
		builder.c(present_device);
		if (present_device) {
			builder.b(device);
		}
		boolean present_services = (services != null);
		builder.c(present_services);
		if (present_services) {
			builder.b(services);
		}
		return builder.a;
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

	/**
	 * These pairs must stay in step with the ids and type codes that read checks.
	 */
	public final static be.c_2 DEVICE_FIELD = new be.c_2((byte) 12, (short) 1);

	public final static be.c_2 SERVICES_FIELD = new be.c_2((byte) 15, (short) 2);

}
