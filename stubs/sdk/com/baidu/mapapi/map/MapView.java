/*
 * Stand-in for the Baidu map SDK's MapView (the map SDK cannot be had here): a plain view holding
 * a BaiduMap. It draws the overlays as plain shapes, attaches the info windows' views as its
 * children above their points, turns a tap into a marker, line or map click and a drag into a
 * pan, and reports the map loaded after its first layout.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private boolean zoomControls = true;
    private String customStylePath;
    private boolean customStyle;
    private Point down;
    private Point last;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEDEAE2);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEDEAE2);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        // The flag is stored but nothing reads it, so no zoom buttons are ever drawn or hidden,
        // unlike the Baidu SDK's MapView, which shows or hides its zoom controls.
        zoomControls = show;
    }

    public void setMapCustomStylePath(String path) {
        // The path and the enable flag below are kept but never read, so the map never takes a
        // custom style, which the Baidu SDK would load from this file.
        customStylePath = path;
    }

    public void setMapCustomStyleEnable(boolean enable) {
        customStyle = enable;
    }

    /**
     * Does nothing here, whereas the Baidu SDK's MapView resumes map rendering when this is called
     * from the activity's onResume.
     */
    public void onResume() {
    }

    /**
     * Does nothing here, whereas the Baidu SDK's MapView pauses map rendering when this is called
     * from the activity's onPause.
     */
    public void onPause() {
    }

    /** The map is gone: its overlays and info windows go with it. */
    public void onDestroy() {
        map.clear();
    }

    void showInfoView(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoView(View v) {
        removeView(v);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = map.getProjection();
        for (InfoWindow w : map.windows()) {
            // The window's bottom centre sits yOffset pixels below its point.
            Point p = projection.toScreenLocation(w.position);
            int wd = w.view.getMeasuredWidth();
            int ht = w.view.getMeasuredHeight();
            int l = p.x - wd / 2;
            int t = p.y + w.yOffset - ht;
            w.view.layout(l, t, l + wd, t + ht);
        }
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(map::loaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(map.target.latitude))
                / (Projection.TILE * Math.pow(2, map.zoom));
        for (Overlay o : map.overlays()) {
            if (o instanceof Circle) {
                Circle c = (Circle) o;
                Point p = projection.toScreenLocation(c.getCenter());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.fillColor);
                canvas.drawCircle(p.x, p.y, (float) (c.getRadius() / metresPerPixel), paint);
            } else if (o instanceof Polyline) {
                List<LatLng> pts = ((Polyline) o).getPoints();
                paint.setColor(0xFF2E9E4F);
                paint.setStrokeWidth(((Polyline) o).width);
                for (int i = 0; i + 1 < pts.size(); i++) {
                    Point a = projection.toScreenLocation(pts.get(i));
                    Point b = projection.toScreenLocation(pts.get(i + 1));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (o instanceof Marker) {
                Point p = projection.toScreenLocation(((Marker) o).getPosition());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0x35, 0x7A, 0xE8));
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point p = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down = p;
                last = p;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (down == null) {
                    return false;
                }
                if (!dragging && Math.hypot(p.x - down.x, p.y - down.y) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.panStart();
                }
                if (dragging) {
                    map.panBy(last, p);
                    last = p;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (down == null) {
                    return false;
                }
                if (dragging) {
                    map.panBy(last, p);
                    map.panEnd();
                } else {
                    map.tap(p);
                }
                down = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.panEnd();
                }
                down = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
