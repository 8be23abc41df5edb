/*
 * Checks that BaseUI routes a click on a view it listens to into onWidgetClick, and one back-key
 * press into onPressBack. A minimal subclass records what each hook receives.
 */
package com.velrotia.yiguanai.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseUITest {

    public static class Screen extends BaseUI {
        View button;
        View clicked;
        int backs;

        @Override
        public void onInitView(Bundle savedInstanceState) {
            // The screen registers itself as the button's listener, so the click passes through
            // BaseUI's own click handling before it reaches onWidgetClick.
            button = new View(this);
            button.setOnClickListener(this);
            setContentView(button);
        }

        @Override
        protected void onHandleMessage(Message msg) {
        }

        @Override
        public void onWidgetClick(View view) {
            clicked = view;
        }

        @Override
        public void onPressBack() {
            backs++;
        }
    }

    @Test
    public void clickGoesToOnWidgetClickAndBackKeyToOnPressBack() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.button.performClick();
        assertSame(screen.button, screen.clicked);

        // Down and up are both sent, as a real key press would be; a count of 1 shows that one
        // full press calls onPressBack once.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, screen.backs);
    }
}
