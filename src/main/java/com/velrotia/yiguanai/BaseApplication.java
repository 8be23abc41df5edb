package com.velrotia.yiguanai;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.mmkv.MMKV;
import com.velrotia.yiguanai.sp.SPSaveUtils;

import xj.network.NetManger;

/**
 * The application: opens the stores before any screen reads them, sets up the request layer
 * and keeps the push device id that signed requests carry.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static Context BaseContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        NetManger.init(this);
        PushServiceFactory.init(this);
        SPSaveUtils.getInstance().setAlipushid(PushServiceFactory.getCloudPushService().getDeviceId());
    }
}
