/*
 * Stand-in for the DCloud 5+ runtime's SDK entry (a host runtime that cannot be had here), WebView
 * mode only: createWebview gives a plain WebView that loads the URL and reports its states to the
 * listener; attach puts it into a view group. Features and JS plugins are accepted but not run.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SDK {
    public enum IntegratedMode {
        WEBVIEW
    }

    private static final Map<Activity, List<WebView>> webviews = new WeakHashMap<>();

    public static void initSDK(ICore core) {
    }

    public static void requestAllFeature() {
    }

    public static void registerJsApi(String jsName, String className, String jsContent) {
    }

    public static IWebview createWebview(Activity activity, String url, String appid, final IWebviewStateListener listener) {
        final WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onCallBack(IWebviewStateListener.ON_PAGE_STARTED, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onCallBack(IWebviewStateListener.ON_PAGE_FINISHED, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                listener.onCallBack(IWebviewStateListener.ON_LOAD_RESOURCE, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onCallBack(IWebviewStateListener.ON_RECEIVED_ERROR, errorCode + " " + description);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onCallBack(IWebviewStateListener.ON_PROGRESS_CHANGED, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onCallBack(IWebviewStateListener.ON_RECEIVED_TITLE, title == null ? "" : title);
            }
        });
        List<WebView> list = webviews.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            webviews.put(activity, list);
        }
        list.add(webView);
        IWebview handle = new IWebview() {
            @Override
            public void onRootViewGlobalLayout(View rootView) {
            }

            @Override
            public IFrameView obtainFrameView() {
                return new IFrameView() {
                    @Override
                    public View obtainMainView() {
                        return webView;
                    }
                };
            }
        };
        listener.onCallBack(IWebviewStateListener.ON_WEBVIEW_READY, handle);
        webView.loadUrl(url);
        return handle;
    }

    public static void attach(ViewGroup parent, IWebview webview) {
        parent.addView(webview.obtainFrameView().obtainMainView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The activity's pause, resume and end, as EntryProxy passes them on. */
    public static void pauseWebviews(Activity activity) {
        for (WebView webView : list(activity)) {
            webView.onPause();
        }
    }

    public static void resumeWebviews(Activity activity) {
        for (WebView webView : list(activity)) {
            webView.onResume();
        }
    }

    public static void destroyWebviews(Activity activity) {
        for (WebView webView : list(activity)) {
            webView.destroy();
        }
        webviews.remove(activity);
    }

    private static List<WebView> list(Activity activity) {
        List<WebView> list = webviews.get(activity);
        return list == null ? new ArrayList<WebView>() : list;
    }
}
