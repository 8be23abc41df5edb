/*
 * Keeps a list of labels and one selected index. onDraw places every label by its distance in rows
 * from the selection, shifted by the finger's live drag. On release a drag snaps to whole rows and
 * goes through setSeletion, the same path callers use, which always calls the listener. setItems
 * only clamps the index and calls no listener.
 */
package com.uni.wechatbottomnavigation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected item in the middle row, its neighbours faded above
 * and below. A drag moves the selection by whole rows; the listener hears each new selection.
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * The middle row and one row on each side.
     */
    private static final int VISIBLE_ROWS = 3;

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays within 0 and size - 1 while there are items, and 0 when the list is empty.
     */
    private int selectedIndex;
    /**
     * downY is where the finger went down; dragY is how far it has moved since, and is drawn as an
     * offset until release.
     */
    private float downY;
    private float dragY;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Clamps an old index to the new list: index 29 with ten new items becomes 9, and an empty
        // list gives 0.
        selectedIndex = Math.min(selectedIndex, Math.max(0, items.size() - 1));
        invalidate();
    }

    /** Selects the item at index (clamped to the list) and tells the listener. */
    public void setSeletion(int index) {
        // With no items nothing is selected and the listener is not called.
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        invalidate();
        // The listener hears every call, even one that keeps the same index, so selecting the same
        // day again reloads it.
        if (listener != null) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // Before layout the height is 0, so twice the text size is used, the same row height
        // onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three rows of twice the text size, 270 px for a 45 px text; resolveSize keeps
        // within the parent's limits.
        int height = (int) (paint.getTextSize() * 2 * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        // Half of descent plus ascent is negative; subtracting it puts the text's middle on y
        // instead of its baseline.
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            // Item i sits (i - selectedIndex) rows from the middle, moved with the finger by
            // dragY.
            float y = getHeight() / 2f + (i - selectedIndex) * row + dragY;
            // Items more than a row outside the view are not drawn.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            paint.setColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
            paint.setFakeBoldText(i == selectedIndex);
            canvas.drawText(items.get(i), getWidth() / 2f, y - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Keeps a scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down selects earlier items: with 60 px rows a 100 px drag down rounds
                // to 2 rows and moves the index back by two, which setSeletion then clamps.
                int rows = Math.round((event.getY() - downY) / rowHeight());
                dragY = 0;
                if (rows != 0) {
                    setSeletion(selectedIndex - rows);
                } else {
                    // A drag of under half a row selects nothing and only redraws, so the labels
                    // snap back.
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
