/*
 * Drives the long-lived IM connection end to end. Each test logs in user 7 against freshly reset
 * ApiServer and ImServer instances, calls Tcp.start, and waits until ImServer has recorded exactly
 * one handshake from that user. The tests then make ImServer push, acknowledge, restart or kick,
 * and poll with await, which spins the Robolectric main looper so EventBus MAIN deliveries and
 * posted callbacks can run. The tests share the NettyTcpClient singleton, closed after each test,
 * and the member store and login flag, which the kick test expects to be cleared.
 */
package com.velrotia.yiguanai.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.track.model.MessageEvent;
import com.belletor.im.netty.MsgTimeoutTimerManager;
import com.belletor.im.netty.NettyTcpClient;
import com.belletor.im.netty.TCPReadHandler;
import com.belletor.im.protobuf.Head;
import com.belletor.im.protobuf.Msg;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.sp.SPSaveUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import replacement.ApiServer;
import replacement.ImServer;

/**
 * The IM long connection, from Tcp.start through getTcpServerInfo to the replacement IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpTest {
    /**
     * The user id stored locally, and the id ImServer filters handshakes by; push, sendResult and
     * kick all address this same id.
     */
    private static final int USER = 7;

    /**
     * Collects every MessageEvent posted on the default EventBus; with MAIN delivery, events only
     * land once the main looper is idled, which await does.
     */
    public static class Subscriber {
        final List<MessageEvent> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            events.add(event);
        }
    }

    /**
     * Evaluates the condition first, so a condition that is already true returns without sleeping.
     * Otherwise it idles the main looper and sleeps 20 ms between polls, so work posted to the
     * main thread can change the outcome, and it fails the test once 4 s have passed.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 4000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Keeps only handshakes whose head.fromId is USER, so the counts of 1 after setup and 2 after
     * a restart refer to this client alone.
     */
    private static List<JSONObject> handshakes() {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject msg : ImServer.handshakes()) {
            if (msg.getJSONObject("head").getIntValue("fromId") == USER) {
                mine.add(msg);
            }
        }
        return mine;
    }

    @Before
    public void logInAndConnect() throws Exception {
        // Each server is started and then reset, so every test begins from the same recorded
        // state.
        ApiServer.start();
        ApiServer.reset();
        ImServer.start();
        ImServer.reset();
        // The member and the login flag must exist before Tcp.start, because the handshake is
        // asserted to carry this user id.
        UNMember.getInstance().addOrUpdateMember(new Member(USER));
        SPSaveUtils.getInstance().login();
        Tcp.start(RuntimeEnvironment.getApplication());
        // Setup ends only after the first handshake is seen, so every test starts with a connected
        // client.
        await(() -> handshakes().size() == 1);
    }

    @After
    public void close() {
        // Closes the singleton client, so the next test's Tcp.start opens a fresh connection and
        // produces its own first handshake.
        NettyTcpClient.getInstance().close();
    }

    @Test
    public void handshakeCarriesTheLoginUserid() {
        // The handshake body is itself a JSON string, so it is parsed a second time to read
        // userid.
        JSONObject login = JSONObject.parseObject(handshakes().get(0).getString("body"));
        assertEquals(USER, login.getIntValue("userid"));
    }

    @Test
    public void pushIsReportedAndReloadsShareLocation() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            // push reports whether the server could deliver the message to USER; svc-1 is the id
            // the client is expected to report back.
            assertTrue(ImServer.push(USER, 3, "{\"type\":\"sharelocation\"}", "svc-1"));
            // Both effects are awaited together: the report reaching ImServer, and the
            // MessageEvent reaching the subscriber through the main looper.
            await(() -> ImServer.receivedReports().contains("svc-1") && !subscriber.events.isEmpty());
            assertEquals("FlushShareLocationNotification", subscriber.events.get(0).getFLAG());
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default EventBus even
            // when an assertion fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void eachReadFrameIsReleased() {
        // A fresh one-byte buffer starts with reference count 1. After the handler reads it
        // through the embedded pipeline, the count must be 0, which shows the handler releases
        // each frame it consumes.
        ByteBuf frame = Unpooled.buffer().writeByte(0x34);
        new EmbeddedChannel(new TCPReadHandler(NettyTcpClient.getInstance())).writeInbound(frame);
        assertEquals(0, frame.refCnt());
    }

    @Test
    public void sendResultRemovesTheMessageFromTheTimeoutManager() throws Exception {
        Msg msg = new Msg();
        msg.setHead(new Head());
        msg.getHead().setMsgId("m-1");
        MsgTimeoutTimerManager timeouts = NettyTcpClient.getInstance().getMsgTimeoutTimerManager();
        // The message is registered under its head msgId, the same key that sendResult names and
        // contains checks.
        timeouts.add(msg);
        // The server sends a result with status 0 for m-1; once it arrives, the client is expected
        // to drop that entry.
        assertTrue(ImServer.sendResult(USER, "m-1", 0));
        await(() -> !timeouts.contains("m-1"));
    }

    @Test
    public void serverRestartReconnects() throws Exception {
        // The server drops the connection and comes back after 200 ms; the client must reconnect
        // by itself and send a second handshake for USER.
        ImServer.restart(200);
        await(() -> handshakes().size() == 2);
    }

    @Test
    public void kickedWith2102LogsOut() throws Exception {
        // The test expects a kick carrying 2102 to end the login and empty the member store.
        assertTrue(ImServer.kick(USER, 2102));
        await(() -> !SPSaveUtils.getInstance().islogin());
        assertTrue(UNMember.getInstance().members().isEmpty());
    }
}
