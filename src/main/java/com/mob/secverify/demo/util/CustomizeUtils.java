/*
 * Factories for the one-tap login page. The customizeUi variants differ only in navigation-bar and
 * login-button text, the Land variants keep the builder defaults, and the buildCustomView variants
 * lay out tappable TextViews carrying resource ids that click handling can match. buttons and
 * button are the shared builders behind them.
 */
package com.mob.secverify.demo.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.secverify.LandUiSettings;
import com.mob.secverify.UiSettings;
import com.velrotia.yiguanai.R;

/**
 * The authorization page's settings and the views added to it.
 */
public class CustomizeUtils {

    public static UiSettings customizeUi() {
        return new UiSettings.Builder().setNavText("一键登录").build();
    }

    public static UiSettings customizeUi1() {
        return new UiSettings.Builder().setNavText("一键登录").build();
    }

    public static UiSettings customizeUi2() {
        return new UiSettings.Builder().setNavText("一键登录").setLoginBtnText("登录").build();
    }

    public static UiSettings customizeUi3() {
        return new UiSettings.Builder().setLoginBtnText("同意并登录").build();
    }

    public static UiSettings customizeUi4() {
        return new UiSettings.Builder().setLoginBtnText("一键登录").build();
    }

    public static LandUiSettings customizeUi5(Context context) {
        return new LandUiSettings.Builder().build();
    }

    public static LandUiSettings customizeLandUi4() {
        return new LandUiSettings.Builder().build();
    }

    /**
     * The server's notice text, then the "other way" link (R.id.customized_view_id) that switches
     * to SMS login.
     */
    public static View buildCustomView(Context context, String indexdisplaycontent) {
        LinearLayout layout = new LinearLayout(context);
        // Vertical and centered, so the notice sits above the link.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tips = new TextView(context);
        tips.setText(indexdisplaycontent);
        tips.setTextColor(Color.DKGRAY);
        layout.addView(tips);
        layout.addView(button(context, R.id.customized_view_id, "其他方式登录"));
        return layout;
    }

    public static View buildCustomView2(Context context) {
        return buttons(context, new int[]{R.id.customized_view_id, R.id.customized_btn_id_1},
                new String[]{"其他方式登录", "取消登录"});
    }

    public static View buildCustomView3(Context context) {
        return buttons(context, new int[]{R.id.customized_btn_id_0, R.id.customized_btn_id_1, R.id.customized_btn_id_3},
                new String[]{"关闭", "换一种样式", "返回"});
    }

    public static View buildCustomView4(Context context) {
        return buttons(context, new int[]{R.id.customized_view_id}, new String[]{"其他方式登录"});
    }

    /**
     * ids and texts pair by index; texts must be at least as long as ids, or texts[i] throws.
     */
    private static View buttons(Context context, int[] ids, String[] texts) {
        // No orientation is set, so LinearLayout's default horizontal puts the buttons in one row.
        LinearLayout layout = new LinearLayout(context);
        for (int i = 0; i < ids.length; i++) {
            layout.addView(button(context, ids[i], texts[i]));
        }
        return layout;
    }

    private static TextView button(Context context, int id, String text) {
        TextView view = new TextView(context);
        // The id comes from R, so a click listener can match the tapped view by R.id.
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.rgb(0x2F, 0x7B, 0xE5));
        // Padding is in pixels, so 24 on each side widens the touch area by an amount that looks
        // smaller on denser screens.
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
