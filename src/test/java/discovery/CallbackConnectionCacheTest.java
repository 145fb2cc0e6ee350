/*
 * Checks that a discovery delivery to a callback served in process survives one failed attempt. A
 * dynamic proxy serves the callback's ServiceRegistry interface and refuses the first call, and
 * the test runs a DiscoveryRunnable directly. It then counts the calls and checks that the cached
 * connection is still there. The global state it touches (the component registry instance, the
 * local device and the transport cache entry) is put back in the finally block.
 */
package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.connection.DeviceUtil;
import app.routing.DeviceCallback;
import app.routing.ServiceInfo;
import app.routing.ServiceRegistry;
import channel.CacheChannel;
import channel.CacheTransport;
import filter.FilterKey;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import transport.TransportException;

/**
 * The discovery callbacks' connection cache, with the callback served in process (the cache channel).
 */
public class CallbackConnectionCacheTest {
    @Test
    public void aDeliveryThatSucceedsOnRetryKeepsTheCallback() {
        components.ComponentRegistry before = components.ComponentRegistry.instance;
        ServiceInfo service = new ServiceInfo("cb_retry_test", 0, (short) 1);
        try {
            new platform.ComponentRegistry().addChannel(new CacheChannel());
            DeviceUtil.localDevice = null;
            // The first delivery fails as "not open" (code 1), the second delivers.
            AtomicInteger calls = new AtomicInteger();
            // The proxy is stored under the sid that the callback names below, and it answers
            // every method: the first call throws, later calls return true.
            CacheTransport.cache.put(service.sid, Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{ServiceRegistry.Iface.class}, (proxy, method, args) -> {
                        if (calls.incrementAndGet() == 1) {
                            throw new TransportException(1, "not open");
                        }
                        return true;
                    }));
            DeviceCallback callback = new DeviceCallback();
            callback.device = DeviceUtil.getLocalDevice();
            callback.callbackService = service;
            CallbackConnectionCache cache = new CallbackConnectionCache(new Class<?>[]{ServiceRegistry.class});
            cache.addCallbackConnection(callback, new ServiceRegistry.Client.Factory(), ServiceRegistry.class);

            FilterKey filter = new FilterKey(new HashMap());
            // run() is called on the test thread, so the delivery and any retry have finished
            // before the asserts.
            cache.new DiscoveryRunnable(callback, new DiscoveryCallback(null, 1, callback, filter, new ArrayList(), callback),
                    cache.findConnection(callback)).run();
            // Two calls means exactly one retry after the failure.
            assertEquals(2, calls.get());
            // The connection was not dropped because of the failed first attempt.
            assertNotNull(cache.findConnection(callback));
        } finally {
            CacheTransport.cache.remove(service.sid);
            components.ComponentRegistry.instance = before;
            DeviceUtil.localDevice = null;
        }
    }
}
