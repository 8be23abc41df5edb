package com.velrotia.yiguanai;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.mmkv.MMKV;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.tcp.Tcp;

import xj.network.NetManger;

/**
 * The application: opens the stores before any screen reads them, sets up the request layer
 * and keeps the push device id that signed requests carry. It opens the IM long connection at start
 * and opens it afresh when the app comes back to the front.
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
        Tcp.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int started;
            private boolean away;

            @Override
            public void onActivityStarted(Activity activity) {
                // Back in front after every screen was stopped: the system may have dropped the link
                // meanwhile without a word, so it is opened afresh.
                if (started++ == 0 && away) {
                    Tcp.restart(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    away = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
