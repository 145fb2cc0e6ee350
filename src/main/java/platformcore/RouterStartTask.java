/*
 * Runnable that keeps one router serving on the external pool while the platform stays started. It
 * makes up to four attempts. Each attempt after the first rebuilds the router's server transport
 * from its channel factory, restarts that factory and re-announces discovery records before
 * serving again. It returns once the platform is no longer started, once the router's stopped flag
 * is set after serving, or after the fourth attempt.
 */
package platformcore;

import app.connection.Logger;

import channel.ChannelFactory;

import discovery.ThreadPoolRouter;

import serialization.SerializationException;

import text.Strings;

import transport.ChannelServerTransport;
import transport.ServerTransport;
import transport.TransportException;
import transport.TransportProvider;

public final class RouterStartTask implements Runnable
{
    public final PlatformCoreManager platform;
    public final ThreadPoolRouter router;

    public RouterStartTask(final PlatformCoreManager platform, final ThreadPoolRouter router)
    {
        this.platform = platform;
        this.router = router;
    }

    @Override
    public final void run()
    {
        // Example: serve fails at i=0 and the stopped flag is not set, so the router is stopped.
        // At i=1 the transport is rebuilt and serve runs again; if that too fails and the same
        // happens through i=3, the task ends with the router stopped.
        for (int i = 0; i < 4; i++)
        {
            boolean started;
            // The lock is this PlatformCoreManager's, which start and stop also hold, so the read
            // waits for a start or stop already in progress.
            synchronized (this.platform)
            {
                started = this.platform.started;
            }
            if (!started)
            {
                Logger.info("PlatformCoreManager", "Platform is not started, no need to serve thread pool router anymore", null);
                return;
            }
            // Every attempt after the first rebuilds the router's server transport before serving again.
            if (i != 0)
            {
                final PlatformCoreManager platform = this.platform;
                boolean recreated;
                try
                {
                    // Only routers whose transport is a ChannelServerTransport can be rebuilt, and
                    // the channel name stored on the router selects the factory.
                    if (this.router.serverTransport instanceof ChannelServerTransport)
                    {
                        final String channelName = this.router.channelName;
                        final ChannelFactory channelFactory = platform.channelFactories.get(channelName);
                        if (channelFactory != null)
                        {
                            final boolean secure = this.router.secure;
                            final ServerTransport serverTransport = PlatformCoreManager.createServerTransport(channelFactory, secure);
                            if (serverTransport != null)
                            {
                                ChannelServerTransport transport;
                                if (secure)
                                {
                                    transport = platform.getComponent(TransportProvider.class).createSecureTransport(serverTransport, channelName);
                                }
                                else
                                {
                                    transport = new ChannelServerTransport(serverTransport, channelName, false);
                                }
                                this.router.setServerTransport(transport);
                                // The factory is restarted and records are re-announced only after
                                // the new transport is installed on the router.
                                channelFactory.start();
                                platform.getRegistrar().announceDiscoveryRecords(false);
                                recreated = true;
                            }
                            else
                            {
                                Logger.severe("PlatformCoreManager", "Fail to get a delegate server transport after retries. ", null);
                                recreated = false;
                            }
                        }
                        else
                        {
                            Logger.severe("PlatformCoreManager", "Invalid external communication channel factory", null);
                            recreated = false;
                        }
                    }
                    else
                    {
                        Logger.severe("PlatformCoreManager", "The server transport is not a valid TCymeRenServerTransport", null);
                        recreated = false;
                    }
                }
                catch (SerializationException ex)
                {
                    Logger.severe("PlatformCoreManager", Strings.builder("Could not re-create server transport:").append(ex.getMessage()).toString(), null);
                    recreated = false;
                }
                Logger.info("PlatformCoreManager", "Result of re-initializing router :" + recreated + ", on channel :" + this.router.channelName + ", isSecure :" + this.router.secure, null);
                if (!recreated)
                {
                    Logger.info("PlatformCoreManager", "Fail to recreate thread pool router, try again", null);
                    // A failed rebuild skips serving and stopping and goes straight to the next
                    // attempt.
                    continue;
                }
            }
            try
            {
                // Resets the stopped flag to false before serving, so the check after serve
                // reflects only this attempt.
                this.router.stopped.compareAndSet(true, false);
                Logger.info("PlatformCoreManager", "Started router on channel :" + this.router.channelName + ", isSecure :" + this.router.secure + ". Attempting to serve", null);
                this.router.serve();
            }
            catch (TransportException ex2)
            {
                Logger.warning("PlatformCoreManager", "Thread pool serve failed, retry=" + i + ", channel=" + this.router.channelName + ", isSecure=" + this.router.secure, ex2);
            }
            // A set flag after serve returns or fails counts as a normal stop, so no retry
            // follows; otherwise the router is stopped here before the next attempt.
            if (this.router.stopped.get())
            {
                Logger.info("PlatformCoreManager", "Thread pool is stopped normally, don't need to retry anymore", null);
                return;
            }
            this.router.stop();
        }
    }
}
