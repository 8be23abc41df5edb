/*
 * Hosts a DCloud embedded webview that shows a setup page for the current member. onInitView
 * builds a query from the member id, device model, brand, package name and Android code,
 * Base64-encodes it and appends it after the '?' of the page URL. It then starts an EntryProxy
 * whose core listener creates the webview. Lifecycle, key, configuration and activity-result
 * callbacks are forwarded to that proxy, so mEntryProxy must already be set by onInitView before
 * any of them runs.
 */
package com.velrotia.yiguanai.setup;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mob.secverify.demo.util.PhoneUtil;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.Base64;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class SetUpUI extends BaseUI {
	
	
	@BindView(R.id.rootView)
	RelativeLayout rootView;

    
    /**
     * Created once in onInitView; the null check there keeps a second call from starting another
     * proxy.
     */
    EntryProxy mEntryProxy = null;

	@Override
	public void onInitView(Bundle savedInstanceState) {

        setContentView(R.layout.setup_ui);
        ButterKnife.bind(this);

        String setUpUrl = "https://www.app-portal.example/setup.html?";

        String parms = "userid="  + owner().getUserid() + "&model=" + PhoneUtil.getPhoneModel() + "&brand=" + PhoneUtil.getPhoneBrand() +"&pn=" + getPackageName() + "&sys=1&androidcode=" + PhoneUtil.getAndroidCode(activity);

        // The whole query string is encoded as one unit with no line breaks, so the page receives
        // a single opaque parameter rather than separate name=value pairs.
        String fparms = setUpUrl + Base64.encodeToString(parms.getBytes(), android.util.Base64.NO_WRAP);

		if (mEntryProxy == null) {
	        mEntryProxy = EntryProxy.init(this,new WebviewModule0Listener(this, rootView, fparms));
	        mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
		}

    }

	@OnClick(R.id.back_iv)
	public void back() {
		finish();
	}
	@Override
	public void onWidgetClick(View widget) {

	}
	@Override
	public void onPressBack() {
		finish();
	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

    private Member owner;
    private Member owner() {
        if(owner==null){
            // Takes the first member in the map's iteration order and caches it; an empty map
            // makes next() throw.
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

	@Override
    public void onPause() {
    	super.onPause();
    	mEntryProxy.onPause(this);
    }
	@Override
    public void onResume() {
    	super.onResume();
    	mEntryProxy.onResume(this);
    }
    
    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Forwards the intent unless its flags equal exactly this three-flag combination, so an
    	// intent with only NEW_TASK and RESET_TASK_IF_NEEDED, or with these three plus another
    	// flag, is still forwarded.
    	if(intent.getFlags()!= (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)){
    		mEntryProxy.onNewIntent(this,intent);
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mEntryProxy.onStop(this);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean intercept = mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode,event});
    	// A true result from the proxy consumes the key; otherwise the default Activity handling
    	// decides.
    	return intercept?intercept:super.onKeyDown(keyCode, event);
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean intercept = mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode,event});
    	return intercept?intercept:super.onKeyUp(keyCode, event);
    }
    
    public boolean onKeyLongPress(int keyCode, KeyEvent event){
    	boolean intercept = mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onKeyLongPress,new Object[]{keyCode,event});
    	return intercept?intercept:super.onKeyLongPress(keyCode, event);
    }
    
    @SuppressWarnings("deprecation")
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	if(newConfig.fontScale != 1){
    		// Called for its side effect of resetting a non-default font scale before the
    		// orientation is read below.
    		getResources();
    	}
    	try {
    		final int orientation = getResources().getConfiguration().orientation;
    		if(mEntryProxy!=null){
    			mEntryProxy.onConfigurationChanged(this, orientation);
    		}
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public Resources getResources() {
		Resources res = super.getResources();
		// Any scale other than 1 is replaced by a default configuration, whose font scale is 1, so
		// page text ignores the system text size.
		if(res.getConfiguration().fontScale != 1){
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();//设置默认
			res.updateConfiguration(newConfig,res.getDisplayMetrics());
		}
		return res;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the proxy receives the result; super.onActivityResult is not called here.
		mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode,resultCode,data});
	}

}
