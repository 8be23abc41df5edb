package com.belletor.chat.im;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.baidu.track.model.MessageEvent;
import com.belletor.im.protobuf.Head;
import com.belletor.im.protobuf.Msg;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands each message the IM client receives to the app. A share-location push (content
 * {"type":"sharelocation",...}) reloads the share-location page: FlushShareLocationNotification,
 * with the sender ("fromId") and the content ("content") in the bundle.
 */
public class MsgDispatcher {

    public void receivedMsg(Msg msg) {
        Head head = msg.getHead();
        if (head.getMsgType() == 51) {
            JSONObject content;
            try {
                content = JSONObject.parseObject(msg.getBody());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (content != null && "sharelocation".equals(content.getString("type"))) {
                Bundle bundle = new Bundle();
                bundle.putInt("fromId", head.getFromId());
                bundle.putString("content", msg.getBody());
                EventBus.getDefault().post(new MessageEvent(bundle, "FlushShareLocationNotification"));
            }
        }
    }
}
