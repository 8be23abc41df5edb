/*
 * Decodes each frame from the IM server and routes it through the NettyTcpClient given at
 * construction. channelRead reads a one-byte type and builds a Msg for pushes (51) and send
 * replies (53). It then sends a receipt for 51, clears the send timer for 53, and hands messages
 * that have a head to the client's dispatcher. Control types 254 and 255 instead reconnect or
 * close and return early. Channel loss and errors both close the channel and ask the client to
 * reconnect.
 */
package com.belletor.im.netty;

import com.alibaba.fastjson.JSONObject;
import com.belletor.im.protobuf.Head;
import com.belletor.im.protobuf.Msg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.internal.StringUtil;

import java.util.UUID;

public class TCPReadHandler extends ChannelInboundHandlerAdapter {

    private NettyTcpClient imsClient;

    public TCPReadHandler(NettyTcpClient imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Passes the event on before this handler closes the channel and calls resetConnect, the
        // same teardown used in exceptionCaught.
        super.channelInactive(ctx);
        System.err.println("TCPReadHandler channelInactive()");
        Channel channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        System.out.println("TCPReadHandler channelInactive");
        imsClient.setAppStatus(0, false);
        imsClient.resetConnect();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        // An exception thrown in channelRead, such as a bad length from readBytes, reaches here
        // through the Netty pipeline and ends in the same close-and-reconnect path.
        super.exceptionCaught(ctx, cause);
        System.err.println("TCPReadHandler exceptionCaught()" + cause.getMessage());
        cause.printStackTrace();

        Channel channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        System.out.println("TCPReadHandler exceptionCaught");
        imsClient.setAppStatus(0, false);
        imsClient.resetConnect();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object frame)
            throws Exception {
        ByteBuf buf = (ByteBuf) frame;
        // The frame is released however the read ends.
        try {
        // The type byte is read unsigned so 254 and 255 compare as positive values; 0x33, 0x34 and
        // 0x35 are 51, 52 and 53 in decimal, matching the checks further down.
        short msgType = buf.readUnsignedByte();
        Msg msg = new Msg();
        if (msgType == 0x33) {
            // Type 51 layout after the type byte: 4-byte sender id, 8-byte send time, then
            // length-prefixed content and length-prefixed service id, each length a 4-byte int;
            // ByteBuf reads these big-endian by default.
            int fromId = buf.readInt();
            long sendTimestamp = buf.readLong();

            int contentLength = buf.readInt();
            byte[] contentBuf = readBytes(buf, contentLength);
            String content = new String(contentBuf);

            int serviceIdLength = buf.readInt();
            byte[] serviceIdBuf = readBytes(buf, serviceIdLength);
            String serviceId = new String(serviceIdBuf);

            Head head = new Head();
            head.setMsgId(serviceId);
            head.setFromId(fromId);
            // The receiver id comes from the fromId of the client's handshake message.
            head.setToId(imsClient.getHandshakeMsg().getHead().getFromId());
            head.setMsgType(msgType);
            head.setTimestamp(sendTimestamp);
            head.setStatusReport(1);
            msg.setHead(head);
            msg.setBody(content);
            System.out.println("收到推送51  from:" + fromId + "  msg:" + content + " serviceId:" + serviceId);
        } else if (msgType == 0x35) {
            int jsonLength = buf.readInt();
            // A zero or negative length skips the body, so no head is set and nothing is
            // dispatched.
            if (jsonLength > 0) {
                byte[] jsonBuf = readBytes(buf, jsonLength);
                String json = new String(jsonBuf);
                JSONObject obj = JSONObject.parseObject(json);
                // A reply holding result or error becomes a type 53 head keyed by the msgId inside
                // that object; any other JSON leaves msg without a head.
                if (obj.containsKey("result")) {
                    Head head = new Head();
                    head.setMsgType(msgType);
                    head.setMsgId(obj.getJSONObject("result").getString("msgId"));
                    if (jsonLength == -1) {
                        head.setStatusReport(0);
                    } else {
                        head.setStatusReport(1);
                    }
                    msg.setHead(head);
                    System.out.println("收到发送消息成功回复53 msg:" + json);
                } else if (obj.containsKey("error")) {
                    Head head = new Head();
                    head.setMsgType(msgType);
                    head.setMsgId(obj.getJSONObject("error").getString("msgId"));
                    if (jsonLength == -1) {
                        head.setStatusReport(0);
                    } else {
                        head.setStatusReport(1);
                    }
                    msg.setHead(head);
                    System.out.println("收到发送消息成功回复53 msg:" + json);

                    // Error code 2101 makes the client register again; the reply is still
                    // dispatched below.
                    if (obj.getJSONObject("error").getIntValue("code") == 2101) {
                        imsClient.register();
                    }
                }
            }
        } else if (msgType == 0x34) {
            System.out.println("收到应答成功回复52");
        } else if (msgType == 255) {
            // Type 255 carries a 4-byte int that is handed to resetConnect; returning here means
            // nothing is dispatched.
            int time = buf.readInt();

            System.out.println("服务器重启255 time:" + time);
            imsClient.resetConnect(time);
            return;
        } else if (msgType == 254) {
            int code = buf.readInt();
            // Type 254 carries a 4-byte code: 2101 reconnects, 2102 dispatches the client's logout
            // message before closing, and any other code just closes.
            if (code == 2101) {
                imsClient.resetConnect();
            } else if (code == 2102) {
                /**被踢下线，分发退出消息**/
                imsClient.getMsgDispatcher().receivedMsg(imsClient.getLogoutMsg());
                imsClient.close();
            } else {
                imsClient.close();
            }

            System.out.println("服务器254  code" + code);
            return;
        }

        // Type 52, unknown types and headless 53 replies stop here.
        if (msg.getHead() == null) {
            return;
        }
        int msgT = msg.getHead().getMsgType();


        if (msgT == 53) {
            // Example: a reply whose result.msgId is m1 removes the timer entry keyed m1.
            if (msg.getHead().getStatusReport() == 1) {
                System.out.println("收到服务端消息发送状态报告，从超时管理器移除，message=" + msg);
                imsClient.getMsgTimeoutTimerManager().remove(msg.getHead().getMsgId());
            }
        } else if (msgT == 51) {
            // An empty service id yields no receipt, but the push is still dispatched.
            Msg backMsg = buildReceivedReportMsg(msg.getHead().getMsgId());
            if (backMsg != null) {
                imsClient.sendMsg(backMsg);
            }
        }

        imsClient.getMsgDispatcher().receivedMsg(msg);
        } finally {
            buf.release();
        }
    }

    /**
     * 按给定长度读取字节，长度须在剩余可读字节范围内
     */
    private static byte[] readBytes(ByteBuf buf, int length) {
        // A negative length, or one larger than the bytes left, throws instead of reading past a
        // short or corrupt frame.
        if (length < 0 || length > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("length: " + length + ", readable: " + buf.readableBytes());
        }
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        return bytes;
    }

    /**
     * 创建服务消息接收状态报告消息体
     */
    private Msg buildReceivedReportMsg(String serviceMsgId) {
        if (StringUtil.isNullOrEmpty(serviceMsgId)) {
            return null;
        }
        Msg msg = new Msg();
        Head head = new Head();
        // The receipt gets its own random id; the pushed message's id travels only as msgId in the
        // extend JSON.
        head.setMsgId(UUID.randomUUID().toString());
        head.setMsgType(imsClient.getClientReceivedReportMsgType());
        head.setTimestamp(System.currentTimeMillis());
        JSONObject extend = new JSONObject();
        extend.put("msgId", serviceMsgId);
        head.setExtend(extend.toString());
        msg.setHead(head);
        return msg;
    }
}
