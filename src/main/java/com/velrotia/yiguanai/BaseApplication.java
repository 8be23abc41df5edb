/*
 * onCreate runs in a fixed order: the instance first so BaseContext works, then MMKV, the network
 * and push layers and the stored device id, then the long connection and its foreground watcher,
 * and last the services held back for consent.
 */
package com.velrotia.yiguanai;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.model.BaseRequest;
import com.mob.MobSDK;
import com.mob.secverify.demo.util.AppUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.tcp.Tcp;

import java.util.concurrent.atomic.AtomicInteger;

import xj.network.NetManger;

/**
 * The application: opens the stores before any screen reads them, sets up the request layer
 * and keeps the push device id that signed requests carry. It opens the IM long connection at start
 * and opens it afresh when the app comes back to the front. The services that need the user's
 * consent start only after the first login (initApp), and on later starts right away.
 */
public class BaseApplication extends Application {
    /** The trace service the user's track is gathered in. */
    public static final long SERVICE_ID = 1;
    /**
     * Set at the start of onCreate; BaseContext returns null before then.
     */
    private static BaseApplication instance;
    /**
     * Tags start at 1, and incrementAndGet gives every request its own tag, from any thread.
     */
    private final AtomicInteger requestTag = new AtomicInteger();
    /**
     * Null until initApp runs.
     */
    public LBSTraceClient mClient;

    public static Context BaseContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MMKV must be initialized before any MMKV store is opened.
        MMKV.initialize(this);
        NetManger.init(this);
        PushServiceFactory.init(this);
        // The device id is read right after the push service starts and is kept in SPSaveUtils.
        SPSaveUtils.getInstance().setAlipushid(PushServiceFactory.getCloudPushService().getDeviceId());
        Tcp.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // started counts started screens minus stopped ones; away becomes true once the count
            // falls to 0. away begins false, so the first screen doesn't restart the link that
            // Tcp.init has just opened.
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
                // Reaches 0 when the last visible screen stops, which marks the app as gone to the
                // background.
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
        MobSDK.init(this);
        // When Install() is false the consent-held services start now; otherwise they wait for a
        // later initApp call.
        if (!SPSaveUtils.getInstance().Install()) {
            initApp();
        }
    }

    /** Starts the trace client, and analytics if the user opted in. */
    public void initApp() {
        // The trace client is made only here, so mClient stays null until consent has been given.
        mClient = new LBSTraceClient(this);
        if (SPSaveUtils.getInstance().um()) {
            initUm();
        }
    }

    /** Starts Umeng analytics for the app's channel. */
    public void initUm() {
        // The channel comes from the manifest metadata "UMENG_CHANNEL".
        UMConfigure.init(this, null, AppUtils.getMetadata(this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /** Gives a trace request its own tag and the service it belongs to. */
    public void initRequest(BaseRequest request) {
        // Every request gets a fresh tag, so no two requests share one.
        request.setTag(requestTag.incrementAndGet());
        request.setServiceId(SERVICE_ID);
    }
}
