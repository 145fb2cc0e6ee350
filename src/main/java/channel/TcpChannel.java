package channel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;

import app.connection.Logger;
import app.connection.PlatformSettings;
import app.connection.ThreadPools;
import app.routing.Route;
import channels.RequestParams;
import transport.DelegatingTransport;
import transport.ServerTransport;
import transport.Transport;
import transport.TransportException;

/**
 * The TCP "inet" channel on the platform's address setting. One server socket serves every
 * service: each accepted connection's request headers name the service, and the connection goes
 * to that service's listener, else to the channel-wide one (the router), else it is answered 404.
 * The socket is bound while anything listens and closed when the last listener closes.
 */
public final class TcpChannel extends BaseChannel {
    public final InetAddress address;
    public final int requestedPort;
    public ServerSocket serverSocket;
    public Thread acceptor;
    public final HashMap<String, Listener> services = new HashMap<>();
    public Listener channelWide;

    public TcpChannel() {
        this(PlatformSettings.getAddress(), PlatformSettings.getPort());
    }

    public TcpChannel(InetAddress address, int port) {
        super("inet", 2);
        this.address = address;
        this.requestedPort = port;
    }

    /** This device's route on the channel; binds the socket if nothing listens yet. */
    public Route getRoute() throws TransportException {
        Route route = new Route();
        route.setIpv4(address.getHostAddress());
        route.setUnsecurePort(bind());
        return route;
    }

    public synchronized int bind() throws TransportException {
        if (serverSocket == null) {
            try {
                final ServerSocket socket = new ServerSocket(requestedPort, 50, address);
                serverSocket = socket;
                acceptor = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        acceptLoop(socket);
                    }
                }, "TcpChannel_accept_" + socket.getLocalPort());
                acceptor.setDaemon(true);
                acceptor.start();
            } catch (IOException e) {
                throw new TransportException(1, "Cannot listen on " + address + ":" + requestedPort, e);
            }
        }
        return serverSocket.getLocalPort();
    }

    public void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                break;
            }
            ThreadPools.runOnPool(new Runnable() {
                @Override
                public void run() {
                    dispatch(client);
                }
            }, "TcpChannel_dispatch");
        }
    }

    public void dispatch(Socket socket) {
        channels.ChannelTransport transport;
        try {
            transport = new channels.ChannelTransport(new DelegatingTransport(new TSocket(socket)), id);
            transport.readRequest();
        } catch (TTransportException | TransportException e) {
            Logger.warning("TcpChannel", "Dropped a connection without request headers", e);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return;
        }
        Listener listener;
        synchronized (this) {
            listener = services.get(transport.service.sid);
            if (listener == null) {
                listener = channelWide;
            }
        }
        if (listener == null) {
            transport.status = 404;
            transport.close();
        } else {
            listener.queue.offer(transport);
        }
    }

    public synchronized void register(Listener listener) throws TransportException {
        bind();
        if (listener.sid == null) {
            channelWide = listener;
        } else {
            services.put(listener.sid, listener);
        }
    }

    public synchronized void unregister(Listener listener) {
        if (listener.sid == null) {
            if (channelWide == listener) {
                channelWide = null;
            }
        } else if (services.get(listener.sid) == listener) {
            services.remove(listener.sid);
        }
        if (services.isEmpty() && channelWide == null && serverSocket != null) {
            try {
                serverSocket.close();
                // The socket is only gone once the thread blocked in accept has let go of it.
                acceptor.join(1000L);
            } catch (IOException | InterruptedException ignored) {
            }
            serverSocket = null;
        }
    }

    public Transport connect(String host, int port, int timeoutMs) {
        return new DelegatingTransport(new TSocket(host, port, Math.max(timeoutMs, 0)));
    }

    @Override
    public String getRouteKey(Route route) {
        return route == null ? null : route.ipv4 + ":" + route.unsecurePort;
    }

    @Override
    public Transport createTransport(RequestParams params) throws TransportException {
        if (params.route == null || params.route.ipv4 == null) {
            throw new TransportException(1, "No inet route");
        }
        return connect(params.route.ipv4, params.route.unsecurePort, params.timeout);
    }

    @Override
    public Transport createClientTransport(int timeoutMs, String sid) throws TransportException {
        ServerSocket socket = serverSocket;
        if (socket == null) {
            throw new TransportException(1, "Connection refused: nothing listens on channel " + id);
        }
        return connect(address.getHostAddress(), socket.getLocalPort(), timeoutMs);
    }

    @Override
    public ServerTransport createServiceServerTransport(int timeoutMs, String sid) {
        return new Listener(sid);
    }

    @Override
    public ServerTransport createServerTransport() {
        return new Listener(null);
    }

    @Override
    public synchronized boolean isServing(String sid) {
        return services.containsKey(sid);
    }

    @Override
    public String getConnectionInfo(ServerTransport transport, boolean secure) {
        ServerSocket socket = serverSocket;
        return socket == null ? null : address.getHostAddress() + ":" + socket.getLocalPort();
    }

    /** One service's (or, with a null sid, the whole channel's) share of the connections. */
    public final class Listener extends ServerTransport {
        public final String sid;
        public final LinkedBlockingQueue<Transport> queue = new LinkedBlockingQueue<>();
        public volatile boolean open;
        private final Transport closed = new DelegatingTransport(null);

        public Listener(String sid) {
            this.sid = sid;
        }

        @Override
        public void listen() throws TransportException {
            open = true;
            register(this);
        }

        @Override
        public Transport accept() throws TransportException {
            Transport transport;
            try {
                transport = open ? queue.take() : closed;
            } catch (InterruptedException e) {
                transport = closed;
            }
            if (transport == closed) {
                throw new TransportException(1, "Listener closed");
            }
            return transport;
        }

        @Override
        public void close() {
            if (open) {
                open = false;
                unregister(this);
                queue.offer(closed);
            }
        }
    }
}
