/*
 * Holds four shared Thrift field descriptors: struct fields (type 12) with ids 1 and 0, a string
 * field (type 11) with id 1, and a list field (type 15) with id 0.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class AppIdArgs implements Serializable {
    public static final TField RESULT_FIELD_DESC = new TField("", (byte)12, (short)1);
    public static final TField SUCCESS_FIELD_DESC = new TField("", (byte)12, (short)0);
    public static final TField ERROR_MESSAGE_FIELD_DESC = new TField("", (byte)11, (short)1);
    public static final TField LIST_FIELD_DESC = new TField("", (byte)15, (short)0);
}
