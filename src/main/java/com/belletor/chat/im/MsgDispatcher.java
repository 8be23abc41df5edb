/*
 * Routes each received Msg by head type: type 51 with a JSON body whose type is sharelocation
 * becomes an EventBus event, the logout type schedules a logout, and every other type is ignored.
 */
package com.belletor.chat.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.track.model.MessageEvent;
import com.belletor.im.netty.NettyTcpClient;
import com.belletor.im.protobuf.Head;
import com.belletor.im.protobuf.Msg;

import com.velrotia.yiguanai.utils.UNTools;
import com.velrotia.yiguanai.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands each message the IM client receives to the app. A share-location push (content
 * {"type":"sharelocation",...}) reloads the share-location page: FlushShareLocationNotification,
 * with the sender ("fromId") and the content ("content") in the bundle. The logout message of a
 * client the server put offline logs the user out, on the main thread.
 */
public class MsgDispatcher {

    public void receivedMsg(Msg msg) {
        Head head = msg.getHead();
        if (head.getMsgType() == 51) {
            JSONObject content;
            // A body that is not JSON is logged and the message dropped.
            try {
                content = JSONObject.parseObject(msg.getBody());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Calling equals on the constant keeps a missing type key from throwing, and a null
            // parse result is skipped as well.
            if (content != null && "sharelocation".equals(content.getString("type"))) {
                Bundle bundle = new Bundle();
                bundle.putInt("fromId", head.getFromId());
                // The raw body text is forwarded rather than the parsed object, so subscribers
                // parse it again.
                bundle.putString("content", msg.getBody());
                EventBus.getDefault().post(new MessageEvent(bundle, "FlushShareLocationNotification"));
            }
        } else if (head.getMsgType() == NettyTcpClient.MSG_TYPE_LOGOUT) {
            // Posting to the main looper runs the logout on the UI thread, whatever thread
            // delivered the message.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    UNTools.logout(ViewUtils.getGlobleActivity());
                }
            });
        }
    }
}
