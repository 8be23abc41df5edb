/*
 * Helpers shared by the screen tests. owner and store set up a logged-in user on ApiServer and in
 * the UNMember store, and until pumps the Robolectric main looper while server replies come in.
 * call runs one EtieNet request to completion and decodes its reply, and the dialog helpers find
 * and press the newest SpeedDialog. Tests usually call owner first, then drive screens with click
 * and wait with until, because replies are delivered on the main looper.
 */
package com.velrotia.yiguanai.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.utils.AppManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import replacement.ApiServer;
import xj.network.HttpException;
import xj.network.IResponseListener;

/** What the screen tests share: a logged-in owner on the replacement server and in the store. */
public final class UiTests {

    /** Starts a clean replacement server and logs in a new user there and locally; returns its id. */
    public static int owner(String phone, String nikename) {
        ApiServer.start();
        ApiServer.reset();
        // Empties the AppManager activity list so activities from a previous test are not counted.
        AppManager.getInstance().getActivitys().clear();
        int id = ApiServer.addUser(phone, nikename);
        // The member is stored before the login flag is set, so the login refers to a stored user.
        store(id);
        SPSaveUtils.getInstance().login();
        return id;
    }

    /** Stores the server's user as the app's login reply does. */
    public static Member store(int userid) {
        Member m = new Member(userid);
        m.setNikename(ApiServer.user(userid).getString("nikename"));
        m.setPhonenumber(ApiServer.user(userid).getString("phonenumber"));
        // Head URLs are set to empty strings rather than left unset.
        m.setHeadurl("");
        m.setRealheadurl("");
        UNMember.getInstance().addOrUpdateMember(m);
        return m;
    }

    /** Lets replies from the server reach the main looper, and its frames run, until done says so (10 s at most). */
    public static void until(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of a 20 ms sleep plus 20 ms of looper time. The final assert
        // evaluates done once more, so a condition that turns true during the last idle still
        // passes.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    /** Calls the server through the app's EtieNet; returns the reply's decoded data, or the reply without data. */
    public static JSONObject call(Consumer<IResponseListener> request) throws Exception {
        String[] reply = new String[1];
        request.accept(new IResponseListener() {
            @Override
            public void onResponse(String s) {
                // The listener is called on the main looper, which until idles; onFail stores an
                // empty JSON object so the wait still ends, and the result is {}.
                reply[0] = s;
            }

            @Override
            public void onFail(HttpException e) {
                reply[0] = "{}";
            }
        });
        until(() -> reply[0] != null);
        JSONObject json = JSONObject.parseObject(reply[0]);
        // data holds a URL-encoded JSON string, so it is decoded and then parsed; a reply without
        // data, including the {} stored on failure, is returned whole.
        return json.containsKey("data") ? JSONObject.parseObject(URLDecoder.decode(json.getString("data"))) : json;
    }

    /** Taps the view and runs what the tap posted (ButterKnife takes the next tap only after that). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The message of the newest SpeedDialog shown, or null. */
    public static String speedMessage() {
        SpeedDialog d = speedDialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.speed_message)).getText().toString();
    }

    public static SpeedDialog speedDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns the first SpeedDialog it
        // finds.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof SpeedDialog) {
                return (SpeedDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Installs the WeChat client app on the phone. */
    public static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under that name with the shadow package manager, so lookups by that
        // name find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Taps the sure button of the newest SpeedDialog. */
    public static void sure() {
        // Requires a SpeedDialog to have been shown, since speedDialog returns null otherwise.
        click(speedDialog().findViewById(R.id.speed_sure));
    }
}
