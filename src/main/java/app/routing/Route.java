/*
 * Holds one network route as a Thrift-style struct with four optional string addresses and two int
 * ports. A string counts as present when it is non-null. Ports cannot be null, so their presence
 * is tracked in setFlags, which only the port setters raise. equals, hashCode, toString and the
 * copy constructor all read this same presence state. A port assigned directly to its field,
 * without the setter, counts as absent, and the stored value of any absent field is ignored.
 */
package app.routing;

import java.io.Serializable;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;

public final class Route implements Serializable {
    /**
     * Index 0 marks unsecurePort as set and index 1 marks securePort. No method here ever lowers a
     * flag.
     */
    public boolean[] setFlags = new boolean[2];

    // 硬件地址
    public static final TField HARDWARE_ADDR_DESC = new TField("", (byte) 11, (short) 1);
    public String hardwareAddr;
    // ipv4
    public static final TField IPV4_DESC = new TField("", (byte) 11, (short) 2);
    public String ipv4;
    // ipv6
    public static final TField IPV6_DESC = new TField("", (byte) 11, (short) 3);
    public String ipv6;
    // uri
    public static final TField URI_DESC = new TField("", (byte) 11, (short) 4);
    public String uri;
    // 不安全端口
    public static final TField UNSECURE_PORT_DESC = new TField("", (byte) 8, (short) 5);
    public int unsecurePort;
    // 安全端口
    public static final TField SECURE_PORT_DESC = new TField("", (byte) 8, (short) 6);
    public int securePort;

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof Route) {
            Route that = (Route) o;

            // 比较硬件地址
            boolean hardwareAddrPresent1 = this.hardwareAddr != null;
            boolean hardwareAddrPresent2 = that.hardwareAddr != null;
            // Returns false only when exactly one side is null, or when both are non-null and
            // unequal. Two nulls count as a match, and the same rule repeats for each string
            // field.
            if (!(!hardwareAddrPresent1 && !hardwareAddrPresent2) && !(hardwareAddrPresent1 && hardwareAddrPresent2 && this.hardwareAddr.equals(that.hardwareAddr))) {
                return false;
            }

            // 比较ipv4
            boolean ipv4Present1 = this.ipv4 != null;
            boolean ipv4Present2 = that.ipv4 != null;
            if (!(!ipv4Present1 && !ipv4Present2) && !(ipv4Present1 && ipv4Present2 && this.ipv4.equals(that.ipv4))) {
                return false;
            }

            // 比较ipv6
            boolean ipv6Present1 = this.ipv6 != null;
            boolean ipv6Present2 = that.ipv6 != null;
            if (!(!ipv6Present1 && !ipv6Present2) && !(ipv6Present1 && ipv6Present2 && this.ipv6.equals(that.ipv6))) {
                return false;
            }

            // 比较uri
            boolean uriPresent1 = this.uri != null;
            boolean uriPresent2 = that.uri != null;
            if (!(!uriPresent1 && !uriPresent2) && !(uriPresent1 && uriPresent2 && this.uri.equals(that.uri))) {
                return false;
            }

            // 比较非安全端口
            boolean unsecurePortPresent1 = this.setFlags[0];
            boolean unsecurePortPresent2 = that.setFlags[0];
            if (!(!unsecurePortPresent1 && !unsecurePortPresent2) && !(unsecurePortPresent1 && unsecurePortPresent2 && this.unsecurePort == that.unsecurePort)) {
                return false;
            }

            // 比较安全端口
            boolean securePortPresent1 = this.setFlags[1];
            boolean securePortPresent2 = that.setFlags[1];

            return (!securePortPresent1 && !securePortPresent2) || (securePortPresent1 && securePortPresent2 && this.securePort == that.securePort);
        }
        // Route is final, so instanceof accepts only Route itself, and any other type gives false.
        return false;
    }

    @Override
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        // 硬件地址
        boolean hardwareAddrPresent = this.hardwareAddr != null;
        // Each field adds its presence flag first and its value only when present, which mirrors
        // equals. Routes that are equal feed the builder the same sequence and so get the same
        // hash code.
        builder.append(hardwareAddrPresent);
        if (hardwareAddrPresent) {
            builder.append(this.hardwareAddr);
        }

        // ipv4
        boolean ipv4Present = this.ipv4 != null;
        builder.append(ipv4Present);
        if (ipv4Present) {
            builder.append(this.ipv4);
        }

        // ipv6
        boolean ipv6Present = this.ipv6 != null;
        builder.append(ipv6Present);
        if (ipv6Present) {
            builder.append(this.ipv6);
        }

        // uri
        boolean uriPresent = this.uri != null;
        builder.append(uriPresent);
        if (uriPresent) {
            builder.append(this.uri);
        }

        // 非安全端口
        boolean unsecurePortPresent = this.setFlags[0];
        builder.append(unsecurePortPresent);
        // An unset port contributes only false, so a stale value cannot make two equal routes hash
        // differently.
        if (unsecurePortPresent) {
            builder.append(this.unsecurePort);
        }

        // 安全端口
        boolean securePortPresent = this.setFlags[1];
        builder.append(securePortPresent);
        if (securePortPresent) {
            builder.append(this.securePort);
        }

        return builder.toHashCode();
    }


    public final void clearHardwareAddr() {
        this.hardwareAddr = null;
    }

    public final void setIpv4(String val) {
        this.ipv4 = val;
    }

    public final void setIpv6(String val) {
        this.ipv6 = val;
    }

    /**
     * Always raises setFlags[1], even for 0. So setSecurePort(0) makes the port present and
     * distinct from a route whose securePort was never set.
     */
    public final void setSecurePort(int val) {
        this.securePort = val;
        this.setFlags[1] = true;
    }

    public final void setUnsecurePort(int val) {
        this.unsecurePort = val;
        this.setFlags[0] = true;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer("Route(");
        boolean firstSet = true;
        if (this.hardwareAddr != null) {
            sb.append("hardwareAddr:");
            if (this.hardwareAddr == null) {
                sb.append("null");
            } else {
                sb.append(this.hardwareAddr);
            }
            firstSet = false;
        }
        if (this.ipv4 != null) {
            if (!firstSet) {
                sb.append(", ");
            }
            sb.append("ipv4:");
            if (this.ipv4 == null) {
                sb.append("null");
            } else {
                sb.append(this.ipv4);
            }
            firstSet = false;
        }
        if (this.ipv6 != null) {
            if (!firstSet) {
                sb.append(", ");
            }
            sb.append("ipv6:");
            if (this.ipv6 == null) {
                sb.append("null");
            } else {
                sb.append(this.ipv6);
            }
            firstSet = false;
        }
        if (this.uri != null) {
            if (!firstSet) {
                sb.append(", ");
            }
            sb.append("uri:");
            if (this.uri == null) {
                sb.append("null");
            } else {
                sb.append(this.uri);
            }
            firstSet = false;
        }
        if (setFlags[0]) {
            if (!firstSet) {
                sb.append(", ");
            }
            sb.append("unsecurePort:");
            sb.append(this.unsecurePort);
            firstSet = false;
        }
        if (setFlags[1]) {
            if (!firstSet) {
                sb.append(", ");
            }
            sb.append("securePort:");
            sb.append(this.securePort);
        }
        sb.append(")");
        return sb.toString();
    }

    public Route() {
    }

    /**
     * Copies the presence flags first so the copy reports the same ports as set. Port values are
     * copied even when unset, and string references are shared. A null argument throws
     * NullPointerException at the arraycopy.
     */
    public Route(Route that) {
        System.arraycopy(that.setFlags, 0, this.setFlags, 0, that.setFlags.length);
        if (that.hardwareAddr != null) {
            this.hardwareAddr = that.hardwareAddr;
        }
        if (that.ipv4 != null) {
            this.ipv4 = that.ipv4;
        }
        if (that.ipv6 != null) {
            this.ipv6 = that.ipv6;
        }
        if (that.uri != null) {
            this.uri = that.uri;
        }
        this.unsecurePort = that.unsecurePort;
        this.securePort = that.securePort;
    }
}
