// Stand-in for a TV on this machine (a device, not rebuilt): its own program serving the remote player (TvMediaPlayer) on the platform, announced over mDNS.
package tv;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.connection.ConnectionManager;
import app.connection.DeviceUtil;
import app.mdns.JmdnsExplorer;
import app.routing.DeviceCallback;
import app.routing.ServiceInfo;
import platformcore.AppPlatform;
import platformcore.PlatformCoreManager;
import remote.player.MediaPlayer2;
import remote.player.MediaPlayerProcessor;
import remote.player.PlayerStatus;
import remote.player.StatusCallback;
import remote.player.StatusCallbackClient;
import org.apache.thrift.TProcessor;
import rpc.ServiceClientFactory;
import server.WpProcessor;
import server.WpServer;
import service.BaseService;

/**
 * Starts the platform (TCP and mDNS on the platform.address setting), names this device, hosts the
 * MediaPlayer2 service with TvMediaPlayer on a WpServer (which registers it with the registrar, so it is
 * announced and reached through the platform's router), prints "TV ready <uuid> <name>", and runs until
 * the given seconds pass (0: until the JVM is asked to end, SIGTERM or Ctrl-C); then it withdraws the
 * service and stops the platform ("TV stopped").
 */
public final class TvStandIn {
    private final String name;
    private final CountDownLatch stopped = new CountDownLatch(1);
    private WpServer server;

    public TvStandIn(String name) {
        this.name = name;
    }

    public static void run(Context context, String name, long seconds) throws Exception {
        final TvStandIn tv = new TvStandIn(name);
        Runtime.getRuntime().addShutdownHook(new Thread(tv::stop, "TV stop"));
        tv.start(context);
        if (seconds > 0) {
            Thread.sleep(TimeUnit.SECONDS.toMillis(seconds));
        } else {
            tv.stopped.await();
        }
        tv.stop();
    }

    public void start(Context context) throws Exception {
        PlatformCoreManager platform = AppPlatform.start(context);
        DeviceUtil.getLocalDevice().friendlyName = name;
        awaitMdns(platform);
        ArrayList<WpProcessor> services = new ArrayList<WpProcessor>();
        services.add(new PlayerService(name, new TvMediaPlayer(TvStandIn::sendStatus)));
        WpServer.Builder builder = new WpServer.Builder(services);
        builder.name = "TV";
        server = new WpServer(builder);
        server.start();
        System.out.println("TV ready " + DeviceUtil.getLocalDeviceUuid() + " " + name);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
            AppPlatform.stop();
            System.out.println("TV stopped");
        }
        stopped.countDown();
    }

    /** The explorer's tasks run in no set order: the service is registered once mDNS runs. */
    private static void awaitMdns(PlatformCoreManager platform) throws InterruptedException {
        JmdnsExplorer mdns = (JmdnsExplorer) platform.deviceConfigs.get("mdns");
        long end = System.currentTimeMillis() + 20000;
        while (!mdns.getManager().enabled && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Tells the phone's status callback this TV's new status, over a connection of its own. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void sendStatus(DeviceCallback callback, PlayerStatus status) throws Exception {
        ServiceClientFactory factory = protocol -> new StatusCallbackClient(protocol, protocol);
        ConnectionManager connection = new ConnectionManager(callback, factory);
        try {
            System.out.println("TV notifyStatus " + status + " to " + DeviceUtil.describe(callback));
            ((StatusCallback) connection.getClient()).notifyStatus(DeviceUtil.getLocalDeviceUuid(), status,
                    System.currentTimeMillis());
        } finally {
            connection.close();
        }
    }

    /** The remote player service: its handler is the TV's player, served on the in-process channel the router reaches. */
    static final class PlayerService extends BaseService {
        private final TvMediaPlayer player;

        PlayerService(String name, TvMediaPlayer player) {
            this.player = player;
            description = new ServiceInfo(MediaPlayer2.SERVICE_ID, 0, (short) 1);
            description.friendlyName = name;
        }

        @Override
        public Object getImplementation() {
            return player;
        }

        @Override
        public TProcessor getProcessor() {
            MediaPlayerProcessor<TvMediaPlayer> processor = new MediaPlayerProcessor<TvMediaPlayer>(player);
            return processor::process;
        }
    }
}
