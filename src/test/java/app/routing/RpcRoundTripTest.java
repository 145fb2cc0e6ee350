/*
 * Exercises three Thrift client and processor pairs without a network. Each client writes into a
 * Loopback, whose flush runs the processor and fills a reply buffer for the client to read. A
 * reflective proxy stands in for the handler: it records the arguments it gets and answers with a
 * sample built from the declared type. This checks arguments and results for every non-default
 * interface method. A last test covers the client errors for a reply with no result and for a
 * method the processor does not know.
 */
package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Test;

/** Every registrar, device-manager and registrar-listener call, through its client and processor, in memory. */
public class RpcRoundTripTest {

    /** The client's end of an in-memory pair: each flush hands the request to the processor. */
    public static final class Loopback extends TTransport {
        /**
         * The client's writes pile up in request, and its reads drain reply, which the processor
         * fills during flush.
         */
        final TMemoryBuffer request = new TMemoryBuffer(1024);
        final TMemoryBuffer reply = new TMemoryBuffer(1024);
        final TProcessor processor;

        public Loopback(TProcessor processor) {
            this.processor = processor;
        }

        @Override public boolean isOpen() { return true; }
        @Override public void open() { }
        @Override public void close() { }
        @Override public int read(byte[] buf, int off, int len) throws TTransportException { return reply.read(buf, off, len); }
        @Override public void write(byte[] buf, int off, int len) { request.write(buf, off, len); }

        @Override
        public void flush() throws TTransportException {
            try {
                // Processing runs synchronously inside flush, so the whole reply is already
                // buffered before the client starts reading.
                processor.process(new TBinaryProtocol(request), new TBinaryProtocol(reply));
            } catch (Exception e) {
                // flush may throw only TTransportException, so any handler or protocol failure
                // reaches the test wrapped in that type.
                throw new TTransportException(e);
            }
        }
    }

    /**
     * A new Device is built on each call, so the value sent and the value compared are separate
     * objects, and equality is checked by value.
     */
    static Device device() {
        Device device = new Device();
        device.uuid = "uuid-1";
        device.friendlyName = "TV";
        Route route = new Route();
        route.setIpv4("127.0.0.1");
        route.setUnsecurePort(4070);
        device.putRoute(route, "inet");
        return device;
    }

    static ServiceInfo service() {
        ServiceInfo service = new ServiceInfo("amzn.test", 2, (short) 1);
        service.friendlyName = "test";
        service.security = 1;
        service.isSet[1] = true;
        return service;
    }

    /**
     * Maps a reflected type to a fixed value. For a parameterized type it recurses on the first
     * type argument and wraps that one value in a new ArrayList, so a list of String becomes a
     * one-element list holding the String sample.
     */
    static Object sample(Type type) {
        if (type instanceof ParameterizedType) {
            return new ArrayList<Object>(Arrays.asList(sample(((ParameterizedType) type).getActualTypeArguments()[0])));
        }
        if (type == String.class) return "amzn.test";
        if (type == int.class) return 7;
        if (type == short.class) return (short) 3;
        if (type == boolean.class) return true;
        if (type == Device.class) return device();
        if (type == ServiceInfo.class) return service();
        if (type == ServiceFilter.class) return new ServiceFilter(device(), "amzn.test");
        if (type == DeviceCallback.class) return new DeviceCallback(service(), device());
        if (type == DeviceBundle.class) return new DeviceBundle(device(), new ArrayList<ServiceInfo>(Arrays.asList(service())));
        if (type == UserInfo.class) {
            UserInfo user = new UserInfo();
            user.userId = "u1";
            user.firstName = "Ann";
            user.lastName = "Lee";
            return user;
        }
        if (type == ConnectionInfo.class) {
            ConnectionInfo info = new ConnectionInfo();
            info.destination = device();
            info.sourceServicesHash = "hash";
            return info;
        }
        // A type with no case fails at once and names the type. A new method with a new parameter
        // type therefore needs a case added here.
        throw new AssertionError("no sample for " + type);
    }

    /**
     * ServiceFilter is compared field by field on device and serviceName, while every other value
     * goes through assertEquals.
     */
    static void assertSame(Object expected, Object actual) {
        if (expected instanceof ServiceFilter) {
            assertEquals(((ServiceFilter) expected).device, ((ServiceFilter) actual).device);
            assertEquals(((ServiceFilter) expected).serviceName, ((ServiceFilter) actual).serviceName);
        } else {
            assertEquals(expected, actual);
        }
    }

    /** Calls each method of the handler interface on the client; the handler must get the same arguments and the client its answer. */
    static <I> void roundTripEveryMethod(Class<I> iface, java.util.function.Function<I, TProcessor> processor,
            java.util.function.Function<TBinaryProtocol, I> client) throws Exception {
        // A one-element array lets the proxy lambda, which may only capture effectively final
        // locals, store the arguments of the latest call.
        Object[] received = new Object[1];
        I handler = iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, (proxy, method, args) -> {
            // A proxy receives null args for a method with no parameters, so an empty array is
            // stored instead and the length check still works.
            received[0] = args == null ? new Object[0] : args;
            // The reply is a fresh sample of the declared return type, which the loop rebuilds on
            // its own to compare with the client's result.
            return method.getReturnType() == void.class ? null : sample(method.getGenericReturnType());
        }));
        // The client and the processor share one Loopback, and the client uses that protocol for
        // both input and output.
        I stub = client.apply(new TBinaryProtocol(new Loopback(processor.apply(handler))));
        for (Method method : iface.getMethods()) {
            // Default methods are other names for the wire calls, not calls of their own.
            if (method.isDefault()) {
                continue;
            }
            Type[] types = method.getGenericParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = sample(types[i]);
            }
            // Cleared before each call, so a call that never reaches the handler fails on
            // got.length with a NullPointerException instead of reusing the previous arguments.
            received[0] = null;
            // The stub serializes the call into the Loopback. Its flush runs the processor and the
            // handler proxy before invoke returns.
            Object result = method.invoke(stub, args);
            Object[] got = (Object[]) received[0];
            assertEquals(method.getName(), args.length, got.length);
            for (int i = 0; i < args.length; i++) {
                assertSame(args[i], got[i]);
            }
            if (method.getReturnType() != void.class) {
                assertSame(sample(method.getGenericReturnType()), result);
            }
        }
    }

    @Test
    public void registrarCallsRoundTrip() throws Exception {
        roundTripEveryMethod(ConnectionInfoRegistry.class, ServiceDispatcher::new, p -> new DiscoveryServiceClient(p, p));
    }

    @Test
    public void deviceManagerCallsRoundTrip() throws Exception {
        roundTripEveryMethod(DeviceService.class, RemoteServiceProcessor::new, p -> new DeviceServiceClient(p, p));
    }

    @Test
    public void registrarListenerNotificationsRoundTrip() throws Exception {
        roundTripEveryMethod(DiscoveryTypes.Listener.class, DiscoveryTypes.ServiceListener::new,
                p -> new DiscoveryTypes.ServiceDiscoveryCallback(p, p));
    }

    @Test
    public void missingResultAndUnknownMethodFailOnTheClient() throws Exception {
        // Every handler call returns null, and the test expects the client to report getDevice's
        // reply as having no result.
        ConnectionInfoRegistry empty = (ConnectionInfoRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ConnectionInfoRegistry.class}, (proxy, method, args) -> null);
        TBinaryProtocol registrar = new TBinaryProtocol(new Loopback(new ServiceDispatcher<>(empty)));
        try {
            new DiscoveryServiceClient(registrar, registrar).getDevice("nobody");
            fail("a reply without a result must fail");
        } catch (TApplicationException e) {
            assertEquals(TApplicationException.MISSING_RESULT, e.getType());
        }
        // A registrar call sent to the device manager's processor is refused by name.
        TBinaryProtocol deviceManager = new TBinaryProtocol(new Loopback(new RemoteServiceProcessor(null)));
        try {
            new DiscoveryServiceClient(deviceManager, deviceManager).getAppId("x");
            fail("an unknown method must fail");
        } catch (TApplicationException e) {
            assertEquals(TApplicationException.UNKNOWN_METHOD, e.getType());
            assertTrue(e.getMessage().contains("getAppId"));
        }
    }
}
