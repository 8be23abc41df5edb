/*
 * Shows a web page in the fragment's web view and turns the page's "open:" links into app actions.
 * The page is loaded in onViewCreated with the first stored member's user id and the app package
 * name. The web view client decodes the JSON command in such links. "open" starts WebUI with a
 * title and URL, and "vip" shows the VIP dialog.
 */
package com.uni.wechatbottomnavigation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.ui.WebUI;
import com.velrotia.yiguanai.view.BaseWebView;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import java.net.URLDecoder;

public class ThreeFragment extends BaseFragment {

    @BindView(R.id.webView)
    BaseWebView webView;
    private Member owner;

    @Override
    public int layout() {
        return R.layout.fragment3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The query passes the user id, a fixed isandroid flag and the package name.
        webView.loadUrl("https://n.host1.example/2017/losts.html?userid="+owner().getUserid()+"&isandroid=android&packagename="+getActivity().getPackageName());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("3url>>>"+url);
                // "open:" links carry a URL-encoded JSON command from the page
                if(url.startsWith("open:")){
                    // replace strips every "open:" occurrence before URL-decoding. For example,
                    // "open:%7B%22action%22%3A%22vip%22%7D" becomes {"action":"vip"}, which shows
                    // the dialog.
                    String decodeUrl = URLDecoder.decode(url.replace("open:", ""));
                    JSONObject jsonObject = JSONObject.parseObject(decodeUrl);
                    System.out.println("ThreeFragment:" + jsonObject);
                    // The two action checks are independent; any other action value does nothing.
                    if(jsonObject.getString("action").equals("open")) {
                        Bundle data = new Bundle();
                        data.putString("name", jsonObject.getString("title"));
                        data.putString("url", jsonObject.getString("url"));
                        Intent intent = new Intent(getActivity(), WebUI.class);
                        intent.putExtras(data);
                        startActivity(intent);
                    }
                    if(jsonObject.getString("action").equals("vip")) {
                        new HLXibAlertVipDialog(getContext()).show();
                    }
                }
                // Returning true for every URL means the web view never navigates by itself. Links
                // without "open:" are simply dropped.
                return true;
            }
        });


    }

    /**
     * Lazily caches the first entry of the member map on first use. Which member that is depends
     * on the map's iteration order.
     */
    private Member owner(){
        if(owner==null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }
}
