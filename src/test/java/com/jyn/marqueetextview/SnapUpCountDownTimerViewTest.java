/*
 * Drives the countdown view without waiting on a real clock. setTime takes an end time in
 * milliseconds, each tick runs the view's handler directly, and the seven digit views are read
 * back as one string.
 */
package com.jyn.marqueetextview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SnapUpCountDownTimerViewTest {

    private static SnapUpCountDownTimerView view(int skin) {
        return new SnapUpCountDownTimerView(RuntimeEnvironment.getApplication(), null, skin);
    }

    /**
     * The digits are read in order: day, hour tens and units, minute tens and units, second tens
     * and units. So "1010100" means 1 day 01:01:00.
     */
    private static String shown(View v) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.tv_day_decade, R.id.tv_hour_decade, R.id.tv_hour_unit, R.id.tv_min_decade,
                R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit}) {
            s.append(((TextView) v.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** One tick of the view's own timer handler. */
    private static void tick(SnapUpCountDownTimerView v) throws Exception {
        // The handler is private, so reflection fetches it. Calling handleMessage directly runs
        // one tick at once, outside the looper.
        Field f = SnapUpCountDownTimerView.class.getDeclaredField("handler");
        f.setAccessible(true);
        ((Handler) f.get(v)).handleMessage(Message.obtain());
    }

    @Test
    public void ticksAcrossMinuteHourAndDayBoundaries() throws Exception {
        SnapUpCountDownTimerView v = view(1);
        // The end is 90060 s plus 500 ms away, so the whole seconds stay at 90060 even if a few
        // milliseconds pass before setTime reads the clock.
        v.setTime(System.currentTimeMillis() + (24 * 3600 + 3600 + 60) * 1000L + 500);
        assertEquals("1010100", shown(v));
        tick(v);
        // One tick takes off one second: 1 day 01:01:00 becomes 1 day 01:00:59.
        assertEquals("1010059", shown(v));
        v.setTime(System.currentTimeMillis() + (24 * 3600) * 1000L + 500);
        tick(v);
        // Exactly one day, less one tick, borrows across every unit to give 0 days 23:59:59.
        assertEquals("0235959", shown(v));
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void endsAtZeroAndCallsEnd() throws Exception {
        SnapUpCountDownTimerView v = view(2);
        final boolean[] ended = {false};
        v.setOnTimeLisener(() -> ended[0] = true);
        // An end time already in the past shows all zeros.
        v.setTime(System.currentTimeMillis() - 5000);
        assertEquals("0000000", shown(v));
        // With 1.5 s left, the view shows 1 second.
        v.setTime(System.currentTimeMillis() + 1500);
        assertEquals("0000001", shown(v));
        tick(v);
        assertEquals("0000000", shown(v));
        // The tick at zero calls the end listener and hides the view, leaving the zeros shown.
        tick(v);
        assertTrue(ended[0]);
        assertEquals(View.GONE, v.getVisibility());
        assertEquals("0000000", shown(v));
    }
}
