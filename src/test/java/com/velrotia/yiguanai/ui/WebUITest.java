/*
 * Drives WebUI activities inside Robolectric against the in-process ApiServer and checks what each
 * page command, navigation and activity result does to the screen, local storage and the server.
 * The @Before method gives every test a fresh server holding one owner account, plus the matching
 * local member and a logged-in flag, so every page opens as a signed-in user. Helpers build the
 * launch intent, read back what the WebView was told to load, and feed navigations through the
 * WebViewClient that WebUI installed. Server replies arrive off the main thread, so assertions on
 * them go through await, which keeps draining the main looper until the condition holds.
 */
package com.velrotia.yiguanai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.utils.Parameter;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import replacement.ApiServer;

/**
 * WebUI as its callers start it. Robolectric's WebView renders nothing, so a page is the URL that
 * reaches loadUrl, and its commands are sent as the page would: navigations, JS interface calls,
 * chooser and pay callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class WebUITest {
    /**
     * Server user id of the signed-in owner, set anew before each test and built into page URLs
     * and expected server records.
     */
    private int owner;

    @Before
    public void loggedIn() {
        // The server is started and then emptied, so no account or record from an earlier test
        // carries into this one.
        ApiServer.start();
        ApiServer.reset();
        owner = ApiServer.addUser("13800000001", "owner");
        // The local member has the same id and phone number as the server account, so screens
        // reading the local store and calls hitting the server agree on who the owner is.
        Member me = new Member(owner);
        me.setPhonenumber("13800000001");
        UNMember.getInstance().addOrUpdateMember(me);
        SPSaveUtils.getInstance().login();
    }

    /**
     * Launches WebUI with the two extras it reads, "name" for the title bar and "url" for the
     * first page; setup runs create, start and resume before any assertion.
     */
    private static ActivityController<WebUI> page(String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("url", url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUI.class).putExtras(bundle);
        return Robolectric.buildActivity(WebUI.class, intent).setup();
    }

    /**
     * Shorthand for a page whose title the test does not check.
     */
    private static WebUI open(String url) {
        return page("页面", url).get();
    }

    private static WebView web(Activity ui) {
        return ui.findViewById(R.id.webView);
    }

    /**
     * Robolectric's WebView records loadUrl calls instead of rendering, so the last URL is either
     * the page shown or the latest javascript: callback sent to it.
     */
    private static String lastUrl(Activity ui) {
        return shadowOf(web(ui)).getLastLoadedUrl();
    }

    /** A page's navigation, as WebUI's WebViewClient gets it. */
    private static boolean navigate(Activity ui, String url) {
        // Returns WebUI's answer: true means WebUI handled the URL itself and the WebView does not
        // load it.
        return shadowOf(web(ui)).getWebViewClient().shouldOverrideUrlLoading(web(ui), url);
    }

    /** A page command: "open:" and the URL-encoded JSON. */
    private static void command(Activity ui, String json) throws Exception {
        // URLEncoder uses form encoding, so spaces in the JSON arrive as '+'; asserting true
        // checks that WebUI claims the "open:" scheme instead of letting the WebView load it.
        assertTrue(navigate(ui, "open:" + URLEncoder.encode(json, "UTF-8")));
    }

    private static String b64(String s) {
        // NO_WRAP keeps the Base64 text on one line, so it can be appended directly to a URL
        // query.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Server replies come on OkHttp's thread and are posted to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, each draining the main looper so posted
        // replies run; the final assert fails the test if the condition never became true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void j16_eachCallersPageOpensWithItsTitle() throws Exception {
        // One URL per caller of WebUI, the Base64 ones built the way those callers build them;
        // each must reach loadUrl unchanged.
        String[] urls = {
                "https://www.service.example/serviceagreement.html?null&vername=1.0&appcode=1&pn=com.velrotia.yiguanai",
                "https://www.service.example/wap/app/gexinghua.html?gxh=0",
                "https://www.service.example/wap/app/zhanwaituisong.html?zwts=1",
                "https://www.service.example/wap/app/personalizedpolicy.html",
                "https://www.service.example/guanyu_android.html?" + b64("userid=" + owner + "&phonenumber=13800000001&version=1.0"),
                "https://www.service.example/phonePayAndroid.html?" + b64("userid=" + owner + Parameter.builder(RuntimeEnvironment.getApplication())),
                "https://www.service.example/feedback/reply.html"};
        for (String url : urls) {
            WebUI ui = page("标题", url).get();
            assertEquals("标题", ((TextView) ui.findViewById(R.id.title_tv)).getText().toString());
            assertEquals(url, lastUrl(ui));
            // Neither the delete nor the upload button shows on these pages; only the share-delete
            // and feedback URLs in later tests turn them on.
            assertEquals(View.GONE, ui.findViewById(R.id.del_tv).getVisibility());
            assertEquals(View.GONE, ui.findViewById(R.id.btn_tv).getVisibility());
        }

        WebUI ui = open(urls[3]);
        // A failed load makes WebUI replace the page with its own error markup through
        // loadDataWithBaseURL, and that markup refers to a bundled asset image.
        shadowOf(web(ui)).getWebViewClient().onReceivedError(web(ui), -2, "offline", urls[3]);
        String error = shadowOf(web(ui)).getLastLoadDataWithBaseURL().data;
        assertTrue(error.contains("file:///android_asset/webicon.gif") && error.contains("加载失效"));
        // A first byte of 'G' shows the asset exists and begins the way a GIF header does.
        assertEquals('G', ui.getAssets().open("webicon.gif").read());
        ui.findViewById(R.id.back_iv).performClick();
        assertTrue(ui.isFinishing());
    }

    @Test
    public void j16_pageCommandsHaveTheirEffects() throws Exception {
        WebUI ui = open("https://www.service.example/a.html");
        ShadowActivity shadow = shadowOf(ui);

        // An "open" command starts another WebUI for a result with request code 3, passing the
        // command's title and url as its extras.
        command(ui, "{\"action\":\"open\",\"title\":\"详情\",\"url\":\"https://www.service.example/b.html\"}");
        ShadowActivity.IntentForResult child = shadow.getNextStartedActivityForResult();
        assertEquals(3, child.requestCode);
        assertEquals("详情", child.intent.getStringExtra("name"));
        assertEquals("https://www.service.example/b.html", child.intent.getStringExtra("url"));
        // The child page said "backandload": this page reloads.
        shadow.receiveResult(child.intent, Activity.RESULT_OK, new Intent());
        // getReloadInvocations counts WebView.reload calls, so the page is refreshed in place,
        // once, rather than loaded again by URL.
        assertEquals(1, shadowOf(web(ui)).getReloadInvocations());

        // A "tel" command opens the dialer with the url field as a tel: URI using ACTION_DIAL,
        // leaving the call for the user to place.
        command(ui, "{\"action\":\"tel\",\"url\":\"10086\"}");
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // "backandload" finishes with RESULT_OK, the code that makes a parent page reload, as
        // checked above.
        command(ui, "{\"action\":\"backandload\"}");
        assertTrue(ui.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        WebUI other = open("https://www.service.example/a.html");
        // A plain "back" sets no result, so the activity's default RESULT_CANCELED is what a
        // parent receives.
        command(other, "{\"action\":\"back\"}");
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());

        WebUI account = open("https://www.service.example/cancel.html");
        // Account cancellation clears the login flag and every local member, then sends the user
        // to MainActivity.
        command(account, "{\"action\":\"cancellation\"}");
        assertFalse(SPSaveUtils.getInstance().islogin());
        assertTrue(UNMember.getInstance().members().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j16_scriptResultsAreStored() throws Exception {
        WebUI ui = open("https://www.service.example/wap/app/gexinghua.html?gxh=0");
        for (String name : new String[]{"Gexinghua", "Zhanwaituisong"}) {
            // Both JS interfaces are registered on the WebView under these names; the test sees
            // them only as Object, so result(int) is called by reflection as page script would
            // call it.
            Object js = shadowOf(web(ui)).getJavascriptInterface(name);
            js.getClass().getMethod("result", int.class).invoke(js, 1);
        }
        // Each interface writes its value to its own preference.
        assertEquals(1, SPSaveUtils.getInstance().gxh());
        assertEquals(1, SPSaveUtils.getInstance().zwts());
    }

    /** The contacts app's data, as the picker's result points into it. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The selection ends by comparing the contact id, so only contact 5 has a phone;
                // any other pick gives an empty cursor.
                if (selection.endsWith(" = 5")) {
                    // Stored with a country prefix, spaces and dashes so the test can see how
                    // WebUI normalises it.
                    phones.addRow(new Object[]{"+86 138-0013-8000"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
            contact.addRow(new Object[]{uri.getLastPathSegment()});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports successful creation; the provider has nothing to load.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void j16_pickedContactNumberAndChosenImageReachThePage() throws Exception {
        // Registers Contacts under the contacts authority, so WebUI's queries for a picked contact
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        WebUI ui = open("https://www.host2.example/addcontact.html");
        ShadowActivity shadow = shadowOf(ui);

        // The contact command first requests READ_CONTACTS with request code 1; the grant is
        // delivered by calling onRequestPermissionsResult directly.
        command(ui, "{\"action\":\"contact\"}");
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        ui.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker answers with contact id 5, the one id Contacts gives a phone number.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
        // "+86 138-0013-8000" reaches the page as "13800138000": the prefix, spaces and dashes are
        // dropped and the digits are passed to fnumCallback through a javascript: URL.
        assertEquals("javascript:fnumCallback(\"13800138000\")", lastUrl(ui));

        // A one-slot array lets the anonymous callback hand its value back to the test.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        };
        // The page's file input reaches WebUI as onShowFileChooser, which starts its chooser with
        // request code 2.
        shadowOf(web(ui)).getWebChromeClient().onShowFileChooser(web(ui), callback, null);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode);
        File image = File.createTempFile("photo", ".jpg");
        // The chosen file's URI is handed to the page's callback as a one-element array.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(Arrays.asList(Uri.fromFile(image)), Arrays.asList(chosen[0]));
        // A later cancelled pick is no second answer to the finished chooser.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(Uri.fromFile(image)), Arrays.asList(chosen[0]));
    }

    @Test
    public void j16_feedbackPageUploadsTheLogOnConfirm() throws Exception {
        // Opening this chat URL shows the upload button and, without any click, sends one feedback
        // record with flag 0 to the server.
        WebUI ui = open("https://wpa1.qq.com/chat?v=3");
        View upload = ui.findViewById(R.id.btn_tv);
        assertEquals(View.VISIBLE, upload.getVisibility());
        await(() -> ApiServer.feedbackFlags(owner).equals(Arrays.asList(0)));

        upload.performClick();
        // Upload asks for confirmation first; only the dialog's confirm button sends the second
        // record, with flag 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.speed_sure).performClick();
        await(() -> ApiServer.feedbackFlags(owner).equals(Arrays.asList(0, 1)));
    }

    @Test
    public void j16_deletePageDeletesItsSharedItemAndCloses() throws Exception {
        // The server returns the new item's id, which goes into the Base64 query together with
        // isshowdelete=1, the flag under which the delete button shows.
        String id = ApiServer.addShareNews(owner);
        String url = "https://www.host2.example/sharenews.html?" + b64("userid=" + owner + "&isshowdelete=1&sharelocationnewsid=" + id);
        WebUI ui = open(url);
        View delete = ui.findViewById(R.id.del_tv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The delete call answers asynchronously; once the server has removed the item the page
        // finishes with RESULT_OK.
        await(ui::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());

        // It is gone from the server: the same page cannot delete it again.
        WebUI again = open(url);
        again.findViewById(R.id.del_tv).performClick();
        // A second delete gets the server's not-found message as a toast, and the screen stays
        // open.
        await(() -> "该记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void j16_alipayAnswersUnpaidAndWechatPayReturnsToItsPage() throws Exception {
        ActivityController<WebUI> controller = page("升级", "https://www.service.example/phonePayAndroid.html");
        WebUI ui = controller.get();
        // "setParam" stores the order number from which the pay result page is later built.
        command(ui, "{\"action\":\"setParam\",\"content\":\"NO1\"}");

        // The Alipay cashier URL is handed to the payment SDK, whose answer is posted back through
        // the main looper.
        navigate(ui, "https://mclient.alipay.com/cashier/mobilepay.htm?order=NO1");
        // The SDK took the cashier page: the web view does not load it too.
        assertEquals("https://www.service.example/phonePayAndroid.html", lastUrl(ui));
        ShadowLooper.idleMainLooper();
        // Once the answer runs, WebUI loads its result page with a Base64 query of the stored
        // order number, the pay type and the SDK's result code.
        assertEquals("https://www.app-host.example/payresult.html?" + b64("no=NO1&paytype=2&resultCode=6001"), lastUrl(ui));

        String redirect = "https://www.app-host.example/wxresult.html";
        String cashier = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1&redirect_url=" + URLEncoder.encode(redirect, "UTF-8");
        // A WeChat Pay cashier URL is loaded by the WebView itself, with a Referer header naming
        // the app host.
        navigate(ui, cashier);
        assertEquals(cashier, lastUrl(ui));
        assertEquals("https://www.app-host.example", shadowOf(web(ui)).getLastAdditionalHttpHeaders().get("Referer"));
        // Back from the WeChat app: the redirect page loads.
        controller.pause().stop().restart().start().resume();
        // The redirect_url parameter was URL-decoded before being kept, so the plain address is
        // what loads on return.
        assertEquals(redirect, lastUrl(ui));
    }

    @Test
    public void j18_shareCommandsGoThroughUNShare() throws Exception {
        WebUI ui = open("https://www.host2.example/shareloc.html");
        // Each share command needs its target app; with none installed, a SpeedDialog message
        // appears instead of a share.
        command(ui, "{\"action\":\"sl_qq\",\"title\":\"位置\",\"content\":\"来看\",\"url\":\"https://www.host2.example/s.html\",\"icon\":\"\"}");
        assertEquals("先安装QQ", text(ShadowDialog.getLatestDialog(), R.id.speed_message));
        command(ui, "{\"action\":\"sl_wechar\",\"title\":\"位置\",\"content\":\"来看\",\"url\":\"https://www.host2.example/s.html\",\"icon\":\"\"}");
        assertEquals("先安装微信", text(ShadowDialog.getLatestDialog(), R.id.speed_message));
        // With WeChat on the phone, the share goes to it.
        UiTests.installWechat();
        command(ui, "{\"action\":\"sl_wechar\",\"title\":\"位置\",\"content\":\"来看\",\"url\":\"https://www.host2.example/s.html\",\"icon\":\"\"}");
        // The share is started from the application context, so it is read from the application's
        // shadow and not the activity's.
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, wechat.getAction());
        assertEquals("com.tencent.mm", wechat.getPackage());
        // The shared text is the content, a space and the url; the title is not part of it.
        assertEquals("来看 https://www.host2.example/s.html", wechat.getStringExtra(Intent.EXTRA_TEXT));

        command(ui, "{\"action\":\"sl_sms\",\"phonenumber\":\"13900000000\",\"title\":\"位置\",\"content\":\"来看我的位置\"}");
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS share addresses the command's phonenumber with an smsto: URI and puts the
        // content, not the title, in sms_body.
        assertEquals("smsto:13900000000", sms.getDataString());
        assertEquals("来看我的位置", sms.getStringExtra("sms_body"));
    }

    @Test
    public void j19_updateCommandChecksParsesAndPrompts() throws Exception {
        WebUI ui = open("https://www.service.example/setup.html");
        // A URL off the app's own server is no update check.
        command(ui, "{\"action\":\"update\",\"url\":\"https://www.host2.example/update.json\"}");
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Only a URL on ApiServer.BASE starts a check, which shows a ProgressDialog while the
        // server answers.
        String update = "{\"action\":\"update\",\"url\":\"" + ApiServer.BASE + ApiServer.UPDATE_PATH + "\"}";
        command(ui, update);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // With no newer release the spinner is dismissed and a toast reports the app is current.
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        // After publishRelease, the same command ends in a SpeedDialog with the version name in
        // its title and the release notes as its message.
        ApiServer.publishRelease(2, "1.1", "修复已知问题");
        command(ui, update);
        await(() -> ShadowDialog.getLatestDialog() instanceof SpeedDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", text(prompt, R.id.speed_title));
        assertEquals("修复已知问题", text(prompt, R.id.speed_message));
        prompt.findViewById(R.id.speed_sure).performClick();
        // Confirming starts an activity whose data is the APK URL on the server, named after the
        // version.
        assertEquals(ApiServer.BASE + "/app/yiguanai-1.1.apk", shadowOf(ui).getNextStartedActivity().getDataString());
    }

    @Test
    public void j20_vipDialogOpensTheVipPage() throws Exception {
        WebUI ui = open("https://www.host2.example/shareloc.html");
        command(ui, "{\"action\":\"vip\"}");
        Dialog vip = ShadowDialog.getLatestDialog();
        // A "vip" command shows HLXibAlertVipDialog over the current page.
        assertTrue(vip instanceof HLXibAlertVipDialog && vip.isShowing());

        // The upgrade button dismisses the dialog and opens the pay page in a new WebUI, titled
        // and addressed the same way as the pay URL in the first test.
        vip.findViewById(R.id.vip_upgrade).performClick();
        assertFalse(vip.isShowing());
        Intent page = shadowOf(ui).getNextStartedActivity();
        assertEquals(WebUI.class.getName(), page.getComponent().getClassName());
        assertEquals("升级", page.getStringExtra("name"));
        assertEquals("https://www.service.example/phonePayAndroid.html?" + b64("userid=" + owner + Parameter.builder(ui)),
                page.getStringExtra("url"));
    }
}
