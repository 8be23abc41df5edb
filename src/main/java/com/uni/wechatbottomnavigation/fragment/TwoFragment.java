/*
 * Hosts a share-location web page that reloads whenever the fragment resumes. onViewCreated
 * registers with EventBus and installs a web view client that handles "open:" JSON links like
 * ThreeFragment's. onResume builds a query from the member's user id, Parameter.builder output and
 * flags for installed Wechat and QQ clients. It Base64-encodes that query and loads it. A
 * "FlushShareLocationNotification" event reloads the current page, and onDestroy unregisters from
 * EventBus.
 */
package com.uni.wechatbottomnavigation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.baidu.track.model.MessageEvent;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.ui.WebUI;
import com.velrotia.yiguanai.utils.Parameter;
import com.velrotia.yiguanai.view.BaseWebView;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TwoFragment extends BaseFragment {
    @BindView(R.id.webView)
    BaseWebView webView;

    private Member owner;

    @Override
    public int layout() {
        // Uses the same layout resource as ThreeFragment.
        return R.layout.fragment3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same fragment when its view is recreated. EventBus
        // rejects registering a subscriber twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("2url>>>"+url);
                // "open:" links carry a URL-encoded JSON command from the page
                if(url.startsWith("open:")){
                    // Strips "open:" and URL-decodes the rest into JSON text before parsing.
                    String decodeUrl = URLDecoder.decode(url.replace("open:", ""));
                    JSONObject jsonObject = JSONObject.parseObject(decodeUrl);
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
                // Every URL is consumed here, so the page never navigates inside this web view.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The whole query string is encoded as one unit and placed after "?". For example, a user
        // id of 5 plus flags 1 and 0 encodes the text "userid=5" followed by Parameter.builder's
        // output and "&isweixin=1&isqq=0". NO_WRAP keeps line breaks out of the URL. Because this
        // runs in onResume, the page is reloaded each time the fragment comes back into view.
        webView.loadUrl("https://www.host2.example/shareloc_1.5.html?"+Base64.encodeToString(("userid="+owner().getUserid()+
                Parameter.builder(getActivity())+
                "&isweixin="+(new Wechat().isClientValid()?1:0)+
                "&isqq="+(new QQ().isClientValid()?1:0)).getBytes(), Base64.NO_WRAP));
        System.out.println("two>"+webView.getUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so this fragment stops receiving events
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same lazy cache as in ThreeFragment: the first member from the map, fetched once.
     */
    private Member owner(){
        if(owner==null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    /**
     * MAIN delivery runs the handler on the main thread, which web view calls need. Events with
     * any other flag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFLAG().equals("FlushShareLocationNotification")) {
            webView.reload();
        }
    }
}
