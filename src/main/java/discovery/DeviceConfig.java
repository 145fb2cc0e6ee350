/*
 * Contract for a discovery transport: setup through initialize, lifecycle control, search control
 * and the names it reports.
 */
package discovery;

import config.ConfigException;
import app.connection.NetworkFlags;

public interface DeviceConfig extends DiscoveryRequest {
    void initialize(DiscoveryManager handler, RegistrarService client) throws ConfigException;

    void stop();

    void onNetworkChange(NetworkFlags flags);

    void refresh();

    void pause();

    void resume();

    void startSearch();

    void activate();

    void clear();

    String getTransportName();

    String getServiceName();

    void reset();
}
