/*
 * Shows a clear icon as the end compound drawable only while the field has focus and text, and
 * treats a lift inside that icon's strip as a tap that empties the field. Focus changes and text
 * changes both call updateClearButton, which keeps the other three compound drawables as they are.
 */
package com.velrotia.yiguanai.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.velrotia.yiguanai.R;

/**
 * An edit text that shows a clear button at its end while it has the focus and some text; a tap
 * on the button empties it.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * The icon, loaded once in init; it stays null while the superclass constructor runs.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clear_edit_icon);
        // Bounds must be set because setCompoundDrawables draws with the bounds the drawable
        // already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Sets the starting state for any text given in the layout.
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            return; // called by the superclass constructor before init
        }
        boolean shown = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], shown ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's left edge to the view's right edge: with width 600,
        // right padding 20 and a 48 px icon, any x of 532 or more counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            // Emptying the text goes through onTextChanged, which hides the icon again.
            setText("");
            // Returning true consumes the lift, so the field takes no other action for it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
