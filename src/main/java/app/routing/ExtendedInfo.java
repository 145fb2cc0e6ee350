/*
 * Holds seven optional fields, six strings and a nested ExInfoDetail, where null means absent.
 * Equality, hashing and the string form walk the fields in the same order and treat a null field
 * as its own state. Two instances therefore match only when the same fields are set and their
 * values match. The copy constructor copies the fields one by one and rebuilds the detail.
 */
package app.routing;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;
import java.io.Serializable;

public final class ExtendedInfo
implements Serializable {
    /**
     * Each descriptor pairs a wire type code with a field id. Ids 1 to 6 use type 11, which the
     * processor reads with readString, and detail uses type 12, which it reads as a struct.
     */
    public static final TField MAJOR_FIELD_DESC = new TField("", (byte)11, (short)1);
    public static final TField MINOR_FIELD_DESC = new TField("", (byte)11, (short)2);
    public static final TField MANUFACTURER_FIELD_DESC = new TField("", (byte)11, (short)3);
    public static final TField MODEL_FIELD_DESC = new TField("", (byte)11, (short)4);
    public static final TField OS_MAJOR_FIELD_DESC = new TField("", (byte)11, (short)5);
    public static final TField OS_MINOR_FIELD_DESC = new TField("", (byte)11, (short)6);
    public static final TField DETAIL_FIELD_DESC = new TField("", (byte)12, (short)7);
    /**
     * All seven fields are public and start null; null marks a field as absent rather than holding
     * a default.
     */
    public String deviceClassMajor;
    public String deviceClassMinor;
    public String manufacturer;
    public String model;
    public String osMajor;
    public String osMinor;
    /**
     * The only nested object: equalsFields compares it with isSameAs, hashCode hashes it through
     * its own hashCode, and the copy constructor copies it through the ExInfoDetail copy
     * constructor.
     */
    public ExInfoDetail detail;

    /**
     * Checks the fields in declaration order and returns false at the first mismatch. For each
     * field, two nulls match, exactly one null is a mismatch, and two values must be equal. For
     * example, model X1 against a null model fails at the second presence check. Strings compare
     * case-sensitively with String.equals.
     */
    public final boolean equalsFields(ExtendedInfo other) {
        if (other == null) {
            return false;
        }
        boolean thisHasMajor = this.deviceClassMajor != null;
        boolean otherHasMajor = other.deviceClassMajor != null;
        // When both are null, the whole block is skipped and the field counts as equal.
        if (thisHasMajor || otherHasMajor) {
            if (!thisHasMajor) return false;
            if (!otherHasMajor) return false;
            if (!this.deviceClassMajor.equals(other.deviceClassMajor)) {
                return false;
            }
        }
        boolean thisHasMinor = this.deviceClassMinor != null;
        boolean otherHasMinor = other.deviceClassMinor != null;
        if (thisHasMinor || otherHasMinor) {
            if (!thisHasMinor) return false;
            if (!otherHasMinor) return false;
            if (!this.deviceClassMinor.equals(other.deviceClassMinor)) {
                return false;
            }
        }
        boolean thisHasManufacturer = this.manufacturer != null;
        boolean otherHasManufacturer = other.manufacturer != null;
        if (thisHasManufacturer || otherHasManufacturer) {
            if (!thisHasManufacturer) return false;
            if (!otherHasManufacturer) return false;
            if (!this.manufacturer.equals(other.manufacturer)) {
                return false;
            }
        }
        boolean thisHasModel = this.model != null;
        boolean otherHasModel = other.model != null;
        if (thisHasModel || otherHasModel) {
            if (!thisHasModel) return false;
            if (!otherHasModel) return false;
            if (!this.model.equals(other.model)) {
                return false;
            }
        }
        boolean thisHasOsMajor = this.osMajor != null;
        boolean otherHasOsMajor = other.osMajor != null;
        if (thisHasOsMajor || otherHasOsMajor) {
            if (!thisHasOsMajor) return false;
            if (!otherHasOsMajor) return false;
            if (!this.osMajor.equals(other.osMajor)) {
                return false;
            }
        }
        boolean thisHasOsMinor = this.osMinor != null;
        boolean otherHasOsMinor = other.osMinor != null;
        if (thisHasOsMinor || otherHasOsMinor) {
            if (!thisHasOsMinor) return false;
            if (!otherHasOsMinor) return false;
            if (!this.osMinor.equals(other.osMinor)) {
                return false;
            }
        }
        boolean thisHasDetail = this.detail != null;
        boolean otherHasDetail = other.detail != null;
        if (thisHasDetail || otherHasDetail) {
            if (!thisHasDetail) return false;
            if (!otherHasDetail) return false;
            // The detail is compared with isSameAs rather than equals.
            if (!this.detail.isSameAs(other.detail)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or any object that is not an ExtendedInfo gives false; otherwise the field-by-field
     * rules of equalsFields decide.
     */
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof ExtendedInfo) {
            return this.equalsFields((ExtendedInfo)object);
        }
        return false;
    }

    /**
     * Feeds a presence flag before each value: a set field adds true and then its value, and an
     * absent one adds only false. Equal instances therefore feed the same sequence. For example,
     * an instance with only model set feeds false, false, false, true, the model, then three
     * falses.
     */
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        boolean present = this.deviceClassMajor != null;
        builder.append(present);
        if (present) {
            builder.append(this.deviceClassMajor);
        }
        present = this.deviceClassMinor != null;
        builder.append(present);
        if (present) {
            builder.append(this.deviceClassMinor);
        }
        present = this.manufacturer != null;
        builder.append(present);
        if (present) {
            builder.append(this.manufacturer);
        }
        present = this.model != null;
        builder.append(present);
        if (present) {
            builder.append(this.model);
        }
        present = this.osMajor != null;
        builder.append(present);
        if (present) {
            builder.append(this.osMajor);
        }
        present = this.osMinor != null;
        builder.append(present);
        if (present) {
            builder.append(this.osMinor);
        }
        present = this.detail != null;
        builder.append(present);
        if (present) {
            builder.append(this.detail);
            return builder.toHashCode();
        }
        return builder.toHashCode();
    }

    /**
     * Prints each string field as label:value, with null for absent ones. A new instance gives
     * ExtendedInfo(deviceClassMajor:null, deviceClassMinor:null, manufacturer:null, model:null,
     * OSMajor:null, OSMinor:null). The OS labels are spelled OSMajor and OSMinor, not as the field
     * names are.
     */
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("ExtendedInfo(");
        stringBuffer.append("deviceClassMajor:");
        if (this.deviceClassMajor == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.deviceClassMajor);
        }
        stringBuffer.append(", ");
        stringBuffer.append("deviceClassMinor:");
        if (this.deviceClassMinor == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.deviceClassMinor);
        }
        stringBuffer.append(", ");
        stringBuffer.append("manufacturer:");
        if (this.manufacturer == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.manufacturer);
        }
        stringBuffer.append(", ");
        stringBuffer.append("model:");
        if (this.model == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.model);
        }
        stringBuffer.append(", ");
        stringBuffer.append("OSMajor:");
        if (this.osMajor == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.osMajor);
        }
        stringBuffer.append(", ");
        stringBuffer.append("OSMinor:");
        if (this.osMinor == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.osMinor);
        }
        // The detail part is left out entirely when it is absent, rather than printed as
        // null.
        if (this.detail != null) {
            stringBuffer.append(", ");
            stringBuffer.append("detail:");
            if (this.detail == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.detail);
            }
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    /**
     * Copy constructor. A null argument throws NullPointerException on the first read. Strings are
     * shared with the source, fields that are null in the source stay null, and the detail is
     * rebuilt through the ExInfoDetail copy constructor.
     */
    public ExtendedInfo(ExtendedInfo extendedInfo) {
        // Each null check leaves the target at its default null, so the string fields end up equal
        // to the source's field by field.
        String value = extendedInfo.deviceClassMajor;
        if (value != null) {
            this.deviceClassMajor = value;
        }
        if ((value = extendedInfo.deviceClassMinor) != null) {
            this.deviceClassMinor = value;
        }
        if ((value = extendedInfo.manufacturer) != null) {
            this.manufacturer = value;
        }
        if ((value = extendedInfo.model) != null) {
            this.model = value;
        }
        if ((value = extendedInfo.osMajor) != null) {
            this.osMajor = value;
        }
        if ((value = extendedInfo.osMinor) != null) {
            this.osMinor = value;
        }
        ExInfoDetail detail = extendedInfo.detail;
        if (detail != null) {
            this.detail = new ExInfoDetail(extendedInfo.detail);
        }
    }

    /**
     * Every field stays null, so a new instance equals any other new one and hashes from seven
     * false flags.
     */
    public ExtendedInfo() {
    }
}
