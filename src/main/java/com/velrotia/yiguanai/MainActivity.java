/*
 * Launch screen that only routes: it reads the login state and install flag from SPSaveUtils,
 * starts MissingUI, MainStoryBoard or LoginActivity, and then finishes so Back never returns to
 * it.
 */
package com.velrotia.yiguanai;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mob.secverify.demo.LoginActivity;
import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.missing.MissingUI;

/**
 * The launcher: routes by the stored flags.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A login sets the install-new flag to 2 and MissingUI's home button clears it to 0, so
        // while it is set and nobody is logged in the start opens MissingUI.
        boolean login = SPSaveUtils.getInstance().islogin();
        // Login is tested first, so a logged-in user skips MissingUI whatever the flag holds; the
        // return keeps the layout and the second start from running.
        if (!login && SPSaveUtils.getInstance().Installnew() == 2) {
            startActivity(new Intent(this, MissingUI.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        startActivity(new Intent(this, login ? MainStoryBoard.class : LoginActivity.class));
        finish();
    }
}
