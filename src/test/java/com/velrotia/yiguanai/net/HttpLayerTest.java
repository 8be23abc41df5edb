/*
 * Sends requests through EtieNet to the replacement API server, then checks both the server's
 * records and how the app reacts to each reply code. Replies arrive through the Reply listener,
 * whose await polls while idling the main looper so the callback posted there can run. The server
 * is started and reset before each test, and tests add their own users. Tests that need a screen
 * in front build the blank Screen first, because the code-driven dialogs are shown over it.
 */
package com.velrotia.yiguanai.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.tcp.TcpServer;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import replacement.ApiServer;
import xj.network.HttpException;
import xj.network.IResponseListener;

/**
 * EtieNet through NetManger's OKHttpRequest against the replacement API server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A blank BaseUI, so that a screen is in front when server codes are handled.
     */
    public static class Screen extends BaseUI {
        @Override
        public void onInitView(Bundle savedInstanceState) {
            setContentView(new View(this));
        }

        @Override
        protected void onHandleMessage(Message msg) {
        }

        @Override
        public void onWidgetClick(View view) {
        }

        @Override
        public void onPressBack() {
        }
    }

    /** OkHttp answers on its own thread; the reply is posted to the main looper, idled here. */
    static class Reply implements IResponseListener {
        String body;
        HttpException error;
        boolean onMainThread;

        @Override
        public void onResponse(String result) {
            body = result;
            // Records whether the callback ran on the main looper, which the signed-post test
            // requires.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFail(HttpException e) {
            error = e;
        }

        JSONObject await() throws InterruptedException {
            // Up to 500 rounds of 20 ms, about ten seconds, each idling the main looper so a reply
            // posted there is delivered; it returns null on failure and also on timeout, when
            // error stays null too.
            for (int i = 0; i < 500 && body == null && error == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            return body == null ? null : JSONObject.parseObject(body);
        }
    }

    @Before
    public void server() {
        // Started and then reset before every test; the same phone numbers are added again in
        // several tests.
        ApiServer.start();
        ApiServer.reset();
    }

    @Test
    public void signedPostReachesServerAndItsReplyTheListenerOnTheMainThread() throws Exception {
        Reply reply = new Reply();
        // Code 10000 and a stored SMS code show that the signed request was accepted, and the
        // toast shows the app acted on the reply.
        EtieNet.getInstance().sendlogincode(app, "13800000001", "login", reply);

        assertEquals("10000", reply.await().getString("code"));
        assertTrue(reply.onMainThread);
        assertNotNull(ApiServer.lastSmsCode("13800000001"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongSignIsRefused() throws IOException {
        // Built directly with OkHttp so the sign is the value 0 instead of the one EtieNet
        // computes; the server answers 10002 and stores no code.
        FormBody form = new FormBody.Builder().add("phonenumber", "13800000001").add("sign", "0").build();
        String body = new OkHttpClient().newCall(new Request.Builder().url(ApiServer.BASE + "/api/sendlogincode").post(form).build())
                .execute().body().string();

        assertEquals("10002", JSONObject.parseObject(body).getString("code"));
        assertNull(ApiServer.lastSmsCode("13800000001"));
    }

    @Test
    public void serverCodesActOnTheScreenInFront() throws Exception {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        int owner = ApiServer.addUser("13800000001", "owner");
        int friend = ApiServer.addUser("13800000002", "friend");
        int stranger = ApiServer.addUser("13800000003", "stranger");
        // Only the friend is linked, so the stranger later gives the not-a-friend reply.
        ApiServer.addFriend(owner, friend);

        // 20040: a friend's track is for VIP members.
        Reply track = new Reply();
        EtieNet.getInstance().getTrackHistory(app, owner, friend, 0L, track);
        assertEquals("20040", track.await().getString("code"));
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof HLXibAlertVipDialog && vip.isShowing());

        // A msg with msgtype dialog.
        Reply notFriend = new Reply();
        // Deleting a non-friend returns 10001 with a message the app shows as a SpeedDialog.
        EtieNet.getInstance().deletefriend(app, owner, stranger, notFriend);
        assertEquals("10001", notFriend.await().getString("code"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpeedDialog && ShadowDialog.getLatestDialog().isShowing());

        // 20041: the server no longer knows the session.
        SPSaveUtils.getInstance().login();
        Reply out = new Reply();
        EtieNet.getInstance().userloginout(app, owner, out);
        out.await();
        Reply state = new Reply();
        EtieNet.getInstance().userstate(app, owner, state);
        assertEquals("20041", state.await().getString("code"));
        assertFalse(SPSaveUtils.getInstance().islogin());
        // The screen is destroyed at the end so it does not stay in front for later tests.
        screen.destroy();
    }

    @Test
    public void unreachableServerGivesNetworkErrorAndOnFail() throws Exception {
        // With the server down the request fails with an IOException inside the HttpException;
        // await returns null because no body arrives, and a network-error toast is shown.
        ApiServer.stop();
        Reply reply = new Reply();
        EtieNet.getInstance().userstate(app, 1000, reply);

        assertNull(reply.await());
        assertTrue(reply.error.e instanceof IOException);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarUploadIsStoredAndServedAtTheReturnedUrl() throws Exception {
        int owner = ApiServer.addUser("13800000001", "owner");
        File photo = File.createTempFile("head", ".jpg");
        // The uploaded bytes are later compared byte for byte with what the returned URL serves.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);

        Reply reply = new Reply();
        EtieNet.getInstance().uploadheadimg(app, owner, photo.getPath(), reply);
        // The data field is a URL-encoded JSON string, so it is decoded before parsing to read
        // headurl.
        String headurl = JSONObject.parseObject(java.net.URLDecoder.decode(reply.await().getString("data"), "UTF-8")).getString("headurl");

        assertEquals(headurl, ApiServer.user(owner).getString("realheadurl"));
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(headurl).build()).execute().body().bytes());
    }

    @Test
    public void imServerListComesThroughOKhttp() {
        int owner = ApiServer.addUser("13800000001", "owner");
        // The server's TCP server list is set as a raw JSON string.
        ApiServer.setTcpServers("[{\"ip\":\"127.0.0.1\",\"port\":18091}]");

        // getIp returns the list on the calling thread, so it needs no Reply or looper idling.
        JSONArray servers = JSONArray.parseArray(new TcpServer(new Member(owner)).getIp());
        assertEquals(18091, servers.getJSONObject(0).getIntValue("port"));
    }
}
