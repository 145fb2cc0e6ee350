package app.routing;

import app.util2.FieldInfo;
import java.io.Serializable;

/**
 * Field descriptors only. The id 0 descriptors mark a call's result field, for example the
 * getLocalService reply uses SUCCESS_FIELD_DESC.
 */
public final class AppIdArgs implements Serializable {
    public static final FieldInfo RESULT_FIELD_DESC = new FieldInfo((byte)12, (short)1);
    public static final FieldInfo SUCCESS_FIELD_DESC = new FieldInfo((byte)12, (short)0);
    public static final FieldInfo ERROR_MESSAGE_FIELD_DESC = new FieldInfo((byte)11, (short)1);
    public static final FieldInfo LIST_FIELD_DESC = new FieldInfo((byte)15, (short)0);
}
