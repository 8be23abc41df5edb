/*
 * Singleton long connection. init and close bump generation, and each connect task carries the
 * generation it was scheduled under, so a task from an earlier init or after close gives up
 * instead of installing a channel. The reconnecting flag lets only one reconnect be in flight
 * until connect succeeds. Connect attempts and MsgTimeoutTimerManager's timers share the single
 * daemon worker thread, while channel I/O runs on its own one-thread event loop. Shared fields are
 * guarded by this, except appStatus, which is volatile.
 */
package com.belletor.im.netty;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belletor.chat.im.MsgDispatcher;
import com.belletor.im.listener.TcpFactory;
import com.belletor.im.protobuf.Head;
import com.belletor.im.protobuf.Msg;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * The IM long connection. It connects to the first reachable server of the list the TcpFactory
 * gives ([{"ip":..,"port":..}]), sends the handshake built from the login JSON, and connects again
 * when the link is lost. Frames both ways start with their length (4 bytes, big-endian): the
 * client's frames carry a Msg as JSON, the server's are read by TCPReadHandler.
 */
public class NettyTcpClient {
    public static final int MSG_TYPE_HANDSHAKE = 1001;
    /** Not sent: given to the dispatcher when the server has put this client offline. */
    public static final int MSG_TYPE_LOGOUT = 1002;
    public static final int MSG_TYPE_CLIENT_RECEIVED_REPORT = 1009;
    static final long RETRY_MS = 5000;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private static final NettyTcpClient INSTANCE = new NettyTcpClient();

    /**
     * One thread, so a connect pass blocked on slow servers also delays the message resend timers.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "im-connect");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Bootstrap bootstrap = new Bootstrap()
            .group(new NioEventLoopGroup(1, new DefaultThreadFactory("im-io", true)))
            .channel(NioSocketChannel.class)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MS)
            .handler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) {
                    // Inbound frames may be up to 1 << 20 = 1,048,576 bytes; the 4-byte length at
                    // offset 0 is stripped, so TCPReadHandler sees only the payload, while
                    // LengthFieldPrepender adds a 4-byte length to outbound bytes.
                    ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 20, 0, 4, 0, 4),
                            new LengthFieldPrepender(4), new TCPReadHandler(NettyTcpClient.this));
                }
            });
    private final MsgDispatcher msgDispatcher = new MsgDispatcher();
    private final MsgTimeoutTimerManager msgTimeoutTimerManager = new MsgTimeoutTimerManager(this);

    private TcpFactory tcpFactory;
    private String loginJson;
    private int connectedStatus;
    private volatile int appStatus;
    private Channel channel;
    /**
     * Starts true, so resetConnect does nothing before the first init.
     */
    private boolean closed = true;
    private boolean reconnecting;
    private int generation;

    public static NettyTcpClient getInstance() {
        return INSTANCE;
    }

    private NettyTcpClient() {
    }

    /**
     * Drops any earlier link and connects with this server list and login. appStatus is the status
     * the client has while connected.
     */
    public void init(TcpFactory tcpFactory, String loginJson, int appStatus) {
        synchronized (this) {
            this.tcpFactory = tcpFactory;
            this.loginJson = loginJson;
            this.connectedStatus = appStatus;
            closed = false;
            reconnecting = false;
            // Clearing reconnecting lets the resetConnect below run even while an older reconnect
            // is in flight; the bumped generation makes that older task exit.
            generation++;
        }
        resetConnect(0);
    }

    public void resetConnect() {
        resetConnect(0);
    }

    /**
     * Drops the link and connects again after delayMs. Does nothing after close() or while a
     * reconnect is already under way.
     */
    public void resetConnect(int delayMs) {
        Channel old;
        final int gen;
        synchronized (this) {
            // Two calls in a row produce one connect task; the flag is cleared only when connect
            // installs a channel, or by init or close.
            if (closed || reconnecting) {
                return;
            }
            reconnecting = true;
            old = channel;
            channel = null;
            gen = generation;
        }
        // The old channel is closed outside the lock, after the field is already null, so write no
        // longer uses it.
        detach(old);
        schedule(new Runnable() {
            @Override
            public void run() {
                connect(gen);
            }
        }, delayMs);
    }

    private void connect(final int gen) {
        synchronized (this) {
            if (gen != generation) {
                return;
            }
        }
        for (InetSocketAddress address : servers()) {
            // Blocks the worker for up to CONNECT_TIMEOUT_MS per address: three unreachable
            // servers take about 9 s before the 5 s retry.
            ChannelFuture future = bootstrap.connect(address).awaitUninterruptibly();
            if (!future.isSuccess()) {
                continue;
            }
            Channel ch = future.channel();
            synchronized (this) {
                // A newer init or a close happened while connecting, so this channel is unwanted
                // and is closed without a reconnect request.
                if (gen != generation) {
                    detach(ch);
                    return;
                }
                // A channel that dropped right after connecting is passed over for the next
                // server.
                if (!ch.isActive()) {
                    continue;
                }
                channel = ch;
                reconnecting = false;
            }
            // The status is set before the handshake is built, since getHandshakeMsg copies
            // appStatus into it.
            setAppStatus(connectedStatus, false);
            write(getHandshakeMsg());
            System.out.println("IM 已连接 " + address);
            return;
        }
        // Every server failed or the list was empty: the same generation tries again after
        // RETRY_MS, with no limit until init or close changes it.
        schedule(new Runnable() {
            @Override
            public void run() {
                connect(gen);
            }
        }, RETRY_MS);
    }

    private List<InetSocketAddress> servers() {
        List<InetSocketAddress> servers = new ArrayList<>();
        try {
            // A parse failure keeps the servers added before it, so a bad second entry leaves a
            // list of the first alone; an entry without port gets port 0 from getIntValue.
            JSONArray array = JSONArray.parseArray(tcpFactory.getIp());
            for (int i = 0; i < array.size(); i++) {
                JSONObject server = array.getJSONObject(i);
                servers.add(new InetSocketAddress(server.getString("ip"), server.getIntValue("port")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return servers;
    }

    /** Takes the reader off before closing, so the closed link does not ask for a reconnect. */
    private static void detach(Channel ch) {
        if (ch == null) {
            return;
        }
        ChannelHandler reader = ch.pipeline().get(TCPReadHandler.class);
        if (reader != null) {
            ch.pipeline().remove(reader);
        }
        ch.close();
    }

    /** Ends the link for good, until the next init. */
    public void close() {
        Channel old;
        synchronized (this) {
            // closed makes later resetConnect calls return, and the generation bump stops any
            // pending connect task.
            closed = true;
            reconnecting = false;
            generation++;
            old = channel;
            channel = null;
        }
        detach(old);
    }

    /**
     * appStatus: the init status while connected, 0 once the link is lost. The handshake carries
     * it; report sends it at once with a new handshake.
     */
    public void setAppStatus(int appStatus, boolean report) {
        // Written from the worker thread and from callers, hence volatile.
        this.appStatus = appStatus;
        if (report) {
            register();
        }
    }

    /** Sends the handshake again, so the server registers this user on the link. */
    public void register() {
        write(getHandshakeMsg());
    }

    /** Sends a message; it stays in the timeout manager until the server's send result. */
    public void sendMsg(Msg msg) {
        // The timer is added before writing, so a send result arriving right after the write finds
        // the entry to remove.
        msgTimeoutTimerManager.add(msg);
        write(msg);
    }

    void write(Msg msg) {
        Channel ch;
        synchronized (this) {
            // The reference is read under the lock and written to outside it; with no active
            // channel the message is dropped silently.
            ch = channel;
        }
        if (ch != null && ch.isActive()) {
            // The Msg's JSON text goes out as UTF-8 bytes; the pipeline prepends its length.
            ch.writeAndFlush(Unpooled.copiedBuffer(msg.toString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    ScheduledFuture<?> schedule(Runnable task, long delayMs) {
        return worker.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    /** The handshake: from the login JSON's userid, its body the login JSON. */
    public Msg getHandshakeMsg() {
        JSONObject extend = new JSONObject();
        // extend carries {"appStatus":N}, N being the value current when the message is built.
        extend.put("appStatus", appStatus);
        Msg msg = newMsg(MSG_TYPE_HANDSHAKE);
        msg.getHead().setExtend(extend.toString());
        msg.setBody(loginJson);
        return msg;
    }

    public Msg getLogoutMsg() {
        return newMsg(MSG_TYPE_LOGOUT);
    }

    private Msg newMsg(int msgType) {
        int userId = 0;
        try {
            // A null or invalid login JSON, or one with no userid key, leaves fromId 0.
            userId = JSONObject.parseObject(loginJson).getIntValue("userid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Head head = new Head();
        // A random UUID makes msgId unique, which MsgTimeoutTimerManager needs for its key.
        head.setMsgId(UUID.randomUUID().toString());
        head.setMsgType(msgType);
        head.setFromId(userId);
        // Milliseconds, unlike the Unix seconds of the track models.
        head.setTimestamp(System.currentTimeMillis());
        Msg msg = new Msg();
        msg.setHead(head);
        return msg;
    }

    public int getClientReceivedReportMsgType() {
        return MSG_TYPE_CLIENT_RECEIVED_REPORT;
    }

    public MsgDispatcher getMsgDispatcher() {
        return msgDispatcher;
    }

    public MsgTimeoutTimerManager getMsgTimeoutTimerManager() {
        return msgTimeoutTimerManager;
    }
}
