package listener;

/**
 * Told when the network changes.
 */
public interface NetworkChangeListener {
    void onNetworkChanged();
}
