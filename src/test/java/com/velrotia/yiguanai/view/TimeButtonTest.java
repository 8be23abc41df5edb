/*
 * Checks the countdown button. A click still reaches the app's listener, disables the button and
 * starts a 60-second count, shown as "N秒后重发". Once the count is over, the button is enabled again
 * with its first text.
 */
package com.velrotia.yiguanai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.velrotia.yiguanai.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeButtonTest {

    @Test
    public void clickCountsDownThenReEnables() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TimeButton button = new TimeButton(activity);
        button.setText("获取验证码");
        activity.setContentView(button);
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // A negative time means no count is running.
        assertTrue(button.getTime() < 0);

        button.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(button.isEnabled());
        assertEquals(60, button.getTime());

        // Robolectric's paused main looper moves only when told; 20 s of the 60 pass, leaving 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(40, button.getTime());
        assertEquals("40秒后重发", button.getText().toString());

        // 20 + 41 = 61 s in all, past the 60-second count, so the button has reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(button.getTime() < 0);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
