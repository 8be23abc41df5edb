/*
 * Base activity that turns lifecycle, click, back-key and handler events into four abstract hooks:
 * onCreate fills activity, context and handler, registers with AppManager and then calls
 * onInitView, and onDestroy unregisters.
 */
package com.velrotia.yiguanai.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotia.yiguanai.utils.AppManager;

/**
 * The base of the app's screens: onCreate hands over to onInitView, clicks on views that use this
 * activity as their listener go to onWidgetClick, the back key goes to onPressBack and the
 * handler's messages go to onHandleMessage. The activity is on AppManager's stack while it lives.
 */
public abstract class BaseUIsimple extends AppCompatActivity implements View.OnClickListener {

    protected Activity activity;
    protected Context context;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields and the registration are set before onInitView runs, so a subclass can
        // already use them there.
        activity = this;
        context = this;
        // Bound to the main looper, so onHandleMessage always runs on the UI thread even for
        // messages sent from a background thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandleMessage(msg);
            }
        };
        AppManager.getInstance().addActivity(this);
        onInitView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onWidgetClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onPressBack();
            // Returning true consumes Back, so the default finish never happens; onPressBack must
            // close the screen itself when it should close.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onHandleMessage(Message msg);

    public abstract void onWidgetClick(View view);

    public abstract void onPressBack();
}
