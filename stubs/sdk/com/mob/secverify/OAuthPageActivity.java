/*
 * Stand-in for MobTech's SecVerify authorization page (not served by any registry): shows the SIM's
 * masked number, the login button and the views the app registered in CustomUIRegister. A click on
 * the login button issues the token; the back key closes the page (code 6119150).
 */
package com.mob.secverify;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.secverify.ui.component.CommonProgressDialog;

public class OAuthPageActivity extends Activity {
    static OAuthPageActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        show();
        SecVerify.pageShown();
    }

    /** Lays the page out again from the current settings and registered views. */
    void show() {
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        String[] texts = SecVerify.pageTexts(land);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText(texts[0]);
        titleBar.addView(title);
        if (CustomUIRegister.titleBar != null) {
            for (View v : CustomUIRegister.titleBar) {
                add(titleBar, v, CustomUIRegister.titleBarListener);
            }
        }
        page.addView(titleBar);
        TextView number = new TextView(this);
        number.setText(SecVerify.maskedNumber());
        page.addView(number);
        Button login = new Button(this);
        login.setText(texts[1]);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonProgressDialog.showProgressDialog(OAuthPageActivity.this, CustomUIRegister.loadingView);
                SecVerify.loginClicked();
            }
        });
        page.addView(login);
        for (int i = 0; i < CustomUIRegister.BODY.size(); i++) {
            add(page, CustomUIRegister.BODY.get(i), CustomUIRegister.BODY_LISTENERS.get(i));
        }
        setContentView(page);
    }

    private static void add(ViewGroup parent, View view, CustomViewClickListener listener) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
        if (listener != null) {
            listen(view, listener);
        }
    }

    private static void listen(View view, final CustomViewClickListener listener) {
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listen(((ViewGroup) view).getChildAt(i), listener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SecVerify.pageCancelled();
    }

    @Override
    public void finish() {
        super.finish();
        CommonProgressDialog.dismissProgressDialog();
        if (current == this) {
            current = null;
            CustomUIRegister.BODY.clear();
            CustomUIRegister.BODY_LISTENERS.clear();
            SecVerify.pageClosed();
        }
    }
}
