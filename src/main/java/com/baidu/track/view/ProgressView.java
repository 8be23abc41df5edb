/*
 * Draws a spinning ring with a rotating color gradient. Each onDraw paints a 340-degree arc,
 * advances the angle and calls invalidate, so the view redraws itself continuously while shown.
 * The angle grows by 10 degrees every second frame. onMeasure fixes the size at 62 dp square.
 */
package com.baidu.track.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgressView extends View{
    /**
     * Degrees added to both the arc start and the gradient rotation, so the colors turn together
     * with the arc.
     */
    int rotation = 0;
    /**
     * Frame counter; only its parity is used, which halves the rotation speed.
     */
    int i = 0;
    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(6);
        paint.setAntiAlias(true);  //抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);    // 当画笔样式为STROKE或FILL_OR_STROKE时，设置笔刷的图形样式，如圆形样式

        SweepGradient sweepGradient = new SweepGradient(getMeasuredWidth()/2, getMeasuredHeight()/2, new int[]{Color.RED, Color.GREEN, Color.BLUE}, null);
        Matrix matrix = new Matrix();
        // Keeps the gradient 20 degrees ahead of the arc start (290 versus 270) at every rotation.
        matrix.setRotate(290+rotation, getMeasuredWidth()/2, getMeasuredHeight()/2);
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient);



        // Inset 4 px on the left and right, 3 px at the top and 9 px at the bottom, so the ring is
        // slightly shorter than it is wide.
        RectF arcRectF = new RectF(4, 3, getMeasuredWidth()-4, getMeasuredHeight()-9);
        canvas.drawArc(arcRectF, 270+rotation, 340, false, paint);
        i++;
        if (i%2 == 0)
            rotation+=10;
        // Requesting another draw from inside onDraw keeps the animation running without a timer.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints; for example, at density 2.0 this gives 124 by 124 px.
        setMeasuredDimension((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62.0F,getResources().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62.0F,getResources().getDisplayMetrics()));
    }
}
