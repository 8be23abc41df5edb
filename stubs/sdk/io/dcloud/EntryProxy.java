/*
 * Stand-in for the DCloud 5+ runtime's EntryProxy (a host runtime that cannot be had here): it starts
 * the runtime in WebView mode, reporting core ready and init end to the app's listener, and passes
 * the activity's lifecycle on to the web views the runtime made.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {
    private final ICore.ICoreStatusListener listener;
    private final ICore core = new ICore() {
    };

    private EntryProxy(ICore.ICoreStatusListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(listener);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object splashView) {
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
    }

    public void onPause(Activity activity) {
        SDK.pauseWebviews(activity);
    }

    public void onResume(Activity activity) {
        SDK.resumeWebviews(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onStop(Activity activity) {
        listener.onCoreStop();
        SDK.destroyWebviews(activity);
    }

    /** The runtime consumes no key or result here, so the activity's own handling runs. */
    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object[] args) {
        return false;
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
    }
}
