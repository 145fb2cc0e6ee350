/*
 * Holds a short version and a string-to-string property map, with a copy constructor and equality,
 * hash and text forms built on those two values; the presence flags take no part in comparison or
 * hashing, so objects differing only in presence are equal.
 */
package app.routing;

import java.io.Serializable;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;
import java.util.HashMap;

public final class ExInfoDetail implements Serializable {

	public boolean[] presence = new boolean[1];

	public short version;

	public java.util.Map<String, String> properties;

	public ExInfoDetail() {
	}

	/**
	 * Copies the presence flags into a fresh array and the map entry by entry into a new HashMap,
	 * so changing either object's map leaves the other unaffected; a null map stays null.
	 */
	public ExInfoDetail(ExInfoDetail that) {
		this.presence = new boolean[1];
		System.arraycopy(that.presence, 0, this.presence, 0, that.presence.length);
		this.version = that.version;
		if (that.properties != null) {
			HashMap<String, String> dest = new HashMap<>();
			for (java.util.Map.Entry<String, String> entry : that.properties.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				dest.put(key, value);
			}
			this.properties = dest;
		}
	}

	/**
	 * This compares version first, then properties. Presence flags are ignored.
	 */
	public final boolean isSameAs(ExInfoDetail other) {
		if (other == null) {
			return false;
		}
		if (!(this.version == other.version)) {
			return false;
		}
		boolean this_present_properties = (properties != null);
		boolean other_present_properties = (other.properties != null);
		// Two null maps count as equal and one null map as unequal; Map.equals then compares
		// entries regardless of iteration order.
		if (this_present_properties || other_present_properties) {
			if (!(this_present_properties && other_present_properties)) {
				return false;
			}
			if (!properties.equals(other.properties)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean equals(Object that) {
		if (that== null) {
			return false;
		}
		if (that instanceof ExInfoDetail) {
			return isSameAs((ExInfoDetail)that);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		// Appends true as the version's presence flag so the hash always covers the version,
		// matching isSameAs, which compares version unconditionally.
		builder.append(true);
		builder.append(version);
		boolean present_properties = (properties != null);
		builder.append(present_properties);
		if (present_properties) {
			builder.append(properties);
		}
		return builder.toHashCode();
	}

	@Override
	public final String toString() {
		StringBuffer desc = new StringBuffer("Dictionary(");
		desc.append("version:");
		desc.append(version);
		desc.append(", ");
		desc.append("properties:");
		if (properties == null) {
			desc.append("null");
		} else {
			desc.append(properties);
		}
		return desc.append(")").toString();
	}

	/**
	 * Version is id 1 and properties is id 2, even though the properties constant is declared first.
	 */
	public final static TField PROPERTIES_FIELD = new TField("", (byte) 13, (short) 2);

	public final static TField VERSION_FIELD = new TField("", (byte) 6, (short) 1);

}
