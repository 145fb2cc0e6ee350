package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields stay null when their id is missing from the input. A repeated id replaces the value read
 * earlier.
 */
public final class ServicesLostArgs implements Serializable {

	public Device device;
	
	public List<ServiceInfo> services;
	
	public String name;

	/**
	 * These type codes and ids must match the pairs tested in read.
	 */
	public final static be.c_2 DEVICE_FIELD = new be.c_2((byte) 12, (short) 1);

	public final static be.c_2 SERVICES_FIELD = new be.c_2((byte) 15, (short) 2);

	public final static be.c_2 NAME_FIELD = new be.c_2((byte) 11, (short) 3);

	public final void read(be.h_2 protocol) throws ae.g_2 {
		protocol.t();
		while (true) {
			be.c_2 field = protocol.f();
			// field type 0 marks the end of the struct
			if (field.a == 0) break;
			switch (field.b) {
				// A known id that arrives with a different type code is handled like an unknown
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
					// The list is sized from the count read first. A count of zero still gives an
					// empty list, not null.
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

				case 3: if (field.a == 11) {
					name = protocol.s();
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

}
