/*
 * Draws a member's photo bubble on the map. updatePaopao loads the head image and shows a spinner
 * for 3 seconds. It then shows a colored marker and a time badge, and hides the badge 10 seconds
 * later. While visible, the view listens on EventBus and redraws itself for update events whose
 * userid matches its own. Marker and badge colors come from MapUtil.stateWithtimeStamp: 0 gives
 * blue, 1 gives orange and anything else gray. Only the two-argument constructor inflates, binds
 * and registers.
 */
package com.baidu.track.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.track.model.MessageEvent;
import com.baidu.track.utils.CommonUtil;
import com.baidu.track.utils.MapUtil;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.utils.GlideUtils;
import com.velrotia.yiguanai.view.RoundCornerImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPaopaoView extends RelativeLayout {
    /**
     * The id that incoming events must match; set by setUserid and overwritten on each
     * updatePaopao.
     */
    private int userid;

    @BindView(R.id.lv_ringp)
    ProgressView mLVRingProgress;

    @BindView(R.id.headView)
    ImageView headView;

    @BindView(R.id.colorView)
    ImageView colorView;

    @BindView(R.id.triangleView) ImageView triangleView;
    @BindView(R.id.backgroundView) RelativeLayout backgroundView;

    @BindView(R.id.timeView) RelativeLayout timeView;
    @BindView(R.id.timeBGView) RoundCornerImageView timeBGView;
    @BindView(R.id.numTimeView) TextView numTimeView;
    @BindView(R.id.unitTimeView) TextView unitTimeView;

    public PhotoPaopaoView(Context context){
        super(context);
    }
    public PhotoPaopaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public PhotoPaopaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.paopao_photo, this);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private final Handler handler = new Handler();

    public void setUserid(int uid){
        this.userid = uid;
    }

    public void updatePaopao(int uid, String headUrl, final long timestamp){
        this.userid = uid;
        GlideUtils.load(getContext(),headView,headUrl);

        colorView.setVisibility(GONE);
        mLVRingProgress.setVisibility(VISIBLE);
        // The handler is bound to the main looper (views are made there); an earlier update's
        // steps are dropped. Events are delivered on MAIN.
        handler.removeCallbacksAndMessages(null);
        // Timeline from a call at t = 0: spinner until 3 s, then marker and badge until 13 s, then
        // the badge is hidden. A new call at t = 5 s cancels the pending 13 s hide and restarts
        // from its own start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLVRingProgress.setVisibility(GONE);
                colorView.setVisibility(VISIBLE);
                PhotoPaopaoView.this.timestampView(timestamp);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PhotoPaopaoView.this.timestampView(0);
                    }
                },10*1000);
            }
        }, 3 * 1000);

        // The same timestamp yields the same state both times, and that state picks the marker
        // drawable.
        if (MapUtil.stateWithtimeStamp(timestamp) == 0) {
            colorView.setBackgroundResource(R.drawable.paopao_blue);
        }else if (MapUtil.stateWithtimeStamp(timestamp) == 1){
            colorView.setBackgroundResource(R.drawable.paopao_orange);
        }else{
            colorView.setBackgroundResource(R.drawable.paopao_gray);
        }
        triangleView.setBackgroundResource(R.drawable.paopao_triangle_down);
        backgroundView.setBackgroundResource(R.drawable.paopao_white_bg);
    }

    /**
     * A positive timestamp shows the badge in its state color, with the number and unit split out
     * of CommonUtil.timeToDistance's text. Zero or a negative value hides it, which is how the
     * delayed step clears the badge.
     */
    private void timestampView(long timestamp){
        if (timestamp > 0){
            timeView.setVisibility(VISIBLE);
            if (MapUtil.stateWithtimeStamp(timestamp) == 0) {
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.blue));
                timeBGView.setImageDrawable(colorDrawable);
            }else if (MapUtil.stateWithtimeStamp(timestamp) == 1){
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.orange));
                timeBGView.setImageDrawable(colorDrawable);
            }else{
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.gray));
                timeBGView.setImageDrawable(colorDrawable);
            }
            String timeStr = CommonUtil.timeToDistance(timestamp);
            numTimeView.setText(CommonUtil.getNumbers(timeStr));
            unitTimeView.setText(CommonUtil.splitNotNumber(timeStr));
        }else {
            timeView.setVisibility(GONE);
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
            // A hidden window stops receiving events; becoming visible again re-registers, guarded
            // by isRegistered so no second registration is attempted.
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Ignores events once the host activity is finishing; the cast requires the view's context
        // to be an Activity.
        if(((Activity) getContext()).isFinishing())
            return;

        if(event.getFLAG().equals("UpdateMemeberAnnotationNotification")){
            Bundle bundle = event.getBundle();
            int uid = bundle.getInt("userid");
            String headUrl = bundle.getString("headurl");
            long timestamp = bundle.getLong("timestamp");

            // Events for other members are dropped, so many bubbles can share one event stream and
            // only the matching one updates.
            if (uid != userid){
                return;
            }
            updatePaopao(uid,headUrl,timestamp);
        }
    }
}
