package app.routing;

import java.io.Serializable;
import java.util.HashMap;

public final class ExInfoDetail implements Serializable {

	public boolean[] presence = new boolean[1];

	public short version;

	public java.util.Map<String, String> entries;

	public ExInfoDetail() {
	}

	/**
	 * The presence flags and version are copied. Entries go into a new HashMap that holds the same
	 * strings, so later changes to one map do not reach the other. A null map stays null.
	 */
	public ExInfoDetail(ExInfoDetail that) {
		this.presence = new boolean[1];
		System.arraycopy(that.presence, 0, this.presence, 0, that.presence.length);
		this.version = that.version;
		if (that.entries != null) {
			HashMap<String, String> dest = new HashMap<>();
			for (java.util.Map.Entry<String, String> entry : that.entries.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				dest.put(key, value);
			}
			this.entries = dest;
		}
	}

	/**
	 * This compares version first, then entries. Presence flags are ignored.
	 */
	public final boolean isSameAs(ExInfoDetail other) {
		if (other == null) {
			return false;
		}
		if (!(this.version == other.version)) {
			return false;
		}
		boolean this_present_entries = (entries != null);
		boolean other_present_entries = (other.entries != null);
		if (this_present_entries || other_present_entries) {
			if (!(this_present_entries && other_present_entries)) {
				return false;
			}
			if (!entries.equals(other.entries)) {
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
		ae.a_2 builder = new ae.a_2();
		builder.c(true);
		// For example, a running value of 10 and a version of 3 give 10 * 37 + 3 = 373. A negative
		// version lowers the total.
		short value = version;
		// the short is folded into the running hash directly
		builder.a = builder.a * 37 + value;
		boolean present_entries = (entries != null);
		builder.c(present_entries);
		if (present_entries) {
			builder.b(entries);
		}
		return builder.a;
	}

	@Override
	public final String toString() {
		StringBuffer desc = new StringBuffer("Dictionary(");
		desc.append("version:");
		desc.append(version);
		desc.append(", ");
		desc.append("entries:");
		if (entries == null) {
			desc.append("null");
		} else {
			desc.append(entries);
		}
		return desc.append(")").toString();
	}

	/**
	 * Version is id 1 and entries is id 2, even though the entries constant is declared first.
	 */
	public final static be.c_2 ENTRIES_FIELD = new be.c_2((byte) 13, (short) 2);

	public final static be.c_2 VERSION_FIELD = new be.c_2((byte) 6, (short) 1);

}
