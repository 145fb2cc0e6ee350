/*
 * Holds one device's description in nine public fields and moves it to and from a Thrift
 * TProtocol. write() emits a struct holding the fields that are present, and read() fills those
 * fields back in. isEqualTo, equals and hashCode compare devices by value. ExtendedInfo with its
 * ExInfoDetail, and each Route in the routes map, are encoded inline inside read() and write()
 * rather than through methods of those types. Object fields are absent when null; the two int
 * fields use isSet, and these presence rules drive writing, printing, comparison and hashing
 * alike.
 */
package app.routing;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Wire-format description of a device: nine numbered fields, read and written through a
 * TProtocol, and compared by value. Each TField pairs a type code with a field id. read()
 * accepts a field only when both match, so changing either constant breaks compatibility with data
 * already written.
 */
public final class Device implements Serializable {
	/**
	 * Type codes are Thrift TType values: 11 is STRING, 8 is I32, 12 is STRUCT and 13 is MAP. The
	 * short values 1 through 9 are the field ids on the wire.
	 */
	public static final TField FRIENDLY_NAME_FIELD = new TField ("", (byte) 11, (short) 1);
	public static final TField UUID_FIELD = new TField ("", (byte) 11, (short) 2);
	public static final TField DEVICE_TYPE_FIELD = new TField ("", (byte) 8, (short) 3);
	public static final TField EX_INFO_FIELD = new TField ("", (byte) 12, (short) 4);
	public static final TField ROUTES_FIELD = new TField ("", (byte) 13, (short) 5);
	public static final TField ACCOUNT_HINT_FIELD = new TField ("", (byte) 11, (short) 6);
	public static final TField FAMILY_HINT_FIELD = new TField ("", (byte) 11, (short) 7);
	public static final TField CDS_ID_FIELD = new TField ("", (byte) 11, (short) 8);
	public static final TField EXT_PROTOCOL_VERSION_FIELD = new TField ("", (byte) 8, (short) 9);
	/**
	 * write() passes this same descriptor for the nested ExtendedInfo, ExInfoDetail and Route
	 * structs as well as for the Device itself.
	 */
	public static final TStruct STRUCT_DESC = new TStruct ("Device");

	// [0] marks deviceType as set, [1] marks extProtocolVersion as set.
	public boolean[] isSet = new boolean[2];

	public String friendlyName;

	public String uuid;

	/**
	 * Holds 0 until assigned. write() emits it and isEqualTo compares it whether or not isSet[0]
	 * is true.
	 */
	public int deviceType;

	public ExtendedInfo exInfo;

	/**
	 * Keyed by the string passed to putRoute or read from the wire. When null, no routes field is
	 * written; an empty map is written as a map of size 0.
	 */
	public Map<String, Route> routes;

	public String accountHint;

	public String familyHint;

	public String cdsId;

	/**
	 * Counts only when isSet[1] is true; otherwise write, toString, isEqualTo and hashCode ignore
	 * the stored value.
	 */
	public int extProtocolVersion;

	public Device() {
	}

	/**
	 * Compares field by field in declaration order and returns false at the first difference. For
	 * each object field, two nulls match, a single null does not, and otherwise equals decides;
	 * exInfo uses equalsFields instead.
	 */
	public boolean isEqualTo(Device other) {
		if (other == null) {
			return false;
		}

		boolean friendlyNameExists = friendlyName != null;
		boolean otherFriendlyNameExists = other.friendlyName != null;
		if (friendlyNameExists || otherFriendlyNameExists) {
				if (!friendlyNameExists || !otherFriendlyNameExists)
					return false;
				if (!friendlyName . equals (other.friendlyName))
					return false;
		}

		boolean uuidExists = uuid != null;
		boolean otherUuidExists = other.uuid != null;
		if (uuidExists || otherUuidExists) {
				if (!uuidExists || !otherUuidExists)
					return false;
				if (!uuid . equals (other.uuid))
					return false;
		}

		// Compared by value alone, since isSet[0] takes no part. A 0 that was never set therefore
		// equals a 0 set through setDeviceType.
		if (deviceType != other.deviceType)
			return false;

		boolean exInfoExists = exInfo != null;
		boolean otherExInfoExists = other.exInfo != null;
		if (exInfoExists || otherExInfoExists) {
				if (!exInfoExists || !otherExInfoExists)
					return false;
				if (!exInfo . equalsFields (other.exInfo))
					return false;
		}

		boolean routesExists = routes != null;
		boolean otherRoutesExists = other.routes != null;
		if (routesExists || otherRoutesExists) {
				if (!routesExists || !otherRoutesExists)
					return false;
				// Map equality requires the same key set, with each key's two Route values equal
				// under Route.equals.
				if (!routes . equals (other.routes))
					return false;
		}

		boolean accountHintExists = accountHint != null;
		boolean otherAccountHintExists = other.accountHint != null;
		if (accountHintExists || otherAccountHintExists) {
				if (!accountHintExists || !otherAccountHintExists)
					return false;
				if (!accountHint . equals (other.accountHint))
					return false;
		}

		boolean familyHintExists = familyHint != null;
		boolean otherFamilyHintExists = other.familyHint != null;
		if (familyHintExists || otherFamilyHintExists) {
				if (!familyHintExists || !otherFamilyHintExists)
					return false;
				if (!familyHint . equals (other.familyHint))
					return false;
		}

		boolean cdsIdExists = cdsId != null;
		boolean otherCdsIdExists = other.cdsId != null;
		if (cdsIdExists || otherCdsIdExists) {
				if (!cdsIdExists || !otherCdsIdExists)
					return false;
				if (!cdsId . equals (other.cdsId))
					return false;
		}

		// Presence comes from isSet[1] because an int can't be null. An unset value matches only
		// another unset one, and then the stored numbers are not compared: two unset devices
		// holding 3 and 5 are still equal here.
		boolean extProtocolVersionExists = isSet [1];
		boolean otherExtProtocolVersionExists = other.isSet [1];
		if (extProtocolVersionExists || otherExtProtocolVersionExists) {
				if (!extProtocolVersionExists || !otherExtProtocolVersionExists)
					return false;
				if (extProtocolVersion != other.extProtocolVersion)
					return false;
		}

		return true;
	}

	@Override
	public boolean equals(Object that) {
		if (that == null) {
			return false;
		}
		// Any Device goes to isEqualTo; null or any other type gives false.
		if (that instanceof Device) {
			return this.isEqualTo ((Device) that);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Mixes each field's presence flag, then its value when present, in the same order that
		// isEqualTo checks them. Devices equal under isEqualTo therefore feed the builder the same
		// sequence, as long as the nested types hash consistently with how they are compared.
		HashCodeBuilder builder = new HashCodeBuilder();
			boolean friendlyNameExists = friendlyName != null;
			builder.append (friendlyNameExists);
				if (friendlyNameExists)
					builder.append (friendlyName);

			boolean uuidExists = uuid != null;
			builder.append (uuidExists);
				if (uuidExists)
					builder.append (uuid);

			// deviceType is treated as always present, matching isEqualTo, which compares it
			// without looking at isSet[0].
			builder.append (true);
				builder.append (deviceType);

			boolean exInfoExists = exInfo != null;
			builder.append (exInfoExists);
				if (exInfoExists)
					builder.append (exInfo);

			boolean routesExists = routes != null;
			builder.append (routesExists);
				if (routesExists)
					builder.append (routes);

			boolean accountHintExists = accountHint != null;
			builder.append (accountHintExists);
				if (accountHintExists)
					builder.append (accountHint);

			boolean familyHintExists = familyHint != null;
			builder.append (familyHintExists);
				if (familyHintExists)
					builder.append (familyHint);

			boolean cdsIdExists = cdsId != null;
			builder.append (cdsIdExists);
				if (cdsIdExists)
					builder.append (cdsId);

			// When isSet[1] is false only the false flag is mixed in, so the stored
			// extProtocolVersion can't change the hash, just as it can't affect isEqualTo.
			boolean extProtocolVersionExists = isSet [1];
			builder.append (extProtocolVersionExists);
				if (extProtocolVersionExists)
					builder.append (extProtocolVersion);
		return builder.toHashCode ();
	}

	public int routeCount() {
		// A null map counts as 0 routes, so callers need not check for the map.
		return routes == null ? 0 : routes . size ();
	}

	public void putRoute(Route elem, String MAC) {
		// Creates the map on first use. The key is the MAC argument, not a field of the Route, and
		// a second route under the same key replaces the first.
		if (routes == null)
			routes = new HashMap<String, Route> ();
		routes . put (MAC, elem);
	}

	/**
	 * Reads the fields of this device from the given protocol, skipping unknown fields.
	 */
	public void read(TProtocol rc) throws TException {
		// Loops over fields until the stop field (type 0). A known id is accepted only with its
		// expected type code. A known id with another type, or any unknown id, is skipped whole
		// with TProtocolUtil.skip, so data carrying extra fields still parses. Fields missing from
		// the input keep whatever value this object already had.
		rc.readStructBegin ();
		while (true) {
			TField fi = rc.readFieldBegin ();
			if (fi.type == 0) {
				break;
			}
			switch (fi.id) {
			case 1:
				if (fi.type == 11) {
					friendlyName = rc.readString ();
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 2:
				if (fi.type == 11) {
					uuid = rc.readString ();
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 3:
				if (fi.type == 8) {
					deviceType = rc.readI32 ();
					// Reading field 3 marks it set. Because write() always emits deviceType, any
					// Device read from write() output ends up with isSet[0] true.
					isSet [0] = true;
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 4:
				if (fi.type == 12) {
					// A fresh ExtendedInfo replaces any earlier one, so a repeated field 4 keeps
					// only the last copy.
					exInfo = new ExtendedInfo ();
					{
						// ExtendedInfo is decoded inline with the same loop shape, using its own
						// ids 1 to 7: six strings and a nested detail struct.
						rc.readStructBegin ();
						while (true) {
							TField fid = rc.readFieldBegin ();
							// The nested struct has its own stop field. Every path inside must
							// reach readStructEnd, or the outer loop would read ExtendedInfo
							// fields as Device fields.
							if (fid.type == 0) {
								break;
							}
							switch (fid.id) {
							case 1:
								if (fid.type == 11) {
									exInfo.deviceClassMajor = rc.readString ();
								} else {
									TProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 2:
								if (fid.type == 11) {
									exInfo.deviceClassMinor = rc.readString ();
								} else {
									TProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 3:
								if (fid.type == 11) {
									exInfo.manufacturer = rc.readString ();
								} else {
									TProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 4:
								if (fid.type == 11) {
									exInfo.model = rc.readString ();
								} else {
									TProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 5:
								if (fid.type == 11) {
									exInfo.osMajor = rc.readString ();
								} else {
									TProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 6:
								if (fid.type == 11) {
									exInfo.osMinor = rc.readString ();
								} else {
									TProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 7:
								if (fid.type == 12) {
									// Same pattern one level deeper: a new ExInfoDetail is filled
									// from its own field loop, which ends at its own stop field.
									exInfo.detail = new ExInfoDetail ();
									{
										rc.readStructBegin ();
										while (true) {
											TField fie = rc.readFieldBegin ();
											if (fie.type == 0) {
												break;
											}
											switch (fie.id) {
											case 1:
												if (fie.type == 6) {
													exInfo.detail.version = rc.readI16 ();
													// presence[0] plays the role for version that isSet
													// plays for Device's int fields.
													exInfo.detail.presence [0] = true;
												} else {
													TProtocolUtil.skip (rc, fie.type);
												}
												break;
											case 2:
												if (fie.type == 13) {
													{
														// The map header gives the entry count, and keys and
														// values are read as string pairs that many times. A
														// fresh map replaces any earlier properties, and a
														// repeated key keeps its last value. For size 0 the
														// loop doesn't run and properties is an empty map,
														// not null.
														TMap mapMetadata = rc.readMapBegin ();
														exInfo.detail.properties = new HashMap<String, String> ();
														for (int i = 0; i < mapMetadata.size; i++) {
															String key = rc.readString ();
															String value = rc.readString ();
															exInfo.detail.properties . put (key, value);
														}
														rc.readMapEnd ();
													}
												} else {
													TProtocolUtil.skip (rc, fie.type);
												}
												break;
											default:
												TProtocolUtil.skip (rc, fie.type);
											}
											rc.readFieldEnd ();
										}
										rc.readStructEnd ();
									}
								} else {
									TProtocolUtil.skip (rc, fid.type);
								}
								break;
							default:
								TProtocolUtil.skip (rc, fid.type);
							}
							rc.readFieldEnd ();
						}
						rc.readStructEnd ();
					}
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 5:
				if (fi.type == 13) {
					{
						TMap mapMetadata = rc.readMapBegin ();
						// routes is replaced rather than merged, so routes added with putRoute
						// before read() are dropped once field 5 arrives.
						routes = new HashMap<String, Route> ();
						for (int i = 0; i < mapMetadata.size; i++) {
							String key = rc.readString ();
							// Each value is a Route struct read inline. Ids 1 to 4 are strings,
							// and ids 5 and 6 are i32 ports whose setFlags entries record that
							// they were present.
							Route value = new Route ();
							{
								rc.readStructBegin ();
								while (true) {
									TField fss = rc.readFieldBegin ();
									if (fss.type == 0) {
										break;
									}
									switch (fss.id) {
									case 1:
										if (fss.type == 11) {
											value.hardwareAddr = rc.readString ();
										} else {
											TProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 2:
										if (fss.type == 11) {
											value.ipv4 = rc.readString ();
										} else {
											TProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 3:
										if (fss.type == 11) {
											value.ipv6 = rc.readString ();
										} else {
											TProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 4:
										if (fss.type == 11) {
											value.uri = rc.readString ();
										} else {
											TProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 5:
										if (fss.type == 8) {
											value.unsecurePort = rc.readI32 ();
											value.setFlags [0] = true;
										} else {
											TProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 6:
										if (fss.type == 8) {
											value.securePort = rc.readI32 ();
											value.setFlags [1] = true;
										} else {
											TProtocolUtil.skip (rc, fss.type);
										}
										break;
									default:
										TProtocolUtil.skip (rc, fss.type);
									}
									rc.readFieldEnd ();
								}
								rc.readStructEnd ();
							}
							// Stored only after the whole Route struct is consumed. A key repeated
							// in the wire map keeps the later Route.
							routes . put (key, value);
						}
						rc.readMapEnd ();
					}
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 6:
				if (fi.type == 11) {
					accountHint = rc.readString ();
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 7:
				if (fi.type == 11) {
					familyHint = rc.readString ();
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 8:
				if (fi.type == 11) {
					cdsId = rc.readString ();
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 9:
				if (fi.type == 8) {
					extProtocolVersion = rc.readI32 ();
					isSet [1] = true;
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			default:
				TProtocolUtil.skip (rc, fi.type);
			}
			// readFieldEnd runs after every field, skipped or not, to keep each begin/end pair
			// balanced for the protocol.
			rc.readFieldEnd ();
		}
		rc.readStructEnd ();
	}

	/**
	 * Sets deviceType value of this device instance.
	 * Use this method because this marks deviceType as set.
	 */
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
		isSet [0] = true;
	}

	/**
	 * Sets extProtocolVersion value of this device instance. Use this method
	 * because this marks extProtocolVersion as set.
	 */
	public void setExtProtocolVersion(int extProtocolVersion) {
		this.extProtocolVersion = extProtocolVersion;
		isSet [1] = true;
	}

	/**
	 * Writes the fields of this device to the given protocol.
	 */
	public void write(TProtocol rc) throws TException {
		// Writes fields in id order 1 through 9 and leaves out null object fields and an unset
		// extProtocolVersion. Running read() on the output therefore restores the same presence,
		// apart from deviceType.
		rc.writeStructBegin (STRUCT_DESC);
		if (friendlyName != null) {
			rc.writeFieldBegin (FRIENDLY_NAME_FIELD);
			rc.writeString (friendlyName);
			rc.writeFieldEnd ();
		}
		if (uuid != null) {
			rc.writeFieldBegin (UUID_FIELD);
			rc.writeString (uuid);
			rc.writeFieldEnd ();
		}
		// Not guarded by isSet[0]: a fresh Device still writes field 3 with value 0.
		rc.writeFieldBegin (DEVICE_TYPE_FIELD);
		rc.writeI32 (deviceType);
		rc.writeFieldEnd ();
		if (exInfo != null) {
			rc.writeFieldBegin (EX_INFO_FIELD);
			{
				ExtendedInfo stu = exInfo;
				{
					// ExtendedInfo is encoded inline using the field descriptors that ExtendedInfo
					// declares. Each string is written only when it is non-null, which matches
					// read() leaving absent fields untouched.
					rc.writeStructBegin (STRUCT_DESC);
					if (stu.deviceClassMajor != null) {
						{
							TField fieldDes = ExtendedInfo.MAJOR_FIELD_DESC;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.deviceClassMajor);
							rc.writeFieldEnd ();
						}
					}
					if (stu.deviceClassMinor != null) {
						{
							TField fieldDes = ExtendedInfo.MINOR_FIELD_DESC;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.deviceClassMinor);
							rc.writeFieldEnd ();
						}
					}
					if (stu.manufacturer != null) {
						{
							TField fieldDes = ExtendedInfo.MANUFACTURER_FIELD_DESC;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.manufacturer);
							rc.writeFieldEnd ();
						}
					}
					if (stu.model != null) {
						{
							TField fieldDes = ExtendedInfo.MODEL_FIELD_DESC;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.model);
							rc.writeFieldEnd ();
						}
					}
					if (stu.osMajor != null) {
						{
							TField fieldDes = ExtendedInfo.OS_MAJOR_FIELD_DESC;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.osMajor);
							rc.writeFieldEnd ();
						}
					}
					if (stu.osMinor != null) {
						{
							TField fieldDes = ExtendedInfo.OS_MINOR_FIELD_DESC;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.osMinor);
							rc.writeFieldEnd ();
						}
					}
					if (stu.detail != null) {
						{
							TField fieldDes = ExtendedInfo.DETAIL_FIELD_DESC;
							rc.writeFieldBegin (fieldDes);
							{
								ExInfoDetail struct = stu.detail;
								{
									rc.writeStructBegin (STRUCT_DESC);
									{
										TField fieldDescription = ExInfoDetail.VERSION_FIELD;
										rc.writeFieldBegin (fieldDescription);
										// version is written unconditionally, regardless of the
										// detail's presence[0].
										rc.writeI16 (struct.version);
										rc.writeFieldEnd ();
									}
									if (struct.properties != null) {
										{
											TField fieldDescription = ExInfoDetail.PROPERTIES_FIELD;
											rc.writeFieldBegin (fieldDescription);
											{
												Map<String, String> properties = struct.properties;
												// The header declares string keys and string values
												// (11, 11) plus the entry count. Exactly that many
												// key/value pairs must follow, because a
												// count-driven reader such as read() would otherwise
												// fall out of step with the stream.
												rc.writeMapBegin (new TMap ((byte) 11, (byte) 11, properties.size ()));
												for (Iterator<Entry<String, String>> iter = properties.entrySet ().iterator (); iter.hasNext (); ) {
													Map.Entry<String, String> entry = iter.next ();
													String key = ((Map.Entry<String, String>) entry).getKey ();
													String value = ((Map.Entry<String, String>) entry).getValue ();
													rc.writeString (key);
													rc.writeString (value);
												}
												rc.writeMapEnd ();
											}
											rc.writeFieldEnd ();
										}
									}
									// Each nested struct ends with its own stop field before the
									// enclosing field closes. read()'s inner loops depend on these
									// markers to return to the outer level.
									rc.writeFieldStop ();
									rc.writeStructEnd ();
								}
							}
							rc.writeFieldEnd ();
						}
					}
					rc.writeFieldStop ();
					rc.writeStructEnd ();
				}
			}
			rc.writeFieldEnd ();
		}
		if (routes != null) {
			rc.writeFieldBegin (ROUTES_FIELD);
			{
				Map<String, Route> routeMap = routes;
				// The header declares string keys (11) and struct values (12). Entries go out in
				// the map's iteration order, which read() does not depend on because it rebuilds
				// the map by key.
				rc.writeMapBegin (new TMap ((byte) 11, (byte) 12, routeMap.size ()));
				for (Iterator<Entry<String, Route>> iter = routeMap.entrySet ().iterator (); iter.hasNext (); ) {
					Map.Entry<String, Route> entry = iter.next ();
					String key = ((Map.Entry<String, Route>) entry).getKey ();
					Route value = ((Map.Entry<String, Route>) entry).getValue ();
					rc.writeString (key);
					{
						Route struct = value;
						{
							rc.writeStructBegin (STRUCT_DESC);
							if (struct.hardwareAddr != null) {
								{
									TField fieldDescription = Route.HARDWARE_ADDR_DESC;
									rc.writeFieldBegin (fieldDescription);
									rc.writeString (struct.hardwareAddr);
									rc.writeFieldEnd ();
								}
							}
							if (struct.ipv4 != null) {
								{
									TField fieldDescription = Route.IPV4_DESC;
									rc.writeFieldBegin (fieldDescription);
									rc.writeString (struct.ipv4);
									rc.writeFieldEnd ();
								}
							}
							if (struct.ipv6 != null) {
								{
									TField fieldDescription = Route.IPV6_DESC;
									rc.writeFieldBegin (fieldDescription);
									rc.writeString (struct.ipv6);
									rc.writeFieldEnd ();
								}
							}
							if (struct.uri != null) {
								{
									TField fieldDescription = Route.URI_DESC;
									rc.writeFieldBegin (fieldDescription);
									rc.writeString (struct.uri);
									rc.writeFieldEnd ();
								}
							}
							// Ports are written only when their setFlags entry is set, mirroring
							// the way read() sets those flags.
							if (struct.setFlags [0]) {
								TField fieldDescription = Route.UNSECURE_PORT_DESC;
								rc.writeFieldBegin (fieldDescription);
								rc.writeI32 (struct.unsecurePort);
								rc.writeFieldEnd ();
							}
							if (struct.setFlags [1]) {
								TField fieldDescription = Route.SECURE_PORT_DESC;
								rc.writeFieldBegin (fieldDescription);
								rc.writeI32 (struct.securePort);
								rc.writeFieldEnd ();
							}
							rc.writeFieldStop ();
							rc.writeStructEnd ();
						}
					}
				}
				rc.writeMapEnd ();
			}
			rc.writeFieldEnd ();
		}
		if (accountHint != null) {
			rc.writeFieldBegin (ACCOUNT_HINT_FIELD);
			rc.writeString (accountHint);
			rc.writeFieldEnd ();
		}
		if (familyHint != null) {
			rc.writeFieldBegin (FAMILY_HINT_FIELD);
			rc.writeString (familyHint);
			rc.writeFieldEnd ();
		}
		if (cdsId != null) {
			rc.writeFieldBegin (CDS_ID_FIELD);
			rc.writeString (cdsId);
			rc.writeFieldEnd ();
		}
		// Written only when marked set, so an unset value never reaches the wire and read() leaves
		// the reader's isSet[1] false.
		if (isSet [1]) {
			rc.writeFieldBegin (EXT_PROTOCOL_VERSION_FIELD);
			rc.writeI32 (extProtocolVersion);
			rc.writeFieldEnd ();
		}
		// The stop field ends the Device struct. Without it, read()'s loop would go on into
		// whatever follows in the stream.
		rc.writeFieldStop ();
		rc.writeStructEnd ();
	}

	@Override
	public String toString() {
		// For a device whose only value is friendlyName "TV" this builds Device(friendlyName:TV,
		// uuid:null, deviceType:0). The first three fields always appear, exInfo onward appear
		// only when present, and nested objects print through their own toString.
		StringBuffer ret = new StringBuffer ("Device(");
		ret . append ("friendlyName:");
		if (this . friendlyName == null) {
			ret . append ("null");
		} else {
			ret . append (this . friendlyName);
		}
		ret . append (", ");
		ret . append ("uuid:");
		if (this . uuid == null) {
			ret . append ("null");
		} else {
			ret . append (this . uuid);
		}
		ret . append (", ");
		ret . append ("deviceType:");
		ret . append (this . deviceType);
		if (this.exInfo != null) {
			ret . append (", ");
			ret . append ("exInfo:");
			if (this . exInfo == null) {
				ret . append ("null");
			} else {
				ret . append (this . exInfo);
			}
		}
		if (this.routes != null) {
			ret . append (", ");
			ret . append ("routes:");
			if (this . routes == null) {
				ret . append ("null");
			} else {
				ret . append (this . routes);
			}
		}
		if (this.accountHint != null) {
			ret . append (", ");
			ret . append ("accountHint:");
			if (this . accountHint == null) {
				ret . append ("null");
			} else {
				ret . append (this . accountHint);
			}
		}
		if (this.familyHint != null) {
			ret . append (", ");
			ret . append ("familyHint:");
			if (this . familyHint == null) {
				ret . append ("null");
			} else {
				ret . append (this . familyHint);
			}
		}
		if (this.cdsId != null) {
			ret . append (", ");
			ret . append ("cdsId:");
			if (this . cdsId == null) {
				ret . append ("null");
			} else {
				ret . append (this . cdsId);
			}
		}
		if (this.isSet [1]) {
			ret . append (", ");
			ret . append ("extProtocolVersion:");
			ret . append (this . extProtocolVersion);
		}
		ret . append (")");
		return ret . toString ();
	}

	/**
	 * Creates a copy of the given Device instance; exInfo and routes are copied too.
	 *
	 * @param from Device instance to be copied
	 */
	public Device(Device from) {
		// A fresh array keeps the copy's presence flags separate from the source's. arraycopy
		// copies as many entries as from.isSet holds.
		isSet = new boolean[2];
		System.arraycopy (from.isSet, 0, isSet, 0, from.isSet . length);
		// Strings are shared with the source since String is immutable. A null source field leaves
		// this field at its default null.
		if (from.friendlyName != null) {
			this.friendlyName = from.friendlyName;
		}
		if (from.uuid != null) {
			this.uuid = from.uuid;
		}
		this.deviceType = from.deviceType;
		if (from.exInfo != null) {
			this.exInfo = new ExtendedInfo (from.exInfo);
		}
		if (from.routes != null) {
			// The map is new, so putRoute on either device leaves the other untouched. Keys are
			// shared, and each value is a new Route built by Route's copy constructor.
			routes = new HashMap<String, Route> ();
			for (Iterator<Entry<String, Route>> iter = from.routes . entrySet ().iterator (); iter.hasNext (); ) {
				Map.Entry<String, Route> entry = iter.next ();
				String key = ((Map.Entry<String, Route>) entry).getKey ();
				Route value = ((Map.Entry<String, Route>) entry).getValue ();
				Route copy = new Route (value);
				routes . put (key, copy);
			}
		}
		if (from.accountHint != null) {
			this.accountHint = from.accountHint;
		}
		if (from.familyHint != null) {
			this.familyHint = from.familyHint;
		}
		if (from.cdsId != null) {
			this.cdsId = from.cdsId;
		}
		this.extProtocolVersion = from.extProtocolVersion;
	}
}
