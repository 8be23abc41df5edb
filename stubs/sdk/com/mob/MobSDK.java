/*
 * Stand-in for MobTech's MobSDK core (not served by any registry): holds the application context
 * and acknowledges the privacy grant; it has no privacy policy text to fetch.
 */
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The granted flag is ignored here, and the callback always completes, even for false. The
     * MobSDK itself reports the user's choice to MobTech's server.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /** Answers on the main thread; this stand-in holds no policy, so it reports a failure. */
    public static void getPrivacyPolicyAsync(int type, final PrivacyPolicy.OnPolicyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new IllegalStateException("no privacy policy in this stand-in"));
            }
        });
    }
}
