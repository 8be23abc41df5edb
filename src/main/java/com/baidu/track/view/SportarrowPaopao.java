/*
 * Shows a time label in a bubble and keeps it current from EventBus: the timestamp of a
 * SportarrowNotification event is formatted into the label by setTime. The view listens while its
 * window is visible and ignores events once its Activity is finishing. Only the two-argument
 * constructor inflates, binds and registers.
 */
package com.baidu.track.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.track.model.MessageEvent;
import com.baidu.track.utils.CommonUtil;
import com.velrotia.yiguanai.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportarrowPaopao extends RelativeLayout {
    @BindView(R.id.timeView) TextView timeView;

    public SportarrowPaopao(Context context){
        super(context);
    }
    public SportarrowPaopao(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public SportarrowPaopao(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.paopao_sportarrow, this);
        ButterKnife.bind(this);
        // timeView is bound before registering, so an event delivered right away can already set
        // its text.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }else{
            EventBus.getDefault().unregister(this);
        }
    }

    public void setTime(long time){
        timeView.setText(CommonUtil.getHM(time));
    }

    /**
     * Delivered on the main thread, so setTime can update the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(((Activity) getContext()).isFinishing())
            return;

        // No id is checked, so every listening instance shows the same timestamp from a matching
        // event.
        if(event.getFLAG().equals("SportarrowNotification")){
            Bundle bundle = event.getBundle();
            long timestamp = bundle.getLong("timestamp");
            setTime(timestamp);
        }
    }
}
