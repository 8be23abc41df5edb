/*
 * Helpers that the fence and nearby screen tests import statically. They build a fresh owner and
 * friend on ApiServer and in the member store, send touch gestures to a view, make an activity
 * window visible so bubble views can appear, and read dialog and view texts. The helpers keep no
 * state of their own; they act on the shared ApiServer, the UNMember singleton and the Robolectric
 * main looper.
 */
package com.velrotia.yiguanai.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import replacement.ApiServer;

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
        // deleteAll runs before the adds so only these two members remain stored. The Member
        // passed in gets the friend's id and is stored as given, so any fields the caller set are
        // kept.
        UNMember.getInstance().deleteAll();
        UNMember.getInstance().addOrUpdateMember(new Member(owner));
        friendAsStored.setUserid(friend);
        UNMember.getInstance().addOrUpdateMember(friendAsStored);
        return new int[]{owner, friend};
    }

    /** A finger down at (x1, y1), moved to and lifted at (x2, y2). */
    static void drag(View v, float x1, float y1, float x2, float y2) {
        // All three events share one down time; event times 0, 50 and 100 ms after it give a
        // press, a single move and a lift.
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
            // getViewRootImpl and dispatchAppVisibility are reached by reflection, and any lookup
            // or invocation failure is rethrown unchecked.
            Object root = View.class.getMethod("getViewRootImpl").invoke(decor);
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Idles the main looper for 20 ms so work posted by the visibility change runs before the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return activity;
    }

    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the newest one is closed; otherwise the text of its
        // speed_message view.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.speed_message)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
