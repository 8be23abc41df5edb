/*
 * Shows a web page in a WebView with JavaScript enabled and turns some link clicks into native
 * screens. The page is loaded with query parameters for a fixed user id, the platform and this
 * app's package name. Every navigation the page attempts is intercepted. Only links starting with
 * "open:" are acted on: their JSON payload's "action" either opens WebUI with a title and URL or
 * shows the VIP dialog. The home button resets a saved install flag and returns to MainActivity.
 */
package com.velrotia.yiguanai.ui.missing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mob.secverify.demo.util.AppUtils;
import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUIsimple;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.WebUI;
import com.velrotia.yiguanai.view.BaseWebView;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import java.net.URLDecoder;

public class MissingUI extends BaseUIsimple {

    private TextView back_iv;
    private TextView title_tv;
    private ImageView home_iv;
    private BaseWebView webView;

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onWidgetClick(View view) {
        // Only the home icon is handled here, and it is the only view that gets this listener in
        // onInitView.
        int id=view.getId();
        if(id== R.id.home_iv) {
            SPSaveUtils.getInstance().setInstallnew(0);
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onInitView(Bundle viewBundle) {
        setContentView(R.layout.missing_ui);
        home_iv=findViewById(R.id.home_iv);
        home_iv.setOnClickListener(this);
        title_tv=findViewById(R.id.title_tv);

        webView = findViewById(R.id.webView);
        WebSettings settings =  webView.getSettings();
        settings.setJavaScriptEnabled(true);

        title_tv.setText(AppUtils.getLocalAppName(context));
        // The package name is appended at run time, so the page receives this app's own id.
        String url="https://lostpages.example/2017/losts.html"+"?userid=0&isandroid=android&packagename="+getPackageName();
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("3url>>>"+url);
                // links of the form "open:<url-encoded JSON>" trigger native actions
                if(url.startsWith("open:")){
                    // Strips the "open:" prefix and URL-decodes the rest. For example,
                    // "open:%7B%22action%22%3A%22vip%22%7D" decodes to {"action":"vip"}, which
                    // matches the second check below and shows the VIP dialog.
                    JSONObject jsonObject=JSONObject.parseObject(URLDecoder.decode(url.replace("open:","")));
                    System.out.println("ThreeFragment:"+jsonObject);
                    // The two action checks are independent ifs, and an action matching neither
                    // does nothing.
                    if(jsonObject.getString("action").equals("open")){// 跳转后的网页
                        Bundle bundle = new Bundle();
                        bundle.putString("name", jsonObject.getString("title"));
                        bundle.putString("url", jsonObject.getString("url"));
                        Intent intent=new Intent(activity, WebUI.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if(jsonObject.getString("action").equals("vip")){
                        new HLXibAlertVipDialog(activity).show();
                    }
                }
                // Returning true for every URL stops the WebView from navigating on its own, so
                // links without the "open:" prefix are ignored and the page stays on the first
                // URL.
                return true;
            }
        });
    }

    @Override
    public void onPressBack() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
