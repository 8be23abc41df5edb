package com.velrotia.yiguanai.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;

import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import replacement.ApiServer;
import xj.network.HttpException;
import xj.network.IResponseListener;

/** Shared steps of the fence and nearby tests: the server, the store, waiting, touching. */
final class MapScreenSupport {
    private MapScreenSupport() {
    }

    /** A fresh server with an owner and a friend, stored on the phone as the login leaves them (owner first). */
    static int[] ownerAndFriend(Member friendAsStored) {
        ApiServer.start();
        ApiServer.reset();
        int owner = ApiServer.addUser("13800000001", "owner");
        int friend = ApiServer.addUser("13800000002", "friend");
        ApiServer.addFriend(owner, friend);
        UNMember.getInstance().deleteAll();
        UNMember.getInstance().addOrUpdateMember(new Member(owner));
        friendAsStored.setUserid(friend);
        UNMember.getInstance().addOrUpdateMember(friendAsStored);
        return new int[]{owner, friend};
    }

    /** Replies come on OkHttp's thread and are posted to the main looper: idle it until cond holds. */
    static void until(BooleanSupplier cond) {
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Fake time moves too, so layout passes and short delays run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(cond.getAsBoolean());
    }

    /** Makes one EtieNet call and returns the reply's decoded data (null when it has none). */
    static JSONObject call(Consumer<IResponseListener> request) {
        final String[] body = new String[1];
        request.accept(new IResponseListener() {
            @Override
            public void onResponse(String s) {
                body[0] = s;
            }

            @Override
            public void onFail(HttpException e) {
                body[0] = "{}";
            }
        });
        until(() -> body[0] != null);
        String data = JSONObject.parseObject(body[0]).getString("data");
        return data == null ? null : JSONObject.parseObject(URLDecoder.decode(data));
    }

    /** A finger down at (x1, y1), moved to and lifted at (x2, y2). */
    static void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * Robolectric leaves an activity's window not app-visible, so its views see window visibility
     * GONE; a device's window manager makes it visible, which the marker bubbles wait for.
     */
    static <T extends Activity> T shown(T activity) {
        View decor = activity.getWindow().getDecorView();
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(decor);
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return activity;
    }

    /** A tap; the looper then runs what it posts (ButterKnife's debounced clicks re-enable themselves there). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.speed_message)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
