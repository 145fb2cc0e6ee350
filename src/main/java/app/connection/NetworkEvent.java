package app.connection;

/**
 * A network change as the platform, its channel factories and the explorers get it: any connection,
 * wifi or ethernet, bluetooth.
 */
public class NetworkEvent {
    /**
     * Every flag is false by default, so a new event reads as fully disconnected.
     */
    public boolean connected;
    public boolean wifiConnected;
    public boolean bluetoothEnabled;

    @Override
    public String toString() {
        return "connected=" + connected + " wifi=" + wifiConnected + " bluetooth=" + bluetoothEnabled;
    }
}
