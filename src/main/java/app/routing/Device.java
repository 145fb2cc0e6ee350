package app.routing;

import core.HashBuilder;
import core.SerializationException;
import protocol.ClientWrapper;
import protocol.FieldInfo;
import protocol.MapInfo;
import protocol.ProtocolUtil;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Wire-format description of a device: nine numbered fields, read and written through a
 * ClientWrapper, and compared by value. Each FieldInfo pairs a type code with a field id. read()
 * accepts a field only when both match, so changing either constant breaks compatibility with data
 * already written.
 */
public final class Device implements Serializable {
	public static final FieldInfo FRIENDLY_NAME_FIELD = new FieldInfo ((byte) 11, (short) 1);
	public static final FieldInfo UUID_FIELD = new FieldInfo ((byte) 11, (short) 2);
	public static final FieldInfo DEVICE_TYPE_FIELD = new FieldInfo ((byte) 8, (short) 3);
	public static final FieldInfo EX_INFO_FIELD = new FieldInfo ((byte) 12, (short) 4);
	public static final FieldInfo ROUTES_FIELD = new FieldInfo ((byte) 13, (short) 5);
	public static final FieldInfo ACCOUNT_HINT_FIELD = new FieldInfo ((byte) 11, (short) 6);
	public static final FieldInfo FAMILY_HINT_FIELD = new FieldInfo ((byte) 11, (short) 7);
	public static final FieldInfo CDS_ID_FIELD = new FieldInfo ((byte) 11, (short) 8);
	public static final FieldInfo EXT_PROTOCOL_VERSION_FIELD = new FieldInfo ((byte) 8, (short) 9);

	// [0] marks deviceType as set, [1] marks extProtocolVersion as set.
	public boolean[] isSet = new boolean[2];

	public String friendlyName;

	public String uuid;

	public int deviceType;

	public DeviceExtras exInfo;

	public Map<String, Route> routes;

	public String accountHint;

	public String familyHint;

	public String cdsId;

	public int extProtocolVersion;

	public Device() {
	}

	/**
	 * Field-by-field value comparison in which null equals only null. A null argument gives false.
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

		// deviceType is compared by value only; isSet[0] is ignored, so an unset deviceType of 0
		// equals an explicitly set 0.
		if (deviceType != other.deviceType)
			return false;

		boolean exInfoExists = exInfo != null;
		boolean otherExInfoExists = other.exInfo != null;
		if (exInfoExists || otherExInfoExists) {
				if (!exInfoExists || !otherExInfoExists)
					return false;
				if (!exInfo . isEqualTo (other.exInfo))
					return false;
		}

		boolean routesExists = routes != null;
		boolean otherRoutesExists = other.routes != null;
		if (routesExists || otherRoutesExists) {
				if (!routesExists || !otherRoutesExists)
					return false;
				// Routes are compared with Map.equals, which relies on Route.equals for the
				// values. exInfo, in contrast, goes through isEqualTo.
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

		// extProtocolVersion has a presence flag, so it is compared by isSet[1] rather than by
		// value alone. Two devices that both lack it are equal whatever stale int they hold. One
		// that has it never equals one that lacks it, even when both ints are 0.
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
		if (that instanceof Device) {
			return this.isEqualTo ((Device) that);
		}
		return false;
	}

	/**
	 * Must stay consistent with isEqualTo: every field that isEqualTo checks is hashed, in the
	 * same order. Each field is preceded by a presence bit, so a null field and an empty string
	 * hash differently.
	 */
	@Override
	public int hashCode() {
		HashBuilder builder = new HashBuilder();
			boolean friendlyNameExists = friendlyName != null;
			builder.appendBoolean (friendlyNameExists);
				if (friendlyNameExists)
					builder.appendObject (friendlyName);

			boolean uuidExists = uuid != null;
			builder.appendBoolean (uuidExists);
				if (uuidExists)
					builder.appendObject (uuid);

			// deviceType is always hashed as present, matching isEqualTo, which never checks
			// isSet[0].
			builder.appendBoolean (true);
				builder.appendInt (deviceType);

			boolean exInfoExists = exInfo != null;
			builder.appendBoolean (exInfoExists);
				if (exInfoExists)
					builder.appendObject (exInfo);

			boolean routesExists = routes != null;
			builder.appendBoolean (routesExists);
				if (routesExists)
					builder.appendObject (routes);

			boolean accountHintExists = accountHint != null;
			builder.appendBoolean (accountHintExists);
				if (accountHintExists)
					builder.appendObject (accountHint);

			boolean familyHintExists = familyHint != null;
			builder.appendBoolean (familyHintExists);
				if (familyHintExists)
					builder.appendObject (familyHint);

			boolean cdsIdExists = cdsId != null;
			builder.appendBoolean (cdsIdExists);
				if (cdsIdExists)
					builder.appendObject (cdsId);

			// Presence here is isSet[1], as in isEqualTo. The int is hashed only when the flag is
			// set, so unset devices with different stale values still hash alike.
			boolean extProtocolVersionExists = isSet [1];
			builder.appendBoolean (extProtocolVersionExists);
				if (extProtocolVersionExists)
					builder.appendInt (extProtocolVersion);
		return builder . hash;
	}

	/**
	 * A null map counts as zero routes, so callers need not check routes for null.
	 */
	public int routeCount() {
		return routes == null ? 0 : routes . size ();
	}

	/**
	 * Creates the map lazily. A second route with the same MAC key replaces the first.
	 */
	public void putRoute(Route elem, String MAC) {
		if (routes == null)
			routes = new HashMap<String, Route> ();
		routes . put (MAC, elem);
	}

	/**
	 * Reads the fields of this device from the given protocol, skipping unknown fields.
	 */
	public void read(ClientWrapper rc) throws SerializationException {
		// Fields may arrive in any order and are ended by a field of type 0. A known id with an
		// unexpected type is skipped, not rejected, so the field keeps its previous value.
		rc.readStructBegin ();
		while (true) {
			FieldInfo fi = rc.readFieldBegin ();
			if (fi.type == 0) {
				break;
			}
			switch (fi.id) {
			case 1:
				if (fi.type == 11) {
					friendlyName = rc.readString ();
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 2:
				if (fi.type == 11) {
					uuid = rc.readString ();
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 3:
				if (fi.type == 8) {
					deviceType = rc.readInt ();
					// Only a successful read marks deviceType as set. Direct assignment to the
					// public field leaves isSet[0] false.
					isSet [0] = true;
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 4:
				if (fi.type == 12) {
					// A fresh DeviceExtras replaces any earlier one, so a repeated field 4 keeps
					// only the last copy.
					exInfo = new DeviceExtras ();
					{
						rc.readStructBegin ();
						while (true) {
							FieldInfo fid = rc.readFieldBegin ();
							// The nested struct has its own stop field. Every path inside must
							// reach readStructEnd, or the outer loop would read DeviceExtras
							// fields as Device fields.
							if (fid.type == 0) {
								break;
							}
							switch (fid.id) {
							case 1:
								if (fid.type == 11) {
									exInfo.firstInfo = rc.readString ();
								} else {
									ProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 2:
								if (fid.type == 11) {
									exInfo.secondInfo = rc.readString ();
								} else {
									ProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 3:
								if (fid.type == 11) {
									exInfo.thirdInfo = rc.readString ();
								} else {
									ProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 4:
								if (fid.type == 11) {
									exInfo.fourthInfo = rc.readString ();
								} else {
									ProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 5:
								if (fid.type == 11) {
									exInfo.fifthInfo = rc.readString ();
								} else {
									ProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 6:
								if (fid.type == 11) {
									exInfo.sixthInfo = rc.readString ();
								} else {
									ProtocolUtil.skip (rc, fid.type);
								}
								break;
							case 7:
								if (fid.type == 12) {
									exInfo.detail = new ExInfoDetail ();
									{
										rc.readStructBegin ();
										while (true) {
											FieldInfo fie = rc.readFieldBegin ();
											if (fie.type == 0) {
												break;
											}
											switch (fie.id) {
											case 1:
												if (fie.type == 6) {
													exInfo.detail.number = rc.readShort ();
													exInfo.detail.isSet [0] = true;
												} else {
													ProtocolUtil.skip (rc, fie.type);
												}
												break;
											case 2:
												if (fie.type == 13) {
													{
														// The declared size drives the loop. Duplicate keys
														// keep the last value, so the map may end up smaller
														// than mapMetadata.size.
														MapInfo mapMetadata = rc.readMapBegin ();
														exInfo.detail.properties = new HashMap<String, String> ();
														for (int i = 0; i < mapMetadata.size; i++) {
															String key = rc.readString ();
															String value = rc.readString ();
															exInfo.detail.properties . put (key, value);
														}
														rc.readMapEnd ();
													}
												} else {
													ProtocolUtil.skip (rc, fie.type);
												}
												break;
											default:
												ProtocolUtil.skip (rc, fie.type);
											}
											rc.readFieldEnd ();
										}
										rc.readStructEnd ();
									}
								} else {
									ProtocolUtil.skip (rc, fid.type);
								}
								break;
							default:
								ProtocolUtil.skip (rc, fid.type);
							}
							rc.readFieldEnd ();
						}
						rc.readStructEnd ();
					}
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 5:
				if (fi.type == 13) {
					{
						MapInfo mapMetadata = rc.readMapBegin ();
						// The map is rebuilt rather than merged, so routes added before read()
						// through putRoute are dropped when field 5 is present.
						routes = new HashMap<String, Route> ();
						for (int i = 0; i < mapMetadata.size; i++) {
							String key = rc.readString ();
							// Each map value is a Route struct read inline. Its port flags are set
							// only when a port field arrives with type 8, so write() emits only
							// ports that were read or explicitly flagged.
							Route value = new Route ();
							{
								rc.readStructBegin ();
								while (true) {
									FieldInfo fss = rc.readFieldBegin ();
									if (fss.type == 0) {
										break;
									}
									switch (fss.id) {
									case 1:
										if (fss.type == 11) {
											value.hardwareAddr = rc.readString ();
										} else {
											ProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 2:
										if (fss.type == 11) {
											value.ipv4 = rc.readString ();
										} else {
											ProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 3:
										if (fss.type == 11) {
											value.ipv6 = rc.readString ();
										} else {
											ProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 4:
										if (fss.type == 11) {
											value.uri = rc.readString ();
										} else {
											ProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 5:
										if (fss.type == 8) {
											value.unsecurePort = rc.readInt ();
											value.setFlags [0] = true;
										} else {
											ProtocolUtil.skip (rc, fss.type);
										}
										break;
									case 6:
										if (fss.type == 8) {
											value.securePort = rc.readInt ();
											value.setFlags [1] = true;
										} else {
											ProtocolUtil.skip (rc, fss.type);
										}
										break;
									default:
										ProtocolUtil.skip (rc, fss.type);
									}
									rc.readFieldEnd ();
								}
								rc.readStructEnd ();
							}
							routes . put (key, value);
						}
						rc.readMapEnd ();
					}
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 6:
				if (fi.type == 11) {
					accountHint = rc.readString ();
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 7:
				if (fi.type == 11) {
					familyHint = rc.readString ();
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 8:
				if (fi.type == 11) {
					cdsId = rc.readString ();
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 9:
				if (fi.type == 8) {
					extProtocolVersion = rc.readInt ();
					isSet [1] = true;
				} else {
					ProtocolUtil.skip (rc, fi.type);
				}
				break;
			default:
				ProtocolUtil.skip (rc, fi.type);
			}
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
	public void write(ClientWrapper rc) throws SerializationException {
		rc.writeStructBegin ();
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
		// deviceType is always written, even when isSet[0] is false, so a reader always receives a
		// value, 0 by default.
		rc.writeFieldBegin (DEVICE_TYPE_FIELD);
		rc.writeInt (deviceType);
		rc.writeFieldEnd ();
		if (exInfo != null) {
			rc.writeFieldBegin (EX_INFO_FIELD);
			{
				DeviceExtras stu = exInfo;
				{
					rc.writeStructBegin ();
					if (stu.firstInfo != null) {
						{
							FieldInfo fieldDes = DeviceExtras.FIRST_INFO_FIELD;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.firstInfo);
							rc.writeFieldEnd ();
						}
					}
					if (stu.secondInfo != null) {
						{
							FieldInfo fieldDes = DeviceExtras.SECOND_INFO_FIELD;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.secondInfo);
							rc.writeFieldEnd ();
						}
					}
					if (stu.thirdInfo != null) {
						{
							FieldInfo fieldDes = DeviceExtras.THIRD_INFO_FIELD;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.thirdInfo);
							rc.writeFieldEnd ();
						}
					}
					if (stu.fourthInfo != null) {
						{
							FieldInfo fieldDes = DeviceExtras.FOURTH_INFO_FIELD;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.fourthInfo);
							rc.writeFieldEnd ();
						}
					}
					if (stu.fifthInfo != null) {
						{
							FieldInfo fieldDes = DeviceExtras.FIFTH_INFO_FIELD;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.fifthInfo);
							rc.writeFieldEnd ();
						}
					}
					if (stu.sixthInfo != null) {
						{
							FieldInfo fieldDes = DeviceExtras.SIXTH_INFO_FIELD;
							rc.writeFieldBegin (fieldDes);
							rc.writeString (stu.sixthInfo);
							rc.writeFieldEnd ();
						}
					}
					if (stu.detail != null) {
						{
							FieldInfo fieldDes = DeviceExtras.DETAIL_FIELD;
							rc.writeFieldBegin (fieldDes);
							{
								ExInfoDetail struct = stu.detail;
								{
									rc.writeStructBegin ();
									{
										FieldInfo fieldDescription = ExInfoDetail.NUMBER_FIELD;
										rc.writeFieldBegin (fieldDescription);
										// number is written unconditionally, regardless of the
										// detail's isSet[0].
										rc.writeShort (struct.number);
										rc.writeFieldEnd ();
									}
									if (struct.properties != null) {
										{
											FieldInfo fieldDescription = ExInfoDetail.PROPERTIES_FIELD;
											rc.writeFieldBegin (fieldDescription);
											{
												Map<String, String> properties = struct.properties;
												// The declared count comes from size() before
												// iterating. The map must not change during the
												// write, or the count and the entries written would
												// disagree.
												rc.writeMapBegin (new MapInfo ((byte) 11, (byte) 11, properties.size ()));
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
				// The key type is 11 (string) and the value type is 12 (struct), matching what
				// read() accepts for field 5. Null Route values are not checked for here.
				rc.writeMapBegin (new MapInfo ((byte) 11, (byte) 12, routeMap.size ()));
				for (Iterator<Entry<String, Route>> iter = routeMap.entrySet ().iterator (); iter.hasNext (); ) {
					Map.Entry<String, Route> entry = iter.next ();
					String key = ((Map.Entry<String, Route>) entry).getKey ();
					Route value = ((Map.Entry<String, Route>) entry).getValue ();
					rc.writeString (key);
					{
						Route struct = value;
						{
							rc.writeStructBegin ();
							if (struct.hardwareAddr != null) {
								{
									FieldInfo fieldDescription = Route.HARDWARE_ADDR_DESC;
									rc.writeFieldBegin (fieldDescription);
									rc.writeString (struct.hardwareAddr);
									rc.writeFieldEnd ();
								}
							}
							if (struct.ipv4 != null) {
								{
									FieldInfo fieldDescription = Route.IPV4_DESC;
									rc.writeFieldBegin (fieldDescription);
									rc.writeString (struct.ipv4);
									rc.writeFieldEnd ();
								}
							}
							if (struct.ipv6 != null) {
								{
									FieldInfo fieldDescription = Route.IPV6_DESC;
									rc.writeFieldBegin (fieldDescription);
									rc.writeString (struct.ipv6);
									rc.writeFieldEnd ();
								}
							}
							if (struct.uri != null) {
								{
									FieldInfo fieldDescription = Route.URI_DESC;
									rc.writeFieldBegin (fieldDescription);
									rc.writeString (struct.uri);
									rc.writeFieldEnd ();
								}
							}
							if (struct.setFlags [0]) {
								FieldInfo fieldDescription = Route.UNSECURE_PORT_DESC;
								rc.writeFieldBegin (fieldDescription);
								rc.writeInt (struct.unsecurePort);
								rc.writeFieldEnd ();
							}
							if (struct.setFlags [1]) {
								FieldInfo fieldDescription = Route.SECURE_PORT_DESC;
								rc.writeFieldBegin (fieldDescription);
								rc.writeInt (struct.securePort);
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
		if (isSet [1]) {
			rc.writeFieldBegin (EXT_PROTOCOL_VERSION_FIELD);
			rc.writeInt (extProtocolVersion);
			rc.writeFieldEnd ();
		}
		rc.writeFieldStop ();
		rc.writeStructEnd ();
	}

	@Override
	public String toString() {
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
		isSet = new boolean[2];
		// Copies the source's flag array length, so the source must have at most two flags.
		System.arraycopy (from.isSet, 0, isSet, 0, from.isSet . length);
		if (from.friendlyName != null) {
			this.friendlyName = from.friendlyName;
		}
		if (from.uuid != null) {
			this.uuid = from.uuid;
		}
		this.deviceType = from.deviceType;
		if (from.exInfo != null) {
			this.exInfo = new DeviceExtras (from.exInfo);
		}
		if (from.routes != null) {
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
		// Copied unconditionally; whether it counts as present follows the isSet[1] copied above.
		this.extProtocolVersion = from.extProtocolVersion;
	}
}
