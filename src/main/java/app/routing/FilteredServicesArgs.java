/*
 * Holds two Thrift descriptors for struct-typed fields (type 12), and both carry field id 1.
 */
package app.routing;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class FilteredServicesArgs implements Serializable {

		public static final TField pairFirstField = new TField("", (byte) 12, (short) 1);
		public static final TField pairSecondField = new TField("", (byte) 12, (short) 1);
	}
