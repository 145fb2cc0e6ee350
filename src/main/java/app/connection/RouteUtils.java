package app.connection;

import java.util.List;
import java.util.concurrent.TimeUnit;

import common.ObjectUtil;
import app.routing.ConnectionInfoRegistry;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.DeviceService;
import app.routing.DeviceServiceClient;
import app.routing.ServiceInfo;
import org.apache.thrift.TException;
import app.util.EncodingUtil;

/** Utilities for sending routes to devices.
 */
public final class RouteUtils {
    /** Timeout for a send request. */
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis( 10 );

    /** Sends a route to a remote device.
     * @param receiver The receiving device.
     * @param routeStr The route string.
     * @return Whether the route was successfully sent.
     */
    public static boolean sendToDevice( final Device receiver, final String routeStr ) {
        // check parameters
        if (receiver == null || ObjectUtil.isEmpty(routeStr)) {
            // bail out if the parameters aren't valid
            return false;
        }

        // convert route
        final String route = EncodingUtil.convert( routeStr );
        // Both the raw string and its converted form must be non-empty. An empty conversion result
        // counts as failure and nothing is sent.
        if ( ObjectUtil.isEmpty( route ) ) {
            // route conversion failed
            return false;
        }

        // find this device's capabilities
        DeviceBundle bundle = null;
        ConnectionManager localConnection = null;
        try {
            localConnection = DiscoveryRequest.createLocalConnection( );

            // get the connection info registry
            final ConnectionInfoRegistry infoRegistry;
            // The client is read under the connection's own monitor. The cast assumes the local
            // connection's client is a ConnectionInfoRegistry.
            synchronized ( localConnection ) {
                infoRegistry = (ConnectionInfoRegistry) localConnection.client;
            }

            // list the device types
            final List deviceTypes = infoRegistry.getLocalRegisteredServices( );
            if ( deviceTypes == null || deviceTypes.isEmpty( ) ) {
                // nothing to send without device types
                return false;
            }

            // find this device
            final Device from = infoRegistry.getDevice( DiscoveryRequest.getLocalDeviceId( ) );
            // Without the local device no bundle is built, and the method returns false below.
            if ( from != null ) {
                // bundle the device and device types together
                bundle = new DeviceBundle( from, deviceTypes );
            }
        } catch ( TException e ) {
            // bundle stays null
        } finally {
            // Closes the local connection on every path, including the early return for empty
            // device types.
            if ( localConnection != null ) {
                localConnection.close( );
            }
        }

        // check if bundle was generated
        if ( bundle == null ) {
            return false;
        }

        // connect to the receiver
        final ServiceInfo info = DiscoveryRequest.getServiceInfo( );
        // A new connection is opened for each call and closed in the finally below.
        final ConnectionManager remoteConnection = new ConnectionManager<>( receiver, info,
                new DeviceServiceClient.ClientFactory() );
        final DeviceService client;
        try {
            // The 10 second timeout is passed as 10000 milliseconds, which fits in an int exactly.
            client = (DeviceService) remoteConnection.getClientAt((int) TIMEOUT_MILLIS);
            client.exchangeDeviceServices(bundle, route);
        } catch ( TException e ) {
            return false;
        } finally {
            remoteConnection.close( );
        }

        // True only means exchangeDeviceServices returned without a TException. Unchecked
        // exceptions propagate after the connection is closed.
        return true;
    }
}
