/*
 * Holds four independent boolean network preferences, all false by default.
 */
package app.connection;

/**
 * Customized class of network flags.
 */
public final class NetworkFlags {
    public NetworkFlags() {
    }

    /**
     * Copies all four primitive flags, so the new object can change without affecting the source.
     */
    public NetworkFlags(final NetworkFlags networkFlags) {
        this.mobilePref = networkFlags.mobilePref;
        this.bluetooth = networkFlags.bluetooth;
        this.wifiEth = networkFlags.wifiEth;
        this.wifiEthMobile = networkFlags.wifiEthMobile;
    }

    public boolean mobilePref = false;
    public boolean bluetooth = false;
    public boolean wifiEth = false;
    public boolean wifiEthMobile = false;

    @Override
    public String toString() {
        // With only wifiEth set this yields "WifiEth = true WifiEthMobile = false BT = false
        // MobilePref = false".
        StringBuilder builder = new StringBuilder();
        builder.append("WifiEth = ");
        builder.append(wifiEth);
        builder.append(" WifiEthMobile = ");
        builder.append(wifiEthMobile);
        builder.append(" BT = ");
        builder.append(bluetooth);
        builder.append(" MobilePref = ");
        builder.append(mobilePref);
        return builder.toString();
    }
}
