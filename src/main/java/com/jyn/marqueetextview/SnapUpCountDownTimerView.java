/*
 * Shows a countdown as one TextView per digit, with the days in a single TextView, inflated from
 * one of two layouts. setTime converts an end time in epoch milliseconds into those digits. start
 * then schedules a Timer that posts to a Handler once a second, and countDown decrements the
 * displayed digits in place, borrowing from the next larger unit like a mechanical counter. The
 * TextViews' text is the only state countDown reads, so it must hold plain integers before the
 * first tick. When every unit has rolled past zero, the timer stops, the digits reset, the view is
 * hidden and the listener's end() is called.
 */
package com.jyn.marqueetextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class SnapUpCountDownTimerView extends LinearLayout {
    private TextView tv_day_decade;
    private TextView tv_hour_decade;
    private TextView tv_hour_unit;
    private TextView tv_min_decade;
    private TextView tv_min_unit;
    private TextView tv_sec_decade;
    private TextView tv_sec_unit;
    private int day_decade;
    private int hour_decade;
    private int hour_unit;
    private int min_decade;
    private int min_unit;
    private int sec_decade;
    private int sec_unit;
    private Timer timer;
    private Context context;

    /**
     * A skin of 1 selects the default layout, and any other value the blue one; attrs supplies
     * viewSize (default 12), which setTextSize applies as scaled pixels to every digit and both
     * colons.
     */
    public SnapUpCountDownTimerView(Context context, AttributeSet attrs, int skin) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        if (skin == 1) {
            view = inflater.inflate(R.layout.view_countdowntimer, this,
                    true);
        } else {
            view = inflater.inflate(R.layout.view_countdowntimer_blue, this,
                    true);
        }
        tv_hour_decade = view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = view.findViewById(R.id.tv_hour_unit);
        tv_min_decade = view.findViewById(R.id.tv_min_decade);
        tv_min_unit = view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = view.findViewById(R.id.tv_sec_unit);
        tv_day_decade = view.findViewById(R.id.tv_day_decade);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapUpCountDownTimerView);
        int viewSize = a.getInteger(R.styleable.SnapUpCountDownTimerView_viewSize, 12);

        tv_day_decade.setTextSize(viewSize);
        tv_hour_decade.setTextSize(viewSize);
        tv_hour_unit.setTextSize(viewSize);
        tv_min_decade.setTextSize(viewSize);
        tv_min_unit.setTextSize(viewSize);
        tv_sec_decade.setTextSize(viewSize);
        tv_sec_unit.setTextSize(viewSize);
        ((TextView) view.findViewById(R.id.colon_minute)).setTextSize(viewSize);
        ((TextView) view.findViewById(R.id.colon_hour)).setTextSize(viewSize);

    }

    /**
     * The null check keeps repeated calls from stacking timers; the first tick fires immediately,
     * then every 1000 ms on the Timer's own thread.
     */
    public void start() {
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }

    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later start() build a new Timer, since a cancelled
            // java.util.Timer cannot schedule again.
            timer = null;
        }

    }

    /**
     * Milliseconds from now until the end time passed to the last setTime call.
     */
    long duration;

    /**
     * @param time 结束时间
     */
    public void setTime(long time) {
        long currentTime = System.currentTimeMillis();
        duration = time - currentTime;
        int day = (int) (duration / 24 / 3600 / 1000);
        // Each field takes the remainder below the next larger unit, e.g. 90,061,000 ms gives day
        // 1, hour 1, minute 1, second 1.
        int hour = (int) (duration % (24 * 3600 * 1000) / 3600 / 1000);
        int minute = (int) (duration % (3600 * 1000) / 60 / 1000);
        int second = (int) (duration % (1000 * 60) / 1000);
        // A past end time makes Java's division and remainder negative, so the whole display is
        // zeroed instead.
        if (duration < 0) {
            day = 0;
            hour = 0;
            minute = 0;
            second = 0;
        }

        if (hour >= 60 || minute >= 60 || second >= 60 || hour < 0 || minute < 0 || second < 0) {
            day = 0;
            hour = 0;
            minute = 0;
            second = 0;

        }
        // Days are not split into digits, so 12 days shows as "12" in one TextView.
        day_decade = day;

        // Splits into tens and ones, e.g. 17 hours gives decade 1 and unit 7; minutes and seconds
        // follow the same pattern.
        hour_decade = hour / 10;
        hour_unit = hour - hour_decade * 10;

        min_decade = minute / 10;
        min_unit = minute - min_decade * 10;

        sec_decade = second / 10;
        sec_unit = second - sec_decade * 10;
        tv_day_decade.setText("" + day_decade);
        tv_hour_decade.setText("" + hour_decade);
        tv_hour_unit.setText("" + hour_unit);
        tv_min_decade.setText("" + min_decade);
        tv_min_unit.setText("" + min_unit);
        tv_sec_decade.setText("" + sec_decade);
        tv_sec_unit.setText("" + sec_unit);
    }

    /**
     * Timer ticks arrive on a background thread; this Handler, bound to the looper of the thread
     * constructing the view, moves each tick back there so countDown can update the TextViews.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }

    };

    private void countDown() {

        // The && chain short-circuits, so each larger digit is decremented only when the smaller
        // one wrapped and returned true; the countdown ends only when the day count also drops
        // below zero.
        if (isCarry4Unit(tv_sec_unit)
                && isCarry4Decade(tv_sec_decade)
                && isCarry4Unit(tv_min_unit)
                && isCarry4Decade(tv_min_decade)
                && isCarry4Unit(tv_hour_unit)
                && isCarry4Hour(tv_hour_decade, tv_hour_unit)
                && isDay(tv_day_decade)) {
            stop();
            // An end time of epoch 0 gives a negative duration, which resets every digit to 0 and
            // overwrites the -1 that isDay left in the day text.
            setTime(0);
            setVisibility(View.GONE);
            if(lisener!=null){
                lisener.end();
            }


        }
    }

    /**
     * Optional; when null, the end of the countdown raises no callback.
     */
    private TimeLisener lisener;
    public void setOnTimeLisener(TimeLisener lisener) {
        this.lisener = lisener;
    }

    /**
     * Returns true once the day count would go below zero, which ends the countdown.
     */
    private boolean isDay(TextView view) {
        // Integer.valueOf needs the text to be a plain integer, as setTime writes it.
        int i = Integer.valueOf(view.getText().toString()) - 1;
        if (i < 0) {
            view.setText(i + "");
            return true;
        } else {
            view.setText(i + "");
            return false;
        }

    }

    /**
     * Decrements a minutes or seconds tens digit; below 0 it wraps to 5 and reports a borrow, so 0
     * becomes 5 with true.
     */
    private boolean isCarry4Decade(TextView view) {
        int i = Integer.valueOf(view.getText().toString()) - 1;
        if (i < 0) {
            view.setText(5 + "");
            return true;
        } else {
            view.setText(i + "");
            return false;
        }

    }

    /**
     * Hours wrap from 00 to 23.
     */
    private boolean isCarry4Hour(TextView decade, TextView unit) {
        // On a borrow, isCarry4Decade first writes 5 into the tens digit; both digits are then
        // overwritten to read 23, replacing the 9 the ones digit got from isCarry4Unit.
        if (isCarry4Decade(decade)) {
            decade.setText(2 + "");
            unit.setText(3 + "");
            return true;
        }
        return false;
    }

    /**
     * Decrements a ones digit; below 0 it wraps to 9 and returns true so the caller borrows from
     * the next digit.
     */
    private boolean isCarry4Unit(TextView view) {
        int i = Integer.valueOf(view.getText().toString()) - 1;
        if (i < 0) {
            view.setText(9 + "");
            return true;
        } else {
            view.setText(i + "");
            return false;
        }

    }
}
