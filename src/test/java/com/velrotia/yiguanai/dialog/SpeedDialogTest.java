/*
 * Checks that SpeedDialog builds one menu row per name, and that tapping a row tells its listener
 * the row's position and the dialog, and closes the dialog. It runs over a started MainActivity,
 * and the listener's results are captured in arrays.
 */
package com.velrotia.yiguanai.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.example.SpeedDialog.listener.OnMenuItemClickListener;
import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeedDialogTest {

    @Test
    public void menuPickTellsPositionAndDismisses() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One-element arrays let the anonymous listener write results the test reads afterwards;
        // picked starts at -1 so a missing callback cannot pass as position 0.
        final Dialog[] pickedFrom = new Dialog[1];
        final int[] picked = {-1};
        SpeedDialog dialog = new SpeedDialog(activity, 4)
                .setMenuNameList(Arrays.asList("拍照", "从相册中选择"))
                .setMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public void onClick(Dialog d, int position) {
                        pickedFrom[0] = d;
                        picked[0] = position;
                    }
                });
        dialog.show();

        // speed_menu holds one child per menu name in list order, so the second child is position
        // 1.
        ViewGroup menu = dialog.findViewById(R.id.speed_menu);
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(1).performClick();

        assertEquals(1, picked[0]);
        assertSame(dialog, pickedFrom[0]);
        // The dialog dismisses itself after calling the listener.
        assertFalse(dialog.isShowing());
    }
}
