/*
 * Holds two Thrift field descriptors: a struct-typed field (type 12) with id 0 and a string-typed
 * field (type 11) with id 1.
 */
package app.routing;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class ConnectionInfo2Args implements Serializable {
	public static final TField resultStructField = new TField("", (byte) 12, (short) 0);
	public static final TField resultStringField = new TField("", (byte) 11, (short) 1);
}
