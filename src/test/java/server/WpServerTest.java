/*
 * Runs a WpServer that hosts one proxy-backed device manager and calls it through
 * ConnectionManager, checking which channel each call takes and that stopping the server closes
 * both listeners. The @BeforeClass setup registers the cache, memory and TCP channels. It also
 * puts a proxy registrar into CacheTransport.cache, which writes each registerService and
 * deregisterService call into the static registrations list that the tests assert on. That list
 * and the TcpChannel are shared by all tests of the class:
 * directPlainTransportIsMadeBesideASecureOne empties the list when it ends, while
 * servesOverMemoryAndTcpUntilStopped expects it to hold only its own entries.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.connection.ConnectionManager;
import app.connection.DeviceUtil;
import app.connection.DiscoveryRequest;
import app.connection.PlatformSettings;
import app.routing.ConnectionInfo;
import app.routing.ConnectionInfoRegistry;
import app.routing.Device;
import app.routing.DeviceService;
import app.routing.DeviceServiceClient;
import app.routing.RemoteServiceProcessor;
import app.routing.Route;
import app.routing.ServiceInfo;
import channel.CacheChannel;
import channel.CacheTransport;
import channel.Channel;
import channel.MemoryChannel;
import channel.TcpChannel;
import channel.WrappedTransport;
import exceptions.ConnectionException;
import org.apache.thrift.TProcessor;
import transport.ServerTransport;
import service.BaseService;

/** A WpServer hosting the device manager's processor, called through ConnectionManager over "memory" and TCP. */
public class WpServerTest {
    /**
     * Kept so that tests can read the route it listens on and create further server transports on
     * it.
     */
    static TcpChannel tcp;
    /**
     * Filled by the registrar proxy in call order: "sid channels" for each registration and "-sid"
     * for each deregistration.
     */
    static final List<String> registrations = new ArrayList<>();

    /** The device manager: answers getFullDeviceInfo with its device; listens on "memory" and "inet" only. */
    static final class DeviceManager extends BaseService {
        /**
         * Every call builds a fresh Device named "TV" with uuid "tv-uuid". getFullDeviceInfo
         * returns it and any other method returns null, so only that call carries data back to the
         * tests.
         */
        final DeviceService handler = (DeviceService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeviceService.class}, (proxy, method, args) -> {
                    Device tv = new Device();
                    tv.uuid = "tv-uuid";
                    tv.friendlyName = "TV";
                    return method.getName().equals("getFullDeviceInfo") ? tv : null;
                });

        DeviceManager() {
            description = new ServiceInfo(DiscoveryRequest.DEVICE_MANAGER);
        }

        @Override
        public int getAccessLevel(Channel channel) {
            // "cache" yields 2 and every other channel id yields 1.
            return channel.getId().equals("cache") ? 2 : 1;
        }

        @Override
        public TProcessor getProcessor() {
            // Each call makes a new RemoteServiceProcessor around the same proxy, so every
            // processor answers with the handler above.
            return new RemoteServiceProcessor(handler);
        }

        @Override
        public Object getImplementation() {
            return handler;
        }
    }

    @BeforeClass
    public static void platform() {
        // Set before the channels are created; servesOverMemoryAndTcpUntilStopped expects the TCP
        // route's ipv4 to be this same address.
        System.setProperty(PlatformSettings.ADDRESS, "127.0.0.1");
        platform.ComponentRegistry registry = new platform.ComponentRegistry();
        registry.addChannel(new CacheChannel());
        registry.addChannel(new MemoryChannel());
        tcp = new TcpChannel();
        registry.addChannel(tcp);
        DeviceUtil.localDevice = null;
        // The local registrar, in process: records registrations and knows no device.
        CacheTransport.cache.put(DeviceUtil.REGISTRAR.sid, Proxy.newProxyInstance(WpServerTest.class.getClassLoader(),
                new Class<?>[]{ConnectionInfoRegistry.class}, (proxy, method, args) -> {
                    // registerService logs the sid with its channel list and returns its
                    // ServiceInfo, and deregisterService logs the sid prefixed with "-".
                    // getConnectionInfo names the local device as the source, default interface
                    // methods run their own body, and any other method returns null.
                    switch (method.getName()) {
                        case "registerService":
                            registrations.add(((ServiceInfo) args[0]).sid + " " + args[1]);
                            return args[0];
                        case "deregisterService":
                            registrations.add("-" + ((ServiceInfo) args[0]).sid);
                            return null;
                        case "getConnectionInfo":
                            ConnectionInfo info = new ConnectionInfo();
                            info.source = DeviceUtil.getLocalDevice();
                            return info;
                        default:
                            return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
                    }
                }));
    }

    @AfterClass
    public static void clear() {
        // Undoes the setup so that later test classes find neither the registrar proxy nor the
        // fixed address.
        CacheTransport.cache.remove(DeviceUtil.REGISTRAR.sid);
        System.clearProperty(PlatformSettings.ADDRESS);
    }

    static ConnectionManager<DeviceService, DeviceServiceClient> connect(Device device) {
        return new ConnectionManager<>(device, DiscoveryRequest.DEVICE_MANAGER, new DeviceServiceClient.ClientFactory());
    }

    /**
     * With a route, the route is stored under "inet", the channel the remote call expects. With
     * null the device has no route at all, which is the case deviceWithoutRouteHasNoRoute needs.
     */
    static Device tv(Route route) {
        Device tv = new Device();
        tv.uuid = "tv-uuid";
        if (route != null) {
            tv.putRoute(route, "inet");
        }
        return tv;
    }

    @Test
    public void servesOverMemoryAndTcpUntilStopped() throws Exception {
        WpServer server = new WpServer(new WpServer.Builder(new ArrayList<WpProcessor>(Arrays.asList(new DeviceManager()))));
        server.start();
        Route route = tcp.getRoute();
        assertEquals("127.0.0.1", route.ipv4);
        // Exactly one registration exists by this point: the device manager's sid with its two
        // channels, "memory" then "inet".
        assertEquals(Arrays.asList("amzn.dmgr [memory, inet]"), registrations);

        // A service of this device: the in-process channel.
        ConnectionManager<DeviceService, DeviceServiceClient> local = connect(DeviceUtil.getLocalDevice());
        assertEquals("TV", local.getClient().getFullDeviceInfo().friendlyName);
        // For the local device, ConnectionManager picks the in-process memory channel rather than
        // TCP.
        assertEquals("memory", local.channelName);
        local.close();

        // A device reached over its inet route.
        ConnectionManager<DeviceService, DeviceServiceClient> remote = connect(tv(route));
        assertEquals("TV", remote.getClient().getFullDeviceInfo().friendlyName);
        // A device known only by its inet route is reached through the TCP listener started above.
        assertEquals("inet", remote.channelName);
        remote.close();

        server.stop();
        // Index 0 holds the registration from start, so the deregistration from stop must be the
        // second entry.
        assertEquals("-amzn.dmgr", registrations.get(1));
        // A plain socket to the old port must be refused, which shows that stop closed the TCP
        // listener.
        try (Socket socket = new Socket(route.ipv4, route.unsecurePort)) {
            fail("the TCP listener is still open");
        } catch (ConnectException expected) {
        }
        try {
            connect(DeviceUtil.getLocalDevice()).getClient();
            fail("the memory listener is still open");
        } catch (ConnectionException e) {
            // After stop, the memory path fails with code 1011, unlike the code 1 of a device that
            // has no route.
            assertEquals(1011, e.code);
        }
    }

    @Test
    public void deviceWithoutRouteHasNoRoute() {
        try {
            connect(tv(null)).getClient();
            fail("connected without a route");
        } catch (ConnectionException e) {
            assertEquals(1, e.code);
        } catch (Exception e) {
            // Any other exception becomes a test failure rather than passing as the expected
            // error.
            throw new AssertionError(e);
        }
    }

    @Test
    public void directPlainTransportIsMadeBesideASecureOne() throws Exception {
        WpServer server = new WpServer(new WpServer.Builder(new ArrayList<WpProcessor>(Arrays.asList(new DeviceManager()))));
        server.start();
        try {
            WpServer.EntryPair pair = new WpServer.EntryPair();
            // Only the secure half of the pair is filled, over a new server transport on the
            // shared TCP channel.
            pair.secure = new WpServer.ServerEntry(new WrappedTransport(tcp.createServerTransport(), "inet", true), null);
            // Placing the pair under the sid and the channel lets getOrCreateTransport find this
            // existing entry.
            server.directTransports.put("amzn.dmgr", new HashMap<>());
            server.directTransports.get("amzn.dmgr").put("inet", pair);
            ServerTransport plain = server.getOrCreateTransport("amzn.dmgr", "inet", false);
            // Asking for the non-secure transport fills the plain half of that same pair and
            // returns its transport, leaving the secure one in place.
            assertSame(plain, pair.plain.transport);
            assertNotSame(pair.secure.transport, plain);
        } finally {
            // Stopping and clearing in finally keeps the shared registrations list empty for
            // servesOverMemoryAndTcpUntilStopped, whatever order the tests run in.
            server.stop();
            registrations.clear();
        }
    }
}
