/*
 * Lazily created singleton that starts Baidu trace for a user and, once the start callback reports
 * status 0, starts gathering with the same listener.
 */
package com.velrotia.yiguanai.trace;

import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.velrotia.yiguanai.BaseApplication;

/**
 * Starts the trace service for the logged-in user: the trace entity is named by the user id (the
 * name the map tab reads positions back by), and gathering begins once the trace has started.
 */
public class TrackUtils {
    private static TrackUtils instance;

    public static synchronized TrackUtils getInstance() {
        if (instance == null) {
            instance = new TrackUtils();
        }
        return instance;
    }

    public void startBaiduTraceWithService(int userid) {
        final BaseApplication app = (BaseApplication) BaseApplication.BaseContext();
        // The entity name is the user id as decimal text, e.g. 42 gives "42"; BaseContext must
        // return the BaseApplication instance for the cast.
        app.mClient.startTrace(new Trace(BaseApplication.SERVICE_ID, String.valueOf(userid)), new OnTraceListener() {
            @Override
            public void onStartTraceCallback(int status, String message) {
                if (status == 0) {
                    app.mClient.startGather(this);
                }
            }

            @Override
            public void onStartGatherCallback(int status, String message) {
            }
        });
    }
}
