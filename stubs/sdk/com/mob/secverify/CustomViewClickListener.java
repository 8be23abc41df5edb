/*
 * Stand-in for MobTech's SecVerify custom-view click listener (not served by any registry).
 */
package com.mob.secverify;

import android.view.View;

public interface CustomViewClickListener {
    void onClick(View view);
}
