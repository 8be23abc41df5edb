/*
 * A single-line text view whose overlong text scrolls sideways without end, set up the same way by
 * both constructors.
 */
package com.velrotia.yiguanai.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A one-line text that scrolls when too long, without needing the focus. */
public class MarqueeText extends AppCompatTextView {

    public MarqueeText(Context context) {
        super(context);
        init();
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The text view runs its marquee only while it counts as focused, so answering true here keeps
     * the text scrolling even though the view never takes focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
