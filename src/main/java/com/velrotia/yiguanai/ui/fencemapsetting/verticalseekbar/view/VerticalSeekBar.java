/*
 * Turns vertical drags into a progress value and draws it as a grey track with a blue filled part
 * and a knob. Touches go from onTouchEvent to slideTo, which maps the finger's y inside the padded
 * track to a value and calls onProgress only when that value changes. onDraw maps progress back to
 * y with the inverse formula.
 */
package com.velrotia.yiguanai.ui.fencemapsetting.verticalseekbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical slider for the fence radius in metres: bottom is MIN, top is MAX. A drag reports
 * onStart, onProgress for each change and onStop; setProgress reports nothing.
 */
public class VerticalSeekBar extends View {
    private static final int MIN = 100;
    private static final int MAX = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = MIN;
    private SlideChangeListener listener;

    public interface SlideChangeListener {
        void onStart(VerticalSeekBar v, int progress);

        void onProgress(VerticalSeekBar v, int progress);

        void onStop(VerticalSeekBar v, int progress);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 50 becomes 100 and 5000 becomes 1000.
        this.progress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    // onStart gets the value from before the touch point is applied.
                    listener.onStart(this, progress);
                }
                slideTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                slideTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideTo(event.getY());
                if (listener != null) {
                    listener.onStop(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void slideTo(float y) {
        int track = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when the paddings fill the whole height, there is no track and the
        // touch changes nothing.
        if (track <= 0) {
            return;
        }
        // Distance of the finger above the track's bottom, clamped so a finger above or below the
        // track gives MAX or MIN.
        float fromBottom = Math.max(0, Math.min(track, getHeight() - getPaddingBottom() - y));
        // Example: with a 900 px track and the finger 450 px above the bottom, the value is 100 +
        // round(900 * 450 / 900) = 550.
        int value = MIN + Math.round((MAX - MIN) * fromBottom / track);
        // A move that rounds to the same value causes no redraw and no onProgress call.
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgress(this, progress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Inverse of slideTo: progress 550 on a 900 px track puts the knob 450 px above the
        // bottom.
        float y = bottom - (bottom - top) * (progress - MIN) / (MAX - MIN);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(x, top, x, bottom, paint);
        paint.setColor(0xFF4494F7);
        canvas.drawLine(x, y, x, bottom, paint);
        // The knob radius is 24 px, but never more than half the view's width.
        canvas.drawCircle(x, y, Math.min(getWidth() / 2f, 24), paint);
    }
}
