/*
 * Stand-in for the Baidu Yingyan trace SDK's client (not served by any registry): starting a trace
 * and then gathering succeed at once (no trace server is reached); the entity being gathered can be
 * read back with getGatheringEntityName.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {
    private Trace trace;
    private boolean gathering;

    public LBSTraceClient(Context context) {
    }

    public void startTrace(final Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        gathering = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(0, "success");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        gathering = trace != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(gathering ? 0 : 1, gathering ? "success" : "no trace");
            }
        });
    }

    /** The entity whose positions are being gathered, or null. */
    public String getGatheringEntityName() {
        return gathering ? trace.getEntityName() : null;
    }

    /** No local real-time location runs in this stand-in, so there is nothing to stop. */
    public void stopRealTimeLoc() {
    }
}
