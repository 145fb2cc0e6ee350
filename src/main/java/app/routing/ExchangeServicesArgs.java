/*
 * Holds Thrift field descriptors: a struct field with id 1, a string field with id 2, and two list
 * fields (type 15) with id 0. The dispatcher uses the two list fields as reply result headers.
 */
package app.routing;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class ExchangeServicesArgs implements Serializable {
	public static final TField deviceField = new TField("", (byte) 12, (short) 1);
	public static final TField explorerNameField = new TField("", (byte) 11, (short) 2);
	public static final TField explorerListField = new TField("", (byte) 15, (short) 0);
	public static final TField serviceListField = new TField("", (byte) 15, (short) 0);
}
