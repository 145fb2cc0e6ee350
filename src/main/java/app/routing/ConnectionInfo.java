/*
 * Carries a connection's destination and source devices, a hash string and a version number, and
 * moves them to and from a Thrift protocol. read takes fields in any order until the stop marker,
 * storing those whose id and wire type match and skipping the rest. write emits only the non-null
 * fields, plus the version, which is always sent. equals and hashCode both treat two nulls as
 * matching and always include the version.
 */
package app.routing;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;

public final class ConnectionInfo implements Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("ConnectionInfo");

	public Device destination;

	public Device source;

	public String sourceServicesHash;

	/**
	 * Set to true only when read finds field 4 with the i32 type; nothing here resets it, and
	 * write, equals and hashCode ignore it.
	 */
	public boolean[] versionSet = new boolean[1];

	public int connectionInfoVersion;

	/**
	 * Fields absent from the input keep whatever values this object already held, so reading into
	 * a reused instance can mix old and new data.
	 */
	public final void read(TProtocol protocol) throws TException {
		protocol.readStructBegin();
		while (true) {
			TField field = protocol.readFieldBegin();
			// field type 0 marks the end of the struct
			if (field.type == 0) break;
			switch (field.id) {
				// Type 12 is Thrift's struct type; a field with id 1 but another type is skipped,
				// leaving destination unchanged.
				case 1: if (field.type == 12) {
					destination = new Device();
					destination.read(protocol);
				} else {
					TProtocolUtil.skip(protocol, field.type);
				}
				break;

				case 2: if (field.type == 12) {
					source = new Device();
					source.read(protocol);
				} else {
					TProtocolUtil.skip(protocol, field.type);
				}
				break;

				// Type 11 is Thrift's string type, and the 8 tested for id 4 is its i32 type.
				case 3: if (field.type == 11) {
					sourceServicesHash = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, field.type);
				}
				break;

				case 4: if (field.type == 8) {
					connectionInfoVersion = protocol.readI32();
					versionSet[0] = true;
				} else {
					TProtocolUtil.skip(protocol, field.type);
				}
				break;

				default:
				// unknown field ids are skipped
				TProtocolUtil.skip(protocol, field.type);
				break;
			}
			// readFieldEnd follows every field, whether read or skipped, keeping the begin/end
			// pairing the protocol expects before the next readFieldBegin.
			protocol.readFieldEnd();
		}
		protocol.readStructEnd();
	}

	public final void write(TProtocol protocol) throws TException {
		protocol.writeStructBegin(STRUCT_DESC);
		if (destination!= null) {
			protocol.writeFieldBegin(DESTINATION_FIELD);
			destination.write(protocol);
			protocol.writeFieldEnd();
		}
		if (source!= null) {
			protocol.writeFieldBegin(SOURCE_FIELD);
			source.write(protocol);
			protocol.writeFieldEnd();
		}
		if (sourceServicesHash != null) {
			protocol.writeFieldBegin(SOURCE_HASH_FIELD);
			protocol.writeString(sourceServicesHash);
			protocol.writeFieldEnd();
		}
		// The version is written even when versionSet is false, so a version never read or
		// assigned goes out as 0.
		protocol.writeFieldBegin(VERSION_FIELD);
		protocol.writeI32(connectionInfoVersion);
		protocol.writeFieldEnd();
		// writeFieldStop emits the type-0 marker that ends the reading loop on the other side.
		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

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
			// Presence is checked first: both null counts as equal, exactly one null as unequal,
			// and only when both are set does Device.isEqualTo decide; each later check runs only
			// while equal is still true.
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
		HashCodeBuilder builder = new HashCodeBuilder();
		boolean present_destination = (destination != null);
		builder.append(present_destination);
		if (present_destination) {
			builder.append(destination);
		}
		boolean present_source = (source != null);
		builder.append(present_source);
		if (present_source) {
			builder.append(source);
		}
		boolean present_sourceServicesHash = (sourceServicesHash != null);
		builder.append(present_sourceServicesHash);
		if (present_sourceServicesHash) {
			builder.append(sourceServicesHash);
		}
		// Appends true as the version's presence flag, since the version is always counted,
		// matching the flag-then-value pattern of the other fields.
		builder.append(true);
		builder.append(connectionInfoVersion);
		return builder.toHashCode();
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
	 * Each descriptor pairs a Thrift type with the id that read switches on; these ids and types
	 * must stay in step with the cases in read.
	 */
	public final static TField DESTINATION_FIELD = new TField("", (byte) 12, (short) 1);

	public final static TField SOURCE_FIELD = new TField("", (byte) 12, (short) 2);

	public final static TField SOURCE_HASH_FIELD = new TField("", (byte) 11, (short) 3);

	public final static TField VERSION_FIELD = new TField("", (byte) 8, (short) 4);

}
