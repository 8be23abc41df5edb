/*
 * Clips the image to a rounded rectangle that is rebuilt from the current size on every draw, then
 * lets the image view draw inside that clip.
 */
package com.velrotia.yiguanai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image clipped to corners as round as the shorter side allows (a circle when square). */
public class RoundCornerImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 200 by 100 view gets radius 50 and its short
        // ends become full half circles.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        // The path is reused between draws, so the previous outline has to be cleared before the
        // new one is added.
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Save and restore confine the clip to the image's own drawing and hand the canvas back to
        // the caller as it was.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
