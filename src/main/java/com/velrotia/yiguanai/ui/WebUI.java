package com.velrotia.yiguanai.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.SpeedDialog.listener.OnSelectClickListener;
import com.mob.secverify.demo.util.AppUtils;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.js.JavaScriptInterfaces;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.share.UNShare;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.update.CProgressDialogUtils;
import com.velrotia.yiguanai.update.CustomUpdateParser;
import com.velrotia.yiguanai.update.CustomUpdatePrompter;
import com.velrotia.yiguanai.utils.JsInterface;
import com.velrotia.yiguanai.utils.UNTools;
import com.velrotia.yiguanai.utils.UriUtils;
import com.velrotia.yiguanai.utils.UrlUtils;
import com.velrotia.yiguanai.view.BaseWebView;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import xj.network.HttpException;
import xj.network.IResponseListener;

/**
 * The three title-bar views register this activity as their click listener, and their ids are
 * handled in onWidgetClick.
 */
public class WebUI extends BaseUI {

    private BaseWebView webView;
    /**
     * Wraps the same WebView; in this class it is used only to pass a picked phone number back to
     * the page.
     */
    private JsInterface js;
    private TextView btn_tv;
    private TextView back_iv;
    private TextView title_tv;
    private TextView del_tv;

    /**
     * Order number set by the page's setParam action and embedded in the Alipay result URL; it
     * stays null until the page sends it.
     */
    private String no;

    /**
     * Decoded redirect_url of the last WeChat checkout page; once set, it is reloaded on every
     * onRestart.
     */
    private String redirectUrl;

    /**
     * Raw type because it holds either the ValueCallback<Uri[]> from onShowFileChooser or the
     * ValueCallback<Uri> from the openFileChooser overloads; it is set back to null after each
     * answer so a later result cannot reach a stale callback.
     */
    private ValueCallback mFilePathCallback;

    /**
     * Id sent with the delete request; it stays empty unless the decoded query of the start URL
     * carries it.
     */
    private String sharelocationnewsid = "";

    /**
     * Builds the screen from the Intent extras "name" (title) and "url" (start page); the extras
     * bundle is read without a null check, so callers must always supply it.
     */
    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.web_ui);
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        btn_tv = findViewById(R.id.btn_tv);
        btn_tv.setOnClickListener(this);
        del_tv = findViewById(R.id.del_tv);
        del_tv.setOnClickListener(this);
        title_tv = findViewById(R.id.title_tv);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setInitialScale(25);

        Bundle bundle = getIntent().getExtras();
        title_tv.setText(bundle.getString("name"));
        webView.loadUrl(bundle.getString("url"));
        System.out.println("WebUI:" + bundle.getString("url"));
        // Created here so onActivityResult can later push a picked number into this page.
        js = new JsInterface(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                System.out.println("WebUI  errorCode:" + errorCode + "   failingUrl" + failingUrl);
                try {
                    // Errors for weixin: links leave the page as it was; every other failure
                    // replaces it with the inline error page, and the catch keeps this callback
                    // from throwing.
                    if (failingUrl.startsWith("weixin:")) {
                        return;
                    }
                    String des = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /></head><body><table width='100%' height='100%'><tr><td align='center' valign='middle'><p><img src='" + "file:///android_asset/webicon.gif" + "' width='56' height='56'></p><p>加载失效</p></td></tr></table></body></html>";
                    view.getSettings().setDefaultTextEncodingName("UTF-8");
                    view.loadDataWithBaseURL(null, des, "text/html", "UTF-8", null);
                } catch (Exception e) {
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                System.out.println("WebUI----->" + url);
                try {
                    if (url.startsWith("open:")) {
                        // Example: open:%7B%22action%22%3A%22back%22%7D loses its prefix and
                        // decodes to {"action":"back"}, which closes the screen.
                        url = url.replace("open:", "");
                        JSONObject obj = JSONObject.parseObject(URLDecoder.decode(url));
                        // A missing action is null and the equals call below throws; the catch
                        // then falls through to the final check, which loads nothing for an open:
                        // URL.
                        String action = obj.getString("action");

                        // Each action is tested with its own if, and every open: URL ends in
                        // return true whether or not an action matched.
                        if (action.equals("open")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", obj.getString("title"));
                            bundle.putString("url", obj.getString("url"));
                            Intent intent = new Intent(activity, WebUI.class);
                            intent.putExtras(bundle);
                            // A RESULT_OK with non-null data from this child, such as from
                            // backandload or a successful delete, makes onActivityResult reload
                            // this page.
                            startActivityForResult(intent, MY_CASE_RESULT);
                        }
                        if (action.equals("back")) {
                            finish();
                        }
                        if (action.equals("backandload")) {
                            Intent intent = new Intent();
                            // An empty Intent still counts as non-null data, which the parent's
                            // MY_CASE_RESULT branch requires before it reloads.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        if (action.equals("tel")) {
                            Uri uri = Uri.parse("tel:" + obj.getString("url"));
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        if (action.equals("sl_sms")) {
                            UNShare.mob_sms(activity, obj.getString("phonenumber"), obj.getString("title"), obj.getString("content"));
                        }
                        if (action.equals("sl_wechar")) {
                            UNShare.mob_wechat(activity, obj.getString("title"), obj.getString("content"), obj.getString("url"), obj.getString("icon"));
                        }
                        if (action.equals("sl_qq")) {
                            UNShare.mob_qq(activity, obj.getString("title"), obj.getString("content"), obj.getString("url"), obj.getString("icon"));
                        }
                        if (action.equals("vip")) {
                            new HLXibAlertVipDialog(activity).show();
                        }
                        if (action.equals("cancellation")) {
                            UNTools.logout(activity);
                        }
                        if (action.equals("contact")) {
                            // 权限判断
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                // The request uses the same code as the picker, so
                                // onRequestPermissionsResult can open the picker once access is
                                // granted.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, MY_ADD_CASE_CONTACT);
                            } else {
                                // 打开联系人选择界面
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, MY_ADD_CASE_CONTACT);
                            }
                        }
                        // Only the app's own server (API_HOST) answers the update check.
                        if (action.equals("update") && obj.getString("url").startsWith(AppUtils.getMetadata(activity, "API_HOST") + "/")) {
                            System.out.println("update:" + obj.getString("url"));
                            // The checker shows a progress dialog before the request and cancels
                            // it afterwards; parsing and the prompt come from the custom parser
                            // and prompter.
                            XUpdate.newBuild(activity).updateUrl(obj.getString("url")).updateChecker(new DefaultUpdateChecker() {
                                @Override
                                public void onBeforeCheck() {
                                    super.onBeforeCheck();
                                    CProgressDialogUtils.showProgressDialog(activity, "请稍等...");
                                }

                                @Override
                                public void onAfterCheck() {
                                    super.onAfterCheck();
                                    CProgressDialogUtils.cancelProgressDialog(activity);
                                }
                            }).updateParser(new CustomUpdateParser()).updatePrompter(new CustomUpdatePrompter(activity)).update();
                        }
                        if (action.equals("setParam")) {
                            no = obj.getString("content");
                        }
                        return true;
                    } else if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb") && url.contains("redirect_url=")) {
                        // Only the text after the last '=' is kept, so redirect_url must be the
                        // final parameter and its encoded value must contain no '='; for example
                        // "...&redirect_url=X%2FY" gives "X/Y" after decoding.
                        redirectUrl = url.substring(url.lastIndexOf("=") + 1);
                        redirectUrl = URLDecoder.decode(redirectUrl, "utf-8");
                        System.out.println("redirectUrl:" + redirectUrl);
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", "https://www.app-host.example");
                        // The checkout page is loaded with the extra Referer header, while
                        // redirectUrl waits for onRestart.
                        view.loadUrl(url, extraHeaders);
                        return true;
                    } else if (url.startsWith("weixin://wap/pay")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        // If no app handles the link, the exception is caught below and the final
                        // check ignores it, since it does not start with http.
                        startActivity(intent);// 跳转到微信支付
                        return true;
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        PayTask task = new PayTask(activity);
                        // payInterceptorWithUrl returns true when the Alipay SDK takes over the
                        // URL as a payment; the callback then receives the result code later.
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(H5PayResultModel result) {
                                final String code = result.getResultCode();
                                // WebView methods must be called on the UI thread, so the load of
                                // the result page is posted there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("支付宝返回----->" + code);
                                        // The query is the Base64 of
                                        // "no=<no>&paytype=2&resultCode=<code>", and NO_WRAP keeps
                                        // line breaks out of the URL; with no "A1" and code "X",
                                        // the encoded text is "no=A1&paytype=2&resultCode=X".
                                        String Base64Url = "https://www.app-host.example/payresult.html?" + Base64.encodeToString(("no=" + no + "&paytype=2&resultCode=" + code).getBytes(), Base64.NO_WRAP);
                                        view.loadUrl(Base64Url);
                                    }
                                });
                            }
                        });
                        System.out.println("isIntercepted----->" + isIntercepted);
                        // URLs the SDK does not take are loaded as plain pages.
                        if (!isIntercepted) {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only after an exception above; it retries http(s) URLs and drops all
                // others.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Starting the chooser before the callback is stored still works, because the
                // result only arrives in a later onActivityResult call.
                choose();
                mFilePathCallback = valueCallback;
                // Returning true tells the WebView that the app will answer the callback.
                return true;
            }
            // These overloads carry no @Override because the SDK class does not declare them
            // publicly; all three follow the same steps.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                choose();
                mFilePathCallback = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                choose();
                mFilePathCallback = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                choose();
                mFilePathCallback = uploadMsg;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Exposed to page scripts as "Gexinghua"; only the one-argument result stores its value,
        // through SPSaveUtils.gxh, and the two-argument form does nothing.
        webView.addJavascriptInterface(new JavaScriptInterfaces() {
            @JavascriptInterface
            public void result(int scanResult) {
                SPSaveUtils.getInstance().gxh(scanResult);
            }

            @Override
            @JavascriptInterface
            public void result(int scanResult, String msg) {

            }
        }, "Gexinghua");

        // Same pattern under the name "Zhanwaituisong", storing the value through
        // SPSaveUtils.zwts.
        webView.addJavascriptInterface(new JavaScriptInterfaces() {
            @JavascriptInterface
            public void result(int scanResult) {
                SPSaveUtils.getInstance().zwts(scanResult);
            }

            @Override
            @JavascriptInterface
            public void result(int scanResult, String msg) {

            }
        }, "Zhanwaituisong");

        // For this start URL only: DOM storage is turned on, the log upload button is shown, and a
        // feedback call is sent at once with 0, while the button sends 1.
        if (bundle.getString("url").contains("wpa1.qq.com")) {
            // HTTPS项目如果要加载HTTP图片需要此操作
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // 启用DOM存储
            webView.getSettings().setDomStorageEnabled(true);

            // 日志上传按钮
            btn_tv.setVisibility(View.VISIBLE);
            // Uses the first stored member; an empty member map makes next() throw
            // NoSuchElementException.
            Member member = UNMember.getInstance().members().values().iterator().next();
            EtieNet.getInstance().UserFeedBack(activity, member.getUserid(), member.getPhonenumber(), 0, null);
        }
        // Only some pages carry a Base64 query; a plain one (e.g. "?gxh=1") is no delete page.
        try {
        if (webView.getUrl().contains("?")) {
            Uri mUri = Uri.parse(webView.getUrl());
            String path = new String(Base64.decode(mUri.getQuery(), Base64.DEFAULT));
            // Example: a decoded query "isshowdelete=1&sharelocationnewsid=7" shows the delete
            // button and sets sharelocationnewsid to "7"; without the second part the id stays
            // empty.
            if (path.contains("isshowdelete=1")) {

                del_tv.setVisibility(View.VISIBLE);
                if (path.contains("&sharelocationnewsid=")) {
                    Map urlSplit = UrlUtils.urlSplit(path);
                    sharelocationnewsid = (String) urlSplit.get("sharelocationnewsid");
                }
            }
        }
        if (webView.getUrl().contains("?")) {
            Uri mUri = Uri.parse(webView.getUrl());
            String path = new String(Base64.decode(mUri.getQuery(), Base64.DEFAULT));

            if (path.contains("isshowdelete=1")) {

                del_tv.setVisibility(View.VISIBLE);
                if (path.contains("&sharelocationnewsid=")) {
                    Map urlSplit = UrlUtils.urlSplit(path);
                    sharelocationnewsid = (String) urlSplit.get("sharelocationnewsid");
                }
            }
        }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.btn_tv:
                // The upload runs only after the user confirms, and it sends 1 for the first
                // stored member.
                new SpeedDialog(context, 0).setTitle("提示").setSureText("确认上传").setMessage("日志仅包含近期软件运行中产生的异常错误id状态码时间戳等，不会包含任何您其他个人信息或功能结果数据").setSureClickListener(new OnSelectClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        Member member = UNMember.getInstance().members().values().iterator().next();
                        EtieNet.getInstance().UserFeedBack(activity, member.getUserid(), member.getPhonenumber(), 1, null);
                    }
                }).show();

                break;
            case R.id.del_tv:
                System.out.println("=========del_tvdel_tvdel_tv=============");
                SVProgressHUD mSVProgressHUD;
                mSVProgressHUD = new SVProgressHUD(activity);
                mSVProgressHUD.showWithStatus("加载中...");
                Member member = UNMember.getInstance().members().values().iterator().next();
                // Deletes the item named by sharelocationnewsid for the first member; the HUD is
                // dismissed on both the response path and the failure path.
                EtieNet.getInstance().deleteByuser(activity, member.getUserid(), sharelocationnewsid, new IResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        mSVProgressHUD.dismiss();
                        JSONObject object = JSONObject.parseObject(result);
                        if (object != null &&
                                object.getString("code").equals("10000")) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(HttpException e) {
                        mSVProgressHUD.dismiss();
                    }
                });

                break;
        }

    }

    @Override
    public void onPressBack() {
        // Closes without setting a result, so the parent gets RESULT_CANCELED and does not reload.
        finish();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Non-null only after a WeChat checkout, and never cleared, so every later restart loads
        // it again.
        if (redirectUrl != null) {
            webView.loadUrl(redirectUrl);
        }
    }

    /**
     * The contact picker and its permission request share 1, the image chooser uses 2, and the
     * child WebUI uses 3.
     */
    private static final int MY_ADD_CASE_CONTACT = 1;
    private static final int MY_ADD_CASE_IMAGE = 2;
    private static final int MY_CASE_RESULT = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode===========================" + requestCode);
        System.out.println("resultCode===========================" + resultCode);
        System.out.println("data===========================" + data);
        // Any non-OK result, a cancelled chooser among them, reaches the else branch, which
        // answers a pending file callback with null so the page is not left waiting.
        if (resultCode == RESULT_OK) {
           try {
            if (requestCode == MY_ADD_CASE_CONTACT) {
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();
                // Reads the _ID of the picked contact from the first row, then queries that
                // contact's phone rows by that id.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String num = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + num,
                        null,
                        null);
                // Each phone row is cleaned and sent to the page, so a contact with several
                // numbers triggers one callback per number.
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex (ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Spaces, the +86 prefix and dashes are stripped; for example "+86
                    // 123-4567-8901" becomes "12345678901".
                    usernumber = usernumber.replaceAll(" ", "");
                    usernumber = usernumber.replaceAll("\\+86", "");
                    usernumber = usernumber.replaceAll("-", "");
                    System.out.println("number===========================" + usernumber);
                    js.fnumCallback(usernumber);
                }
                phone.close();
            } else if (requestCode == MY_ADD_CASE_IMAGE) {
                if (mFilePathCallback != null) {
                    Uri uri = data.getData();
                    String path = UriUtils.getPath(activity, uri);
                    Uri fileUri = Uri.fromFile(new File(path));
                    // The array form answers the onShowFileChooser callback and the single Uri
                    // answers the older overloads; the SDK level decides which form is sent.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (fileUri != null) {
                            mFilePathCallback.onReceiveValue(new Uri[]{fileUri});
                        } else {
                            mFilePathCallback.onReceiveValue(null);
                        }
                    } else {
                        mFilePathCallback.onReceiveValue(fileUri);
                    }
                    mFilePathCallback = null;
                }
            } else if (requestCode == MY_CASE_RESULT) {
                // A child that returned data, such as from backandload or a successful delete,
                // triggers a reload, while a plain back returns no data and skips it.
                if (data != null) {
                    webView.reload();
                }
            }
           } catch (Exception e) {
               e.printStackTrace();
           }
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_ADD_CASE_CONTACT) {
            // An empty grantResults array means the request was interrupted, and it is handled
            // like a denial with a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 打开联系人选择界面
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, MY_ADD_CASE_CONTACT);
            } else {
                Toast.makeText(this, "拒绝了你的请求", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens a system chooser limited to images; the pick comes back under MY_ADD_CASE_IMAGE and is
     * matched to the callback stored by the chrome client.
     */
    private void choose() {
        System.out.println("============choose============");
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), MY_ADD_CASE_IMAGE);
    }
}
