package com.velrotia.yiguanai.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.track.model.MessageEvent;
import com.belletor.chat.im.IMSClientBootstrap;
import com.belletor.im.listener.TcpFactory;
import com.belletor.im.netty.NettyTcpClient;
import com.belletor.im.protobuf.Head;
import com.belletor.im.protobuf.Msg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velrotia.yiguanai.sp.SPSaveUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import replacement.ImServer;

@RunWith(RobolectricTestRunner.class)
public class TcpTest {
    private static final int USER = 7;

    public static class Subscriber {
        final List<MessageEvent> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            events.add(event);
        }
    }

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

    private static int handshakes() {
        int n = 0;
        for (JSONObject msg : ImServer.handshakes()) {
            if (msg.getJSONObject("head").getIntValue("fromId") == USER) {
                n++;
            }
        }
        return n;
    }

    @Before
    public void connect() throws Exception {
        ImServer.start();
        ImServer.reset();
        IMSClientBootstrap.getInstance().start(RuntimeEnvironment.getApplication(), new TcpFactory() {
            @Override
            public String getIp() {
                return "[{\"ip\":\"127.0.0.1\",\"port\":18090}]";
            }
        }, "{\"userid\":7}");
        await(() -> handshakes() == 1);
    }

    @After
    public void close() {
        NettyTcpClient.getInstance().close();
    }

    @Test
    public void handshakeCarriesLoginUserid() {
        JSONObject handshake = ImServer.handshakes().get(0);
        assertEquals(USER, JSONObject.parseObject(handshake.getString("body")).getIntValue("userid"));
    }

    @Test
    public void pushIsReportedAndReloadsShareLocation() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            assertTrue(ImServer.push(USER, 3, "{\"type\":\"sharelocation\"}", "svc-1"));
            await(() -> ImServer.receivedReports().contains("svc-1") && !subscriber.events.isEmpty());
            assertEquals("FlushShareLocationNotification", subscriber.events.get(0).getFLAG());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void sendResultRemovesFromTimeoutManager() throws Exception {
        Msg msg = new Msg();
        Head head = new Head();
        head.setMsgId("m-1");
        msg.setHead(head);
        NettyTcpClient.getInstance().getMsgTimeoutTimerManager().add(msg);
        ImServer.sendResult(USER, "m-1", 0);
        await(() -> !NettyTcpClient.getInstance().getMsgTimeoutTimerManager().contains("m-1"));
    }

    @Test
    public void kickedWith2102LogsOut() throws Exception {
        SPSaveUtils.getInstance().login();
        assertTrue(ImServer.kick(USER, 2102));
        await(() -> !SPSaveUtils.getInstance().islogin());
    }

    @Test
    public void serverRestartReconnects() throws Exception {
        ImServer.restart(200);
        await(() -> handshakes() == 2);
    }
}
