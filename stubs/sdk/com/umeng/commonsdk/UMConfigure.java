/*
 * Stand-in for Umeng's analytics SDK start-up (not served by any registry): no analytics server is
 * reached here, so starting it reports nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
