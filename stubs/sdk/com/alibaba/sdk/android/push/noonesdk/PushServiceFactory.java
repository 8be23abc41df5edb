/*
 * Stand-in for the Aliyun push SDK's PushServiceFactory (not served by any registry). There is no
 * push channel here: the service only gives the device id, made once per install and kept in
 * SharedPreferences. Only the members the app calls.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    public static class CloudPushService {
        /**
         * Null before init, like the SDK before it has registered.
         */
        public String getDeviceId() {
            if (appContext == null) {
                return null;
            }
            SharedPreferences prefs = appContext.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
            String id = prefs.getString("deviceId", null);
            if (id == null) {
                // The id is made at random on the phone, not assigned by the push service.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", id).commit();
            }
            return id;
        }
    }
}
