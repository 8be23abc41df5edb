/*
 * Gives ViewPager pages a depth effect: the page left of centre behaves normally, while the page
 * to its right stays pinned behind it, fading out and shrinking toward 75% as it moves away.
 */
package com.gartelix.customviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements  ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override

    public void transformPage( View view, float position) {

        int pageWidth = view.getWidth();

        if (position < -1) {

            view.setAlpha(0);

        } else if (position <= 0) {

            view.setAlpha(1);

            view.setTranslationX(0);

            view.setScaleX(1);

            view.setScaleY(1);

        } else if (position <= 1) {

            view.setAlpha(1 - position);

            // Cancels the pager's own horizontal offset, so the page stays in place under the
            // current one instead of sliding.
            view.setTranslationX(pageWidth * -position);

            // 缩放动画

            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));

            // Scale runs linearly from 1 at position 0 to MIN_SCALE at 1, e.g. position 0.5 gives
            // 0.75 + 0.25 * 0.5 = 0.875.
            view.setScaleX(scaleFactor);

            view.setScaleY(scaleFactor);

        } else {

            view.setAlpha(0);

        }

    }

}
