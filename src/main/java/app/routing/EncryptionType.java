/*
 * Defines Thrift enum constants for encryption modes as shared singleton instances that carry an
 * integer value, which getValue returns for serialization. The values are 0, 1, 2, 4 and 8, and
 * AUTHENTICATED_EXTERNAL_ENCRYPTION is 9, which equals AUTHENTICATED (8) plus EXTERNAL_ENCRYPTION
 * (1).
 */
package app.routing;

import org.apache.thrift.TEnum;

import java.io.Serializable;

public final class EncryptionType implements TEnum, Serializable {
    public final int value;
    public static final EncryptionType NO_ENCRYPTION = new EncryptionType(0);
    public static final EncryptionType EXTERNAL_ENCRYPTION = new EncryptionType(1);
    public static final EncryptionType SERVICE_ENCRYPTION = new EncryptionType(2);
    public static final EncryptionType INTERNAL_ENCRYPTION = new EncryptionType(4);
    public static final EncryptionType AUTHENTICATED = new EncryptionType(8);
    public static final EncryptionType AUTHENTICATED_EXTERNAL_ENCRYPTION = new EncryptionType(9);

    public EncryptionType(int value) {
        this.value = value;
    }

    /**
     * Matches names exactly and is case-sensitive, so "no_encryption" does not match. A null or
     * unknown name returns null, so callers must check the result before using it.
     */
    public static EncryptionType fromName(String name) {
        if ("NO_ENCRYPTION".equals(name)) {
            return NO_ENCRYPTION;
        }
        if ("EXTERNAL_ENCRYPTION".equals(name)) {
            return EXTERNAL_ENCRYPTION;
        }
        if ("SERVICE_ENCRYPTION".equals(name)) {
            return SERVICE_ENCRYPTION;
        }
        if ("INTERNAL_ENCRYPTION".equals(name)) {
            return INTERNAL_ENCRYPTION;
        }
        if ("AUTHENTICATED".equals(name)) {
            return AUTHENTICATED;
        }
        if ("AUTHENTICATED_EXTERNAL_ENCRYPTION".equals(name)) {
            return AUTHENTICATED_EXTERNAL_ENCRYPTION;
        }
        return null;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
