/*
 * Defines a fixed set of named Capability constants whose int values serve as Thrift enum values;
 * fromName maps a constant's name back to its shared instance.
 */
package app.routing;

import org.apache.thrift.TEnum;

import java.io.Serializable;

/**
 * Each nonzero constant holds a distinct single bit from 1 up to 2048 and ALL holds 0, so values
 * can be ORed and tested one bit at a time; for example LOCAL | GUEST is 2 | 8 = 10.
 */
public final class Capability implements TEnum, Serializable {

	public final int value;

	public static final Capability ALL = new Capability(0);

	public static final Capability HIDDEN = new Capability(1);

	public static final Capability LOCAL = new Capability(2);

	public static final Capability GUEST = new Capability(8);

	public static final Capability FAMILY = new Capability(16);

	public static final Capability ACCOUNT = new Capability(32);

	public static final Capability AMAZON = new Capability(64);

	public static final Capability APPLICATION = new Capability(128);

	// Bits that the services' filters test; SUPPRESSED takes the free bit 4.
	public static final Capability SUPPRESSED = new Capability(4);

	public static final Capability BRIDGE = new Capability(256);

	public static final Capability RESTRICTED = new Capability(512);

	public static final Capability INTERNAL = new Capability(1024);

	public static final Capability PRIVATE = new Capability(2048);

	/**
	 * The constructor is public and equals is not overridden, so an instance built here is a
	 * different object from the constant with the same value; compare through getValue instead of
	 * ==.
	 */
	public Capability(int value) {
		this.value = value;
	}

	@Override
	public final int getValue() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive; a null, lowercase or unknown name fails every test and
	 * yields null.
	 */
	public static Capability fromName(String name) {
		if ("ALL".equals(name)) return ALL;
		if ("HIDDEN".equals(name)) return HIDDEN;
		if ("LOCAL".equals(name)) return LOCAL;
		if ("GUEST".equals(name)) return GUEST;
		if ("FAMILY".equals(name)) return FAMILY;
		if ("ACCOUNT".equals(name)) return ACCOUNT;
		if ("AMAZON".equals(name)) return AMAZON;
		if ("APPLICATION".equals(name)) return APPLICATION;
		if ("SUPPRESSED".equals(name)) return SUPPRESSED;
		if ("BRIDGE".equals(name)) return BRIDGE;
		if ("RESTRICTED".equals(name)) return RESTRICTED;
		if ("INTERNAL".equals(name)) return INTERNAL;
		if ("PRIVATE".equals(name)) return PRIVATE;
		return null;
	}

}
