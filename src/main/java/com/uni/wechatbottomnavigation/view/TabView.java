/*
 * Adds no behaviour of its own: both constructors pass straight to AppCompatTextView, so the
 * layout's attributes and the selected state do all the work.
 */
package com.uni.wechatbottomnavigation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One item of the bottom tab bar: its icon above its title, both set in the layout. The selected
 * tab shows in its selected colours (setSelected).
 */
public class TabView extends AppCompatTextView {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
