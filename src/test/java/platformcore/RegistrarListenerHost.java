/*
 * Hosts a discovery listener on a WpServer so that the registrar can call it the way it would call
 * an app. Each service added or removed is recorded as text in events, and await polls that list
 * until an expected entry shows up. host() must run first: it starts the server with this object
 * as its only processor and returns the callback last passed to setCallback. Incoming calls reach
 * onServiceAdded and onServiceRemoved through the ServiceListener that getProcessor builds.
 */
package platformcore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.routing.Device;
import app.routing.DeviceCallback;
import app.routing.DiscoveryTypes;
import app.routing.ServiceInfo;
import channel.Channel;
import org.apache.thrift.TProcessor;
import server.WpCallback;
import server.WpProcessor;
import server.WpServer;

/**
 * A registrar listener as an app hosts one: a callback of a WpServer (registered with the registrar), whose calls
 * are recorded as "added sid" / "removed sid".
 */
final class RegistrarListenerHost implements DiscoveryTypes.Listener, WpCallback {
    /**
     * The callback methods append to this list, possibly from the server's threads, while await
     * reads it; a copy-on-write list allows both without locking.
     */
    final List<String> events = new CopyOnWriteArrayList<String>();
    private final ServiceInfo description = new ServiceInfo("cb_listener", 0, (short) 1);
    private DeviceCallback callback;
    WpServer server;

    DeviceCallback host() throws Exception {
        ArrayList<WpProcessor> processors = new ArrayList<WpProcessor>();
        processors.add(this);
        server = new WpServer(new WpServer.Builder(processors));
        server.start();
        return callback;
    }

    /**
     * Polls every 100 ms until the event is listed or timeoutMillis has passed. The final check
     * lets an event that lands right at the deadline still count.
     */
    boolean await(String event, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        return events.contains(event);
    }

    @Override
    public void onServiceAdded(Device device, ServiceInfo service, String explorerId) {
        events.add("added " + service.sid);
    }

    @Override
    public void onServiceRemoved(Device device, ServiceInfo service, String explorerId) {
        events.add("removed " + service.sid);
    }

    @Override
    public void onSearchComplete(String explorerId) {
    }

    @Override
    public void onDiscoveryComplete(String explorerId) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public DeviceCallback getCallback() {
        return callback;
    }

    @Override
    public int supportsChannel(Channel channel) {
        // The memory channel gets 1 and every other channel gets 2.
        return channel.getId().equals("memory") ? 1 : 2;
    }

    @Override
    public ServiceInfo getDescription() {
        return description;
    }

    @Override
    public Object getTransportOptions() {
        return 0;
    }

    @Override
    public Object getLocalHandler() {
        return this;
    }

    @Override
    public TProcessor getProcessor() {
        // Each call builds a new ServiceListener around this object, and the returned processor
        // only forwards to it.
        final DiscoveryTypes.ServiceListener<DiscoveryTypes.Listener> listener = new DiscoveryTypes.ServiceListener<DiscoveryTypes.Listener>(this);
        return new TProcessor() {
            @Override
            public boolean process(org.apache.thrift.protocol.TProtocol in, org.apache.thrift.protocol.TProtocol out) throws org.apache.thrift.TException {
                return listener.process(in, out);
            }
        };
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerStop() {
    }
}
