/*
 * Draws a member's avatar with a frame and pointer colored by how recently the member was located,
 * and keeps it current through EventBus. The view is subscribed while its window is visible.
 * MessageEvent updates carrying the matching userid are applied through updateFollowView, which
 * can also be called directly.
 */
package com.baidu.track.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.track.model.MessageEvent;
import com.baidu.track.utils.MapUtil;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowView extends RelativeLayout {

    @BindView(R.id.headView)
    ImageView headView;
    @BindView(R.id.colorView)
    ImageView colorView;
    @BindView(R.id.triangleView)
    TriangleView triangleView;

    private int userid;
    private Context mContext;

    public FollowView(Context context) {
        super(context);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public FollowView(Context context, AttributeSet attrs) {
        // Only this constructor stores mContext, inflates the layout, binds the views and
        // subscribes; updateFollowView reads mContext for the blue and gray states.
        super(context, attrs);
        this.mContext = context;
        inflate(getContext(), R.layout.follow_view, this);
        ButterKnife.bind(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void updateFollowView(int userid,String headurl,long timestamp){
        // Also replaces the stored userid, so later events are filtered by this one.
        this.userid = userid;

        GlideUtils.load(getContext(), headView, headurl);
        System.out.println(userid+"更新跟随头像和图片"+ MapUtil.stateWithtimeStamp(timestamp));
        // State 0 is blue, 1 orange and 2 gray, applied to both the frame background and the
        // pointer fill.
        if (MapUtil.stateWithtimeStamp(timestamp)==0){
            colorView.setBackgroundResource(R.drawable.paopao_blue);
            ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(R.color.blue));
            triangleView.setImageDrawable(cd);
        }else if(MapUtil.stateWithtimeStamp(timestamp)==1){
            colorView.setBackgroundResource(R.drawable.paopao_orange);
            ColorDrawable cd = new ColorDrawable(0xFFFF7F00);
            triangleView.setImageDrawable(cd);
        }else{
            colorView.setBackgroundResource(R.drawable.paopao_gray);
            ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(android.R.color.darker_gray));
            triangleView.setImageDrawable(cd);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility==View.VISIBLE){
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }else{
            // Leaving visibility unsubscribes, so no updates are applied while hidden; becoming
            // visible again re-registers.
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The context is cast to Activity, and events arriving while it is finishing are dropped.
        if (((Activity) getContext()).isFinishing()) {
            return;
        }

        if (event.getFLAG().equals("UpdateMemeberAnnotationNotification")) {
            Bundle bundle = event.getBundle();

            // Reads userid, headurl and timestamp from the bundle. Events for other users are
            // ignored, and the userid field is 0 until set.
            int userid = bundle.getInt("userid");
            String headurl = bundle.getString("headurl");
            long timestamp = bundle.getLong("timestamp");
            if (userid!=this.userid){
                return;
            }
            updateFollowView(userid,headurl,timestamp);
        }
    }

}
