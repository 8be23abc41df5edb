/*
 * Runs the real start-up screens in Robolectric against the replacement API and IM servers,
 * optionally after storing a logged-in user with a short walk on the server. It follows each
 * activity the current one starts until none is left. It then lets queued work run for about a
 * second, prints the visible texts of the final screen depth-first and draws its decor view into a
 * PNG.
 */
package com.velrotia.yiguanai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start, run by the README's start command (not part of the test suite): the host's part only.
 * Launches MainActivity in Robolectric, follows the screens it opens, prints the texts shown and
 * writes target/start.png. With -Dlogin=PHONE the user of that phone is registered and logged in
 * first (with a walk of today on the server), so the start shows the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Both servers start before anything else so the app's first requests can reach them.
        replacement.ApiServer.start();
        replacement.ImServer.start();
        String phone = System.getProperty("login");
        if (phone != null) {
            int userid = replacement.ApiServer.addUser(phone, "我");
            long now = System.currentTimeMillis() / 1000;
            // Six positions five minutes apart, ending five minutes before now, with timestamps in
            // seconds: i=0 is 39.915, 116.404 at now-1800 and i=5 is 39.925, 116.419 at now-300.
            for (int i = 0; i < 6; i++) {
                replacement.ApiServer.putPosition(userid, 39.915 + i * 0.002, 116.404 + i * 0.003, now - (6 - i) * 300);
            }
            com.velrotia.yiguanai.db.Member me = new com.velrotia.yiguanai.db.Member(userid);
            me.setNikename("我");
            me.setPhonenumber(phone);
            // The member is stored locally and the login flag is set so the app starts as this
            // user; the first member stored becomes the owner (see StorageTest).
            com.velrotia.yiguanai.db.UNMember.getInstance().addOrUpdateMember(me);
            com.velrotia.yiguanai.sp.SPSaveUtils.getInstance().login();
        }
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        // Each started intent is built into its activity together with that intent, so its extras
        // reach the next screen; the loop ends at the first screen that starts nothing.
        while ((next = shadowOf(shown).getNextStartedActivity()) != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // Twenty rounds of a 50 ms sleep plus idling the main looper give server replies about a
        // second to be posted and handled before the screen is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);
        // createBitmap needs a laid-out decor view with non-zero size, and the target directory
        // must exist for the file to open.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE, whether GONE or INVISIBLE, is skipped with its whole
        // subtree, so only texts a user could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so the output lists only labels that show something.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
