/*
 * Builds the profile tab: rows that open in-app web pages, account and settings screens, and three
 * switches whose state is read and written in onResume. onViewCreated relies on the base class
 * having inflated and bound the views, then turns two policy phrases into tappable colored links
 * handled by MyClickSpan. The signed-in member is loaded lazily from the UNMember store by owner()
 * and cached in the owner field. The switch callbacks and the user-state request both read and
 * update that field, and each server-confirmed change is saved back through addOrUpdateMember.
 */
package com.uni.wechatbottomnavigation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mob.secverify.demo.util.AppUtils;
import com.mob.secverify.demo.util.PhoneUtil;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.setup.SetUpUI;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.WebUI;
import com.velrotia.yiguanai.ui.account.AccountUI;
import com.velrotia.yiguanai.utils.CommonUtil;
import com.velrotia.yiguanai.utils.Parameter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class FourFragment extends BaseFragment {

    @BindView(R.id.switchView)
    SwitchCompat switchView;
    @BindView(R.id.dontView)
    SwitchCompat dontView;

    @BindView(R.id.autoapp_csb)
    SwitchCompat autoapp_csb;

    @BindView(R.id.vipView)
    RelativeLayout vipView;

    @BindView(R.id.gexinghua_tv)
    TextView gexinghua_tv;

    @BindView(R.id.offsitepush_tv)
    TextView offsitepush_tv;

    @BindView(R.id.gexinghua)
    RelativeLayout gexinghua_rl;

    @BindView(R.id.offsitepush)
    RelativeLayout offsitepush_rl;

    @BindView(R.id.dontLoc_rl)
    RelativeLayout dontLoc_rl;

    @BindView(R.id.settingView)
    RelativeLayout settingView;

    @BindView(R.id.vipinfoView)
    TextView vipinfoView;

    /**
     * Cached member; filled by owner() on first use and replaced when the user-state response
     * arrives.
     */
    private Member owner;

    @OnClick(R.id.accountView)
    public void accountView() {
        startActivity(new Intent(getActivity(), AccountUI.class));
    }

    @OnClick(R.id.vipView)
    public void vipView() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "升级");
        // The query string is the Base64 (NO_WRAP, single line) of "userid=<id>" followed by
        // whatever Parameter.builder returns. Launching through getContext() skips this fragment's
        // startActivity override, so no slide transition is applied.
        bundle.putString("url", "https://www.service.example/phonePayAndroid.html?" + android.util.Base64.encodeToString(("userid=" + owner().getUserid() + Parameter.builder(getActivity())).getBytes(), android.util.Base64.NO_WRAP));
        Intent intent = new Intent(getContext(), WebUI.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.aboutView)
    public void aboutView() {
        try {
            // Plain query string with only the app name URL-encoded; the channel value comes from
            // the same manifest metadata key that onViewCreated uses to hide rows.
            String aboutUrl = "userid=" + owner().getUserid() + "&phonenumber=" + owner().getPhonenumber() + "&version=" + PhoneUtil.getVerName(getActivity()) + "&appcode=" + PhoneUtil.getVerCode(getActivity()) + "&appname=" + URLEncoder.encode(AppUtils.getLocalAppName(getActivity()), "UTF-8") + "&uc=" + AppUtils.getMetadata(getActivity(), "UMENG_CHANNEL");
            Bundle bundle = new Bundle();
            bundle.putString("name", "关于");
            // The whole query is Base64-encoded with the project's own Base64 class, using the
            // NO_WRAP flag from android.util.Base64; getBytes uses the platform default charset.
            bundle.putString("url", "https://www.service.example/guanyu_android.html?" + com.velrotia.yiguanai.net.Base64.encodeToString(aboutUrl.getBytes(), Base64.NO_WRAP));
            Intent intent = new Intent(getActivity(), WebUI.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } catch (UnsupportedEncodingException e) {
            // Only URLEncoder.encode with a fixed charset name can throw here; when it does, the
            // trace is printed and no page opens.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.settingView)
    public void settingView() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), SetUpUI.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.gexinghua)
    public void gexinghua() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "个性化推送服务");
        // Passes the stored personalised-push preference value to the page as the gxh parameter.
        bundle.putString("url", "https://www.service.example/wap/app/gexinghua.html?gxh=" + SPSaveUtils.getInstance().gxh());
        Intent intent = new Intent(getActivity(), WebUI.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.offsitepush)
    public void offsitepush() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "站外推送");
        // Passes the stored off-site push value as the zwts parameter.
        bundle.putString("url", "https://www.service.example/wap/app/zhanwaituisong.html?zwts=" + SPSaveUtils.getInstance().zwts());
        Intent intent = new Intent(getActivity(), WebUI.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run first: the base class inflates the layout and binds every @BindView field used
        // below.
        super.onViewCreated(view, savedInstanceState);


        // For one channel value the two push rows are hidden entirely.
        if (AppUtils.getMetadata(getActivity(), "UMENG_CHANNEL").equals("zhihuiyun")) {
            gexinghua_rl.setVisibility(View.GONE);

            offsitepush_rl.setVisibility(View.GONE);
        }
        gexinghua_tv = view.findViewById(R.id.gexinghua_tv);
        offsitepush_tv = view.findViewById(R.id.offsitepush_tv);
        // Linkify wraps each match in a URLSpan whose URL is the scheme followed by the matched
        // text (for example "gexinghua" plus the phrase), which MyClickSpan's startsWith test
        // relies on. It also gives the TextView a link movement method, so the spans can receive
        // taps.
        Linkify.addLinks(gexinghua_tv, Pattern.compile("《个性化推荐政策》"), "gexinghua");
        Linkify.addLinks(offsitepush_tv, Pattern.compile("《站外推送政策》"), "offsitepush");
        CharSequence gcs = gexinghua_tv.getText();
        // The text is only Spannable when Linkify found the phrase; otherwise the plain text is
        // left alone.
        if (gcs instanceof Spannable) {
            int end = gcs.length();
            Spannable spannable = (Spannable) gexinghua_tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // Copies the text, drops every span, then puts a MyClickSpan and a colored span over
            // each former URLSpan range. The ranges are read from the original spannable because
            // the copy no longer holds them.
            SpannableStringBuilder ssb = new SpannableStringBuilder(gcs);
            ssb.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                MyClickSpan myClickSpan = new MyClickSpan(urlSpan);
                ssb.setSpan(myClickSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 0xfff2653a is a fully opaque ARGB color; the link color comes only from this
                // span because MyClickSpan does not apply the default link styling.
                ssb.setSpan(new ForegroundColorSpan(0xfff2653a), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            gexinghua_tv.setText(ssb);
        }
        CharSequence ocs = offsitepush_tv.getText();
        // Same replacement for the off-site push text, using its own scheme.
        if (ocs instanceof Spannable) {
            int end = ocs.length();
            Spannable spannable = (Spannable) offsitepush_tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(ocs);
            ssb.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                MyClickSpan myClickSpan = new MyClickSpan(urlSpan);
                ssb.setSpan(myClickSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(0xfff2653a), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            offsitepush_tv.setText(ssb);
        }
    }

    /**
     * Replaces a Linkify URLSpan so a tap opens the matching policy page in WebUI instead of
     * letting the system resolve the custom scheme.
     */
    private class MyClickSpan extends ClickableSpan {
        private URLSpan url;

        public MyClickSpan(URLSpan url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Skipping super leaves the text with no underline and no default link color.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            try {
                // Dispatches on the scheme prefix; a URL matching neither prefix does nothing, and
                // any exception from the launch is swallowed.
                if (url.getURL().startsWith("gexinghua")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "个性化推荐政策");
                    bundle.putString("url", "https://www.service.example/wap/app/personalizedpolicy.html");
                    Intent intent = new Intent(getActivity(), WebUI.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (url.getURL().startsWith("offsitepush")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("name", "站外推送政策");
                    bundle.putString("url", "https://www.service.example/wap/app/offsitepush.html");
                    Intent intent = new Intent(getActivity(), WebUI.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so switch states are reloaded from storage and from the server
        // each time the tab becomes visible.
        switchView.setChecked(SPSaveUtils.getInstance().isshow());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user taps count. The isPressed check ignores setChecked calls, including
                // those on later resumes while this listener is still attached and the reverts in
                // the dontView callbacks.
                if (!buttonView.isPressed()) return;
                SPSaveUtils.getInstance().setShow(switchView.isChecked());
            }
        });
        System.out.println("------------------->" + owner().getCanioperate());
        // The switch is on when the member's canioperate flag is 1; any other value shows it off.
        dontView.setChecked(owner().getCanioperate() == 1);
        dontView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (!buttonView.isPressed()) return;
                final SVProgressHUD mSVProgressHUD = new SVProgressHUD(getActivity());
                mSVProgressHUD.showWithStatus("加载中...");
                // The server is updated first. The local member and its stored record change only
                // when the response code is "10000"; otherwise the switch returns to the stored value.
                EtieNet.getInstance().updateuserinfo(getActivity(), owner().getUserid(), "canioperate",
                        isChecked ? "1" : "0", new IResponseListener() {
                            @Override
                            public void onResponse(String s) {
                                // The HUD is dismissed in both callbacks. These callbacks use the
                                // owner field directly, since owner() has already filled it above.
                                mSVProgressHUD.dismiss();
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                if (jsonObject != null && jsonObject.getString("code").equals("10000")) {
                                    owner.setCanioperate(isChecked ? 1 : 0);
                                    UNMember.getInstance().addOrUpdateMember(owner);
                                } else {
                                    // Reverting uses the member's stored flag, which is left
                                    // unchanged when the server does not confirm.
                                    dontView.setChecked(owner.getCanioperate() == 1);
                                }
                            }

                            @Override
                            public void onFail(HttpException e) {
                                mSVProgressHUD.dismiss();
                                dontView.setChecked(owner.getCanioperate() == 1);
                            }
                        });
            }
        });

        // Fetches the current user state; nothing changes unless the response code is "10000", and
        // a failed request is ignored.
        EtieNet.getInstance().userstate(getActivity(), owner().getUserid(), new IResponseListener() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                if (jsonObject == null || !jsonObject.getString("code").equals("10000")) {
                    return;
                }
                // The data field is URL-decoded before being parsed as JSON.
                JSONObject data = JSONObject.parseObject(URLDecoder.decode(jsonObject.getString("data")));
                // The cached member is replaced by the store's first entry before the VIP fields
                // are set and saved, then the text view shows the new vipinfo.
                owner = UNMember.getInstance().members().values().iterator().next();
                owner.setVipinfo(data.getString("vipinfo"));
                owner.setViptype(data.getIntValue("viptype"));
                UNMember.getInstance().addOrUpdateMember(owner);
                vipinfoView.setText(owner.getVipinfo());
            }

            @Override
            public void onFail(HttpException e) {

            }
        });

        // The switch reflects only the first receiver's enabled state, while toggling it enables
        // or disables all three receivers together.
        autoapp_csb.setChecked(CommonUtil.canComponent(getActivity(), "com.sunfusheng.daemon.DaemonReceiver"));
        autoapp_csb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed())
                    return;
                if (isChecked) {
                    CommonUtil.enableComponent(getActivity(), "com.sunfusheng.daemon.DaemonReceiver");
                    CommonUtil.enableComponent(getActivity(), "io.dcloud.appstream.receiver.DaemonReceiver");
                    CommonUtil.enableComponent(getActivity(), "com.taobao.accs.EventReceiver");
                } else {
                    CommonUtil.disableComponent(getActivity(), "com.sunfusheng.daemon.DaemonReceiver");
                    CommonUtil.disableComponent(getActivity(), "io.dcloud.appstream.receiver.DaemonReceiver");
                    CommonUtil.disableComponent(getActivity(), "com.taobao.accs.EventReceiver");
                }

            }
        });

        // A displayviptips value of 0 collapses the VIP row to zero height while leaving it
        // visible; a dwswitch value of 1 then hides that row along with the location and settings
        // rows.
        if (SPSaveUtils.getInstance().displayviptips() == 0) {
            ViewGroup.LayoutParams params = vipView.getLayoutParams();
            params.height = 0;
            vipView.setLayoutParams(params);
        }

        if (SPSaveUtils.getInstance().dwswitch() == 1) {
            dontLoc_rl.setVisibility(View.GONE);
            vipView.setVisibility(View.GONE);
            settingView.setVisibility(View.GONE);
        }

    }

    /**
     * Expects the member store to hold at least one entry; the first value its map iterator yields
     * is used and cached.
     */
    private Member owner() {
        if (owner == null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    public int layout() {
        return R.layout.fragment4;
    }

}
