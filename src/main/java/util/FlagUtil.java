package util;

import org.apache.thrift.TEnum;

/**
 * Folds enum lists into the bitmasks the wire structs carry.
 */
public final class FlagUtil {
	public static int toBitmask(TEnum[] values) {
		int mask = 0;
		for (TEnum value : values) {
			// Values are ORed together: 1 and 4 give 5, and an empty array gives 0.
			mask |= value.getValue();
		}
		return mask;
	}

	public static boolean hasFlag(int mask, TEnum flag) {
		return (mask & flag.getValue()) != 0;
	}
}
