/*
 * Drives the DCloud core's startup for SetUpUI: onCoreReady initializes the SDK, requests all
 * features and registers a JS plugin, and onCoreInitEnd creates a webview for the given URL. The
 * webview's state callbacks attach it to the root view hidden behind a splash frame, reveal it
 * once the page finishes, and remove the splash when a callback argument reads 100. Layout passes
 * of the root view are forwarded to the webview held in the shared field.
 */
package com.velrotia.yiguanai.setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

class WebviewModule0Listener implements ICore.ICoreStatusListener {
	
	
	public static final String MobilePassID = "YOUR_DCLOUD_APPID";
	
	
	LinearLayout btns = null;
	Activity activity = null;

	private String url;
	ViewGroup mRootView = null;
    IWebview webview = null; 
    ProgressDialog pd = null;
    View splashView = null;
	
	public WebviewModule0Listener(Activity activity,ViewGroup rootView,String url){
		this.activity = activity;
		this.mRootView = rootView;
		this.url = url;
		btns = new LinearLayout(activity);
		rootView.setBackgroundColor(Color.WHITE);
		// Forwards each layout pass of the root view to the webview field assigned in
		// onCoreInitEnd.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						webview.onRootViewGlobalLayout(mRootView);
					}
				});
		
	}
	
	@Override
	public void onCoreInitEnd(ICore coreHandler) {
		webview = SDK.createWebview(activity,url, MobilePassID, new IWebviewStateListener() {
			
			@Override
			public Object onCallBack(int pType, Object pArgs) {
				Log.i("5plus",pArgs.toString());
				switch (pType) {
					case IWebviewStateListener.ON_WEBVIEW_READY:
						Log.i("5plus", "ON_WEBVIEW_READY");
						IWebview webview = (IWebview) pArgs;
						// Kept invisible after attaching so the splash frame added on top is what
						// shows until the page finishes.
						webview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
						SDK.attach(mRootView, webview);
						splashView = new FrameLayout(activity);
						splashView.setBackgroundResource(RInformation.DRAWABLE_SPLASH);
						mRootView.addView(splashView);
						break;
					case IWebviewStateListener.ON_PAGE_STARTED:
						Log.i("5plus", "ON_PAGE_STARTED");
						break;
					case IWebviewStateListener.ON_PROGRESS_CHANGED:
						Log.i("5plus", "ON_PROGRESS_CHANGED");
						Log.i("5plus",pArgs.toString());
						Log.i("5plus", "----------");
						break;
					case IWebviewStateListener.ON_PAGE_FINISHED:
						Log.i("5plus", "ON_PAGE_FINISHED");
						// Reads the field assigned from createWebview's return value, not the
						// local variable declared in the ready case.
						WebviewModule0Listener.this.webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
						break;
					case IWebviewStateListener.ON_RECEIVED_TITLE:
						Log.i("5plus", "ON_RECEIVED_TITLE");
						break;
					case IWebviewStateListener.ON_RECEIVED_ERROR:
						Log.i("5plus", "ON_RECEIVED_ERROR");
						break;
					case IWebviewStateListener.ON_LOAD_RESOURCE:
						Log.d("5plus", "ON_LOAD_RESOURCE");
						break;
					case IWebviewStateListener.ON_WEBVIEW_RENDERING:
						Log.d("5plus", "ON_WEBVIEW_RENDERING");
						break;
					default:
						break;
				}
				// 加载进度到100时移除闪屏
				if("100".equals(pArgs.toString())) {
					mRootView.removeView(splashView);
				}
				return null;
			}
		});
		
	}

	@Override
	public void onCoreReady(ICore coreHandler) {
		try {
	        SDK.initSDK(coreHandler);
			SDK.requestAllFeature();
	        regNewApi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCoreStop() {
		return false;
	}
	
	/**
	 * 在Core初始化后注册插件
	 */
	private void regNewApi(){
		//注册JS对象名和原生插件的包名及类名
		SDK.registerJsApi("moduleZeroPlug", "com.bz.nativeapp.plus_plugins.Module0Plugin",null);
		
	}

}
