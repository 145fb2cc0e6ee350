/*
 * Holds one service description and converts it to and from Thrift. Each number has an isSet flag,
 * so an unset number is distinct from zero. read and the three-argument constructor set these
 * flags, and write sends only flagged numbers and non-null strings. isEqualTo and hashCode both
 * ignore the value of a number whose flag is clear, which keeps equal objects with equal hashes.
 */
package app.routing;

import java.io.Serializable;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Wire description of a service: its id, who may reach it (accessLevel, a Capability mask), how
 * (security, an EncryptionType mask), its CapabilityFlags, versions, name and app data. Strings
 * count as set when non-null; the numbers have isSet slots 0 accessLevel, 1 security, 2 flags,
 * 3 version, 4 minVersion.
 */
public final class ServiceInfo implements Serializable {
	public static final TStruct STRUCT_DESC = new TStruct("ServiceInfo");
	/**
	 * Field ids 1 to 8, with Thrift types 11 string, 8 i32 and 6 i16; read matches both id and
	 * type against these.
	 */
	public static final TField SID_FIELD = new TField("sid", (byte) 11, (short) 1);
	public static final TField FRIENDLY_NAME_FIELD = new TField("friendlyName", (byte) 11, (short) 2);
	public static final TField ACCESS_LEVEL_FIELD = new TField("accessLevel", (byte) 8, (short) 3);
	public static final TField APP_DATA_FIELD = new TField("appData", (byte) 11, (short) 4);
	public static final TField SECURITY_FIELD = new TField("security", (byte) 8, (short) 5);
	public static final TField FLAGS_FIELD = new TField("flags", (byte) 8, (short) 6);
	public static final TField VERSION_FIELD = new TField("version", (byte) 6, (short) 7);
	public static final TField MIN_VERSION_FIELD = new TField("minVersion", (byte) 6, (short) 8);

	/**
	 * Slots follow the same order as the arrays in isEqualTo and hashCode; those loops index five
	 * slots, so the array needs all five.
	 */
	public boolean[] isSet = new boolean[5];

	public String sid;

	public String friendlyName;

	public int accessLevel;

	public String appData;

	public int security;

	public int flags;

	public short version;

	public short minVersion;

	public ServiceInfo() {
	}

	/**
	 * Marks only accessLevel and version as set; security, flags and minVersion stay unset, even
	 * though they are zero.
	 */
	public ServiceInfo(String sid, int accessLevel, short version) {
		this.sid = sid;
		this.accessLevel = accessLevel;
		isSet[0] = true;
		this.version = version;
		isSet[3] = true;
	}

	/**
	 * Copies the flag values into this object's own array instead of sharing the source's array;
	 * the strings are shared by reference.
	 */
	public ServiceInfo(ServiceInfo from) {
		System.arraycopy(from.isSet, 0, isSet, 0, from.isSet.length);
		sid = from.sid;
		friendlyName = from.friendlyName;
		accessLevel = from.accessLevel;
		appData = from.appData;
		security = from.security;
		flags = from.flags;
		version = from.version;
		minVersion = from.minVersion;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Strings match when both are null or equal; a number matches when neither side has it set, or
	 * both have it set to the same value.
	 */
	public boolean isEqualTo(ServiceInfo other) {
		if (other == null || !same(sid, other.sid) || !same(friendlyName, other.friendlyName)
				|| !same(appData, other.appData)) {
			return false;
		}
		// The shorts are widened to int so all five numbers compare in one loop. Example:
		// accessLevel 3 against 7 matches when both flags are clear, fails when both are set, and
		// fails whatever the values when only one side has the flag.
		int[] mine = {accessLevel, security, flags, version, minVersion};
		int[] theirs = {other.accessLevel, other.security, other.flags, other.version, other.minVersion};
		for (int i = 0; i < mine.length; i++) {
			if (isSet[i] != other.isSet[i] || (isSet[i] && mine[i] != theirs[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object that) {
		return that instanceof ServiceInfo && isEqualTo((ServiceInfo) that);
	}

	@Override
	public int hashCode() {
		// Appends each flag, and the value only when the flag is set, mirroring isEqualTo: objects
		// that differ only in an unset number get the same hash.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(sid).append(friendlyName).append(appData);
		int[] values = {accessLevel, security, flags, version, minVersion};
		for (int i = 0; i < values.length; i++) {
			builder.append(isSet[i]);
			if (isSet[i]) {
				builder.append(values[i]);
			}
		}
		return builder.toHashCode();
	}

	/**
	 * Reads the fields from the given protocol; unknown fields and fields of an unexpected type are
	 * skipped.
	 */
	public void read(TProtocol in) throws TException {
		in.readStructBegin();
		while (true) {
			TField field = in.readFieldBegin();
			// Type 0 is STOP. read does not reset the object first, so fields missing from the
			// input keep their previous values and flags.
			if (field.type == 0) {
				break;
			}
			if (field.id == 1 && field.type == 11) {
				sid = in.readString();
			} else if (field.id == 2 && field.type == 11) {
				friendlyName = in.readString();
			} else if (field.id == 3 && field.type == 8) {
				// Each number read sets its flag, so a zero received from the wire still counts as
				// set and is written back out.
				accessLevel = in.readI32();
				isSet[0] = true;
			} else if (field.id == 4 && field.type == 11) {
				appData = in.readString();
			} else if (field.id == 5 && field.type == 8) {
				security = in.readI32();
				isSet[1] = true;
			} else if (field.id == 6 && field.type == 8) {
				flags = in.readI32();
				isSet[2] = true;
			} else if (field.id == 7 && field.type == 6) {
				version = in.readI16();
				isSet[3] = true;
			} else if (field.id == 8 && field.type == 6) {
				minVersion = in.readI16();
				isSet[4] = true;
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}

	/**
	 * Writes the non-null strings and the set numbers.
	 */
	public void write(TProtocol out) throws TException {
		// Present fields go out in id order 1 to 8; absent ones are simply left out.
		out.writeStructBegin(STRUCT_DESC);
		writeString(out, SID_FIELD, sid);
		writeString(out, FRIENDLY_NAME_FIELD, friendlyName);
		if (isSet[0]) {
			out.writeFieldBegin(ACCESS_LEVEL_FIELD);
			out.writeI32(accessLevel);
			out.writeFieldEnd();
		}
		writeString(out, APP_DATA_FIELD, appData);
		if (isSet[1]) {
			out.writeFieldBegin(SECURITY_FIELD);
			out.writeI32(security);
			out.writeFieldEnd();
		}
		if (isSet[2]) {
			out.writeFieldBegin(FLAGS_FIELD);
			out.writeI32(flags);
			out.writeFieldEnd();
		}
		if (isSet[3]) {
			out.writeFieldBegin(VERSION_FIELD);
			out.writeI16(version);
			out.writeFieldEnd();
		}
		if (isSet[4]) {
			out.writeFieldBegin(MIN_VERSION_FIELD);
			out.writeI16(minVersion);
			out.writeFieldEnd();
		}
		out.writeFieldStop();
		out.writeStructEnd();
	}

	/**
	 * Shared by the three string fields: a null string is left out instead of being written.
	 */
	private static void writeString(TProtocol out, TField field, String value) throws TException {
		if (value != null) {
			out.writeFieldBegin(field);
			out.writeString(value);
			out.writeFieldEnd();
		}
	}

	@Override
	public String toString() {
		// Prints every number whether or not its flag is set, so an unset number shows as 0.
		return "ServiceInfo(sid:" + sid + ", friendlyName:" + friendlyName + ", accessLevel:" + accessLevel
				+ ", appData:" + appData + ", security:" + security + ", flags:" + flags + ", version:" + version
				+ ", minVersion:" + minVersion + ")";
	}
}
