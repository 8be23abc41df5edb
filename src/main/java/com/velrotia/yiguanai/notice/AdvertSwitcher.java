/*
 * Rotating one-line notice view: setNotices replaces the list and shows the first entry without
 * animation, then the next runnable advances the index, shows the entry through TextSwitcher's
 * animated setText and reposts itself every INTERVAL ms. Attaching restarts the cycle and
 * detaching stops it.
 */
package com.velrotia.yiguanai.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice bar: shows the notices in turn, each for a few seconds, while it is attached.
 */
public class AdvertSwitcher extends TextSwitcher {

    private static final long INTERVAL = 3000;

    private final List<String> notices = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one notice nothing changes, and the runnable stops reposting until
            // setNotices or attaching starts it again.
            if (notices.size() > 1) {
                // Wraps around, e.g. with three notices index 2 goes back to 0.
                index = (index + 1) % notices.size();
                setText(notices.get(index));
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AdvertSwitcher(Context context) {
        this(context, null);
    }

    public AdvertSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                return textView;
            }
        });
    }

    /** Shows the first notice and turns to the next one every few seconds. */
    public void setNotices(List<String> list) {
        // Removing first keeps a single chain running; otherwise each call would add another and
        // the notices would turn faster.
        removeCallbacks(next);
        notices.clear();
        // The list is copied, so later changes to the caller's list do not show; a null list
        // throws here.
        notices.addAll(list);
        index = 0;
        setCurrentText(notices.isEmpty() ? "" : notices.get(0));
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
