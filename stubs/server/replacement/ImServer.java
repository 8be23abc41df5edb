/*
 * Stand-in for the app's IM server: the long-connection server whose address getTcpServerInfo
 * gives. A small netty server on 127.0.0.1:18090, started in-process by the tests and the start.
 */
package replacement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * Frames both ways start with their length (4 bytes, big-endian). A client frame is a message as
 * JSON ({"head":{"msgId","msgType","fromId","extend",..},"body":..}): a handshake (msgType 1001,
 * body the login JSON) registers its fromId on the link and is answered 52; any other message is
 * answered with a 53 result, and a received report (1009) is recorded with the service id of its
 * extend. The server's frames are laid out as TCPReadHandler reads them.
 */
public final class ImServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18090;

    private static EventLoopGroup group;
    private static Channel server;
    private static final Map<Integer, Channel> users = new ConcurrentHashMap<>();
    private static final List<JSONObject> handshakes = new CopyOnWriteArrayList<>();
    private static final List<String> receivedReports = new CopyOnWriteArrayList<>();

    private ImServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        // A copy of this class in another test sandbox may still hold the port.
        Object old = System.getProperties().get(ImServer.class.getName());
        if (old instanceof Runnable) {
            ((Runnable) old).run();
        }
        group = new NioEventLoopGroup(1, new DefaultThreadFactory("im-server", true));
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 20, 0, 4, 0, 4),
                                new LengthFieldPrepender(4), new Reader());
                    }
                }).bind(HOST, PORT).syncUninterruptibly().channel();
        System.getProperties().put(ImServer.class.getName(), (Runnable) ImServer::stop);
    }

    /** Closes the server and every link. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        server = null;
        users.clear();
    }

    /** Forgets the handshakes and reports received so far; links stay. */
    public static void reset() {
        handshakes.clear();
        receivedReports.clear();
    }

    /** The handshakes received, oldest first, each the client's message. */
    public static List<JSONObject> handshakes() {
        return new ArrayList<>(handshakes);
    }

    /** The service ids the clients reported as received, oldest first. */
    public static List<String> receivedReports() {
        return new ArrayList<>(receivedReports);
    }

    /** 51: pushes content (JSON text) from fromId to a connected user; false when not connected. */
    public static boolean push(int userId, int fromId, String content, String serviceId) {
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        byte[] id = serviceId.getBytes(StandardCharsets.UTF_8);
        return send(userId, Unpooled.buffer().writeByte(51).writeInt(fromId).writeLong(System.currentTimeMillis())
                .writeInt(text.length).writeBytes(text).writeInt(id.length).writeBytes(id));
    }

    /** 53: the send result of a user's message; errorCode 0 gives {"result"}, any other {"error"}. */
    public static boolean sendResult(int userId, String msgId, int errorCode) {
        return send(userId, resultFrame(msgId, errorCode));
    }

    /** 255: tells every connected client the server restarts, to come back after delayMs. */
    public static void restart(int delayMs) {
        for (Integer userId : users.keySet()) {
            send(userId, Unpooled.buffer().writeByte(255).writeInt(delayMs));
        }
    }

    /** 254 with a code: 2101 makes the client reconnect, 2102 puts it offline (kicked). */
    public static boolean kick(int userId, int code) {
        return send(userId, Unpooled.buffer().writeByte(254).writeInt(code));
    }

    private static boolean send(int userId, ByteBuf frame) {
        Channel ch = users.get(userId);
        if (ch == null || !ch.isActive()) {
            frame.release();
            return false;
        }
        ch.writeAndFlush(frame);
        return true;
    }

    private static ByteBuf resultFrame(String msgId, int errorCode) {
        JSONObject detail = new JSONObject();
        detail.put("msgId", msgId);
        JSONObject result = new JSONObject();
        if (errorCode == 0) {
            result.put("result", detail);
        } else {
            detail.put("code", errorCode);
            result.put("error", detail);
        }
        byte[] json = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        return Unpooled.buffer().writeByte(53).writeInt(json.length).writeBytes(json);
    }

    private static class Reader extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            JSONObject msg = JSON.parseObject(frame.toString(StandardCharsets.UTF_8));
            JSONObject head = msg.getJSONObject("head");
            int msgType = head.getIntValue("msgType");
            if (msgType == 1001) {
                users.put(head.getIntValue("fromId"), ctx.channel());
                handshakes.add(msg);
                ctx.writeAndFlush(Unpooled.buffer(1).writeByte(52));
                return;
            }
            if (msgType == 1009) {
                receivedReports.add(JSON.parseObject(head.getString("extend")).getString("msgId"));
            }
            ctx.writeAndFlush(resultFrame(head.getString("msgId"), 0));
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            users.values().remove(ctx.channel());
        }
    }
}
