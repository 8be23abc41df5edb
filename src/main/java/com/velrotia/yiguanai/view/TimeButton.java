/*
 * Runs the click listener and then, when no countdown is running, starts a one-minute
 * CountDownTimer that shows the seconds left through a string resource and in getTime. The timer
 * field doubles as the running flag: startCountdown sets it, and stopCountdown clears it and
 * brings back the saved label. Detaching the view also stops a running countdown.
 */
package com.velrotia.yiguanai.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.velrotia.yiguanai.R;

/**
 * The send-code button: a click reaches its click listener as usual and starts a 60-second
 * countdown, during which the button is disabled and shows the seconds left. At the end it shows
 * its own text again and is enabled.
 */
public class TimeButton extends AppCompatButton {

    private static final long COUNTDOWN_MS = 60000;
    private static final long TICK_MS = 1000;

    private CountDownTimer timer;
    private long time = -1;
    private CharSequence idleText;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The seconds left in the countdown, or -1 when none runs. */
    public long getTime() {
        return time;
    }

    @Override
    public boolean performClick() {
        // The listener runs before the countdown starts, and its result is returned unchanged.
        boolean handled = super.performClick();
        // Only a click with no timer running starts one, so a second timer can never be started.
        if (timer == null) {
            startCountdown();
        }
        return handled;
    }

    private void startCountdown() {
        idleText = getText();
        setEnabled(false);
        // Shows 60 at once instead of waiting for the timer's first tick.
        showSeconds(COUNTDOWN_MS / TICK_MS);
        timer = new CountDownTimer(COUNTDOWN_MS, TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59001 ms left shows 60 and 58999 ms shows 59.
                showSeconds((millisUntilFinished + TICK_MS - 1) / TICK_MS);
            }

            @Override
            public void onFinish() {
                // Clearing the timer here lets the next click start a fresh countdown.
                stopCountdown();
                setEnabled(true);
            }
        }.start();
    }

    private void showSeconds(long seconds) {
        time = seconds;
        setText(getContext().getString(R.string.time_button_countdown, seconds));
    }

    private void stopCountdown() {
        timer.cancel();
        timer = null;
        time = -1;
        setText(idleText);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a running timer so it stops ticking on a view that has been removed.
        if (timer != null) {
            stopCountdown();
        }
        super.onDetachedFromWindow();
    }
}
