/*
 * Makes a new Route with only its IPv4 address set.
 */
package network;

import app.routing.Route;

/**
 * Builds routes.
 */
public final class RouteUtil {
    public static Route createRoute(String ipv4) {
        Route route = new Route();
        route.setIpv4(ipv4);
        return route;
    }
}
