/*
 * Reports whether the device currently has a usable network, choosing the check by platform level.
 */
package com.baidu.track.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class NetUtil {

    /**
     * 网络检测
     */
    public static boolean isNetworkAvailable(Context con) {

        boolean available = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            }
            // From Android 10 on, the active network's capabilities must include internet access;
            // a null capability object, as with no active network, leaves the result false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network network = connectivity.getActiveNetwork();
                NetworkCapabilities nc = connectivity.getNetworkCapabilities(network);
                if (nc != null) {
                    available = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
            } else {
                // Older releases require the active NetworkInfo to be both connected and
                // available.
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                available = info != null && info.isConnected() && info.isAvailable();
            }
        } catch (Exception e) {
            // Any exception during the check is logged and reported as no network.
            available = false;
            Log.e("BaiduTraceSDK_V3", "current network is not available");
        }
        return available;
    }
}
