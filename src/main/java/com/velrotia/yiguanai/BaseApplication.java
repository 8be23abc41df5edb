package com.velrotia.yiguanai;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * The application: opens the stores before any screen reads them.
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
    }
}
