/*
 * Decodes a two-field Thrift struct. Field 1, a string-to-string map, goes into entries, and field
 * 2, a nested struct, goes into a DeviceCallback whose own read() consumes it; any other field is
 * skipped.
 */
package app.routing;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

import java.io.Serializable;
import java.util.HashMap;

public final class DeviceSettings implements Serializable {
	/**
	 * Raw type, but read() stores only String keys and values here. It stays null until field 1 is
	 * read.
	 */
	public HashMap entries;
	public DeviceCallback settings;

	/**
	 * Reads the entries map and the settings struct from the given protocol, skipping unknown fields.
	 */
	public void read(TProtocol rc) throws TException {
		rc.readStructBegin ();
		while (true) {
			TField fi = rc.readFieldBegin ();
			if (fi.type == 0) {
				break;
			}
			switch (fi.id) {
			case 1:
				if (fi.type == 13) {
					{
						TMap mapMetadata = rc.readMapBegin ();
						entries = new HashMap<String, String> ();
						for (int i = 0; i < mapMetadata.size; i++) {
							String key = rc.readString ();
							String value = rc.readString ();
							entries . put (key, value);
						}
						rc.readMapEnd ();
					}
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			case 2:
				if (fi.type == 12) {
					// DeviceCallback.read must leave the protocol just past the nested struct, or
					// this loop would misread what follows.
					settings = new DeviceCallback ();
					settings . read (rc);
				} else {
					TProtocolUtil.skip (rc, fi.type);
				}
				break;
			default:
				TProtocolUtil.skip (rc, fi.type);
			}
			rc.readFieldEnd ();
		}
		rc.readStructEnd ();
	}

}
