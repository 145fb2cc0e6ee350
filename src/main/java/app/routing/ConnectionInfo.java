package app.routing;

import java.io.Serializable;

public final class ConnectionInfo implements Serializable {

	public Device destination;

	public Device source;

	public String sourceServicesHash;

	/**
	 * versionSet[0] records only whether read saw field 4. It is never compared, hashed or
	 * written.
	 */
	public boolean[] versionSet = new boolean[1];

	/**
	 * This stays 0 when the input lacks field 4, and versionSet[0] then stays false.
	 */
	public int connectionInfoVersion;

	public final void read(be.h_2 protocol) throws ae.g_2 {
		protocol.t();
		while (true) {
			be.c_2 field = protocol.f();
			// field type 0 marks the end of the struct
			if (field.a == 0) break;
			switch (field.b) {
				case 1: if (field.a == 12) {
					destination = new Device();
					destination.read(protocol);
				} else {
					be.k_2.a(protocol, field.a);
				}
				break;

				case 2: if (field.a == 12) {
					source = new Device();
					source.read(protocol);
				} else {
					be.k_2.a(protocol, field.a);
				}
				break;

				case 3: if (field.a == 11) {
					sourceServicesHash = protocol.s();
				} else {
					be.k_2.a(protocol, field.a);
				}
				break;

				// Only type 8 is accepted here. Any other type for id 4 is handled like an unknown
				// id and leaves both the version and the flag unchanged.
				case 4: if (field.a == 8) {
					connectionInfoVersion = protocol.i();
					versionSet[0] = true;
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
	 * The three object fields are omitted when null, but the version is always written. A new
	 * instance therefore writes 0 for field 4.
	 */
	public final void write(be.h_2 protocol) throws ae.g_2 {
		protocol.J();
		if (destination!= null) {
			protocol.w(DESTINATION_FIELD);
			destination.write(protocol);
			protocol.x();
		}
		if (source!= null) {
			protocol.w(SOURCE_FIELD);
			source.write(protocol);
			protocol.x();
		}
		if (sourceServicesHash != null) {
			protocol.w(SOURCE_HASH_FIELD);
			protocol.I(sourceServicesHash);
			protocol.x();
		}
		protocol.w(VERSION_FIELD);
		protocol.A(connectionInfoVersion);
		protocol.x();
		protocol.y();
		protocol.K();
	}

	/**
	 * For the three object fields, null matches only null. The version is compared directly,
	 * whatever versionSet says.
	 */
	@Override
	public final boolean equals(Object that) {
		boolean equal = false;
		if (that== null) {
			return false;
		}
		if (that instanceof ConnectionInfo) {
			ConnectionInfo other = (ConnectionInfo)that;
			equal = true;
			boolean this_present_destination = (destination != null);
			boolean other_present_destination = (other.destination != null);
			if (this_present_destination || other_present_destination) {
				equal = (this_present_destination && other_present_destination && destination.isEqualTo(other.destination));
			}
			if (equal) {
				boolean this_present_source = (source != null);
				boolean other_present_source = (other.source != null);
				if (this_present_source || other_present_source) {
					equal = (this_present_source && other_present_source && source.isEqualTo(other.source));
				}
			}
			if (equal) {
				boolean this_present_sourceServicesHash = (sourceServicesHash != null);
				boolean other_present_sourceServicesHash = (other.sourceServicesHash != null);
				if (this_present_sourceServicesHash || other_present_sourceServicesHash) {
					equal = (this_present_sourceServicesHash && other_present_sourceServicesHash && sourceServicesHash.equals(other.sourceServicesHash));
				}
			}
			if (equal) {
				equal = (connectionInfoVersion == other.connectionInfoVersion);
			}
		}
		return equal;
	}

	@Override
	public final int hashCode() {
		ae.a_2 builder = new ae.a_2();
		boolean present_destination = (destination != null);
		builder.c(present_destination);
		if (present_destination) {
			builder.b(destination);
		}
		boolean present_source = (source != null);
		builder.c(present_source);
		if (present_source) {
			builder.b(source);
		}
		boolean present_sourceServicesHash = (sourceServicesHash != null);
		builder.c(present_sourceServicesHash);
		if (present_sourceServicesHash) {
			builder.b(sourceServicesHash);
		}
		// The constant true takes the place of a presence flag, so the version follows the same
		// flag-then-value pattern as the nullable fields.
		builder.c(true);
		builder.a(connectionInfoVersion);
		return builder.a;
	}

	@Override
	public final String toString() {
		StringBuffer desc = new StringBuffer("ConnectionInfo(");
		desc.append("destination:");
		if (destination == null) {
			desc.append("null");
		} else {
			desc.append(destination);
		}
		desc.append(", ");
		desc.append("source:");
		if (source == null) {
			desc.append("null");
		} else {
			desc.append(source);
		}
		desc.append(", ");
		desc.append("sourceServicesHash:");
		if (sourceServicesHash == null) {
			desc.append("null");
		} else {
			desc.append(sourceServicesHash);
		}
		desc.append(", ");
		desc.append("connectionInfoVersion:");
		desc.append(connectionInfoVersion);
		return desc.append(")").toString();
	}

	/**
	 * These pairs must stay in step with the cases in read.
	 */
	public final static be.c_2 DESTINATION_FIELD = new be.c_2((byte) 12, (short) 1);

	public final static be.c_2 SOURCE_FIELD = new be.c_2((byte) 12, (short) 2);

	public final static be.c_2 SOURCE_HASH_FIELD = new be.c_2((byte) 11, (short) 3);

	public final static be.c_2 VERSION_FIELD = new be.c_2((byte) 8, (short) 4);

}
