/*
 * Clips an ImageView's drawing to a triangle with its apex at the top center and its base along
 * the bottom edge.
 */
package com.baidu.track.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TriangleView extends ImageView {

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        path.moveTo(viewWidth / 2, 0);
        path.lineTo(0, viewHeight);
        path.lineTo(viewWidth, viewHeight);

        // Clipping before super.onDraw limits the image to the triangle, but the background is
        // drawn before onDraw and is not clipped. For a 20 by 10 view the corners are (10,0),
        // (0,10) and (20,10).
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
