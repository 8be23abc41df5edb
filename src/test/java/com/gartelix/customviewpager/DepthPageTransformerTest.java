/*
 * Runs the depth transformer on a bare view at position 0.5 and checks the alpha and scale it
 * sets.
 */
package com.gartelix.customviewpager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepthPageTransformerTest {

    @Test
    public void pageHalfwayInIsHalfFadedAndScaled() {
        // A plain view is enough, because the test reads only properties the transformer sets on
        // it.
        View page = new View(RuntimeEnvironment.getApplication());
        new DepthPageTransformer().transformPage(page, 0.5f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        assertEquals(0.875f, page.getScaleX(), 0.001f);
        assertEquals(0.875f, page.getScaleY(), 0.001f);
    }
}
