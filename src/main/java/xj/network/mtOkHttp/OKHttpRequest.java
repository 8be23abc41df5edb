/*
 * Implements NetRequest on one shared OkHttp client with a 10 MB disk cache, 30-second timeouts
 * and a logging interceptor. Each POST first adds device and app fields to the caller's map. It
 * then copies every entry into a key-sorted map with string values URL-encoded, appends a push id
 * and a device id, signs the map with HMAC-SHA1, and sends the fields as a form or multipart body.
 * Asynchronous calls end in handleResult or handleError, which post to a Handler to call the
 * listener and act on the server's code, msg and msgtype fields.
 */
package xj.network.mtOkHttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mob.secverify.demo.util.AppUtils;
import com.mob.secverify.demo.util.PhoneUtil;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.HMAC_SHA1Util;
import com.velrotia.yiguanai.net.ReadyFile;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.utils.ToastUtils;
import com.velrotia.yiguanai.utils.UNTools;
import com.velrotia.yiguanai.utils.ViewUtils;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import xj.network.HttpException;
import xj.network.IResponseListener;
import xj.network.NetRequest;
import xj.network.NetUtils;
import xj.network.NetworkOption;

/**
 * okhttp工作类
 */
public class OKHttpRequest implements NetRequest {
    /**
     * Built lazily by getInstance; volatile so the double-checked locking there sees a fully
     * constructed object.
     */
    private static volatile OKHttpRequest instance = null;
    /**
     * Static, so every OKHttpRequest object shares it, and getCilent builds it only once.
     */
    private static OkHttpClient client;

    /**
     * Recreates the Handler if the field was cleared; a Handler built with no arguments binds to
     * the looper of the calling thread.
     */
    public static Handler getHandler() {
        if (mHandler==null){
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Created during class loading and bound to the looper of the thread that first uses the
     * class; all listener calls, toasts and dialogs are posted through it.
     */
    public  static Handler mHandler = new Handler();
    private Context mContext;
    @Override
    public void init(Context context) {
        // The client's cache directory, the toasts and the common POST fields all read this
        // context.
        this.mContext = context.getApplicationContext();
        // getCilent reads mContext, so this must follow the line above.
        client = getCilent();
    }

    /**
     * Private: instances come from getInstance, or from NetManger.getRequest(Class), which opens
     * this constructor by reflection.
     */
    private OKHttpRequest() {

    }

    public static OKHttpRequest getInstance() {
        if (instance == null)
            synchronized (OKHttpRequest.class) {
                if (instance == null)
                    instance = new OKHttpRequest();
            }
        return instance;
    }

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the cap for the OkHttp disk cache.
     */
    static int cacheSize = 10 * 1024 * 1024;

    /**
     * Returns the shared client, building it on first use; building reads mContext, so calling
     * this before init throws a NullPointerException.
     */
    private OkHttpClient getCilent() {
        if (client == null) {
        // Responses are cached in an okhttp folder under the app's external files directory, up to
        // cacheSize bytes.
        OkHttpClient.Builder okhttpclient = new OkHttpClient.Builder()
                   .connectTimeout(30, TimeUnit.SECONDS)
                   .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())//日志输出
                    .cache(new Cache(mContext.getExternalFilesDir("okhttp"), cacheSize)); //开启缓存
            client = okhttpclient.build();
        }
        return client;
    }


    @Override
    public void doGet(String url, Map<String, String> params, IResponseListener iResponseListener) {
        // A null option lets NetUtils.checkNetworkOption supply the default.
        doGet(url, params, null, iResponseListener);

    }

    @Override
    public void doGet(String url, Map<String, String> params, NetworkOption option, final IResponseListener iResponseListener) {
        // A GET sends params only through the URL; unlike POST, it adds no common fields and no
        // signature.
        final String url_ = NetUtils.appendUrl(NetUtils.checkUrl(url), params);
        NetworkOption op = NetUtils.checkNetworkOption(option, url_);
        Request.Builder rb = new Request.Builder().url(url_);
        // cancel(Object) later matches calls against this tag.
        rb.tag(op.mTag);
        rb = configHeaders(rb, op);
        final Request request = rb.build();
        // enqueue runs the call on OkHttp worker threads, so both callbacks arrive there and pass
        // the work on through handleResult or handleError.
        getCilent().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleError(e, iResponseListener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResult(url_, response, iResponseListener);
            }
        });
    }

    /**
     * Reads the whole body on the network thread, then posts the listener call and any
     * server-driven UI to the Handler.
     */
    private void handleResult(final String url_, final Response response, final IResponseListener iResponseListener) throws IOException {
        // A response body can be read only once, so the string is kept and reused for logging, the
        // listener and JSON parsing.
        final String result = response.body().string();
        System.out.println(url_ + "返回结果：" + result);
        // With no listener nothing is posted, so eguanai is not saved and the code, toast and
        // dialog handling below is skipped as well.
        if (iResponseListener != null)
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsed before the listener runs, so a body fastjson cannot parse skips
                        // onResponse and goes straight to onFail in the catch block.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                            if (iResponseListener != null) {
                                // The listener gets the raw text; if any later step in this block
                                // throws, the same listener also receives onFail.
                                iResponseListener.onResponse(result);
                            }

                            if (jsonObject != null) {
                                // Each parsed response overwrites the stored eguanai value, even
                                // when the field is absent and getString yields null.
                                SPSaveUtils.getInstance().setEguanai(jsonObject.getString("eguanai"));

                                String code = jsonObject.getString("code");
                                // 20040 opens the VIP dialog over the current Activity, and 20041
                                // logs the user out; any other code goes to the msg handling. A
                                // response without a code field reaches onFail through the catch
                                // block.
                                if (code.equals("20040")) {
                                    Activity currentActivity = ViewUtils.getGlobleActivity();
                                    // The dialog is shown only when a current Activity exists and
                                    // is not finishing.
                                    if (currentActivity != null && !currentActivity.isFinishing()) {
                                        new HLXibAlertVipDialog(currentActivity).show();
                                    }

                                }else if (code.equals("20041")) {

                                    UNTools.logout(ViewUtils.getGlobleActivity());
                                }
                                else {
                                    // For other codes, a non-empty msg is shown as a long toast
                                    // when msgtype is toast, or as a titled dialog when it is
                                    // dialog; other msgtype values show nothing.
                                    String msg = jsonObject.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        String msgtype = jsonObject.getString("msgtype");
                                        if (msgtype.equals("toast")) {
                                            ToastUtils.showLong(mContext, msg);
                                        } else if (msgtype.equals("dialog")) {
                                            System.out.println(msgtype + "==111====================================" + ViewUtils.getGlobleActivity());
                                            Activity currentActivity = ViewUtils.getGlobleActivity();
                                            if (currentActivity != null && !currentActivity.isFinishing()) {
                                                new SpeedDialog(currentActivity, 3).setTitle("提示").setMessage(msg).show();
                                            }
                                        }
                                    }
                                }
                            }
                    } catch (Exception e){
                        e.printStackTrace();
                        // The error has code -1 and a fixed server-error message.
                        if (iResponseListener != null)
                            iResponseListener.onFail(new HttpException(-1,e,"服务器异常"));
                    }
                }
            });
    }

    /**
     * A network failure shows a fixed network-error toast and passes an HttpException carrying the
     * IOException to the listener, both on the Handler thread. With no listener, only the stack
     * trace is printed.
     */
    private void handleError(final IOException e, final IResponseListener iResponseListener) {
        e.printStackTrace();
        if (iResponseListener != null) {
            e.printStackTrace();
            final HttpException httpException = new HttpException();
            httpException.e = e;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(mContext, "网络异常");
                    iResponseListener.onFail(httpException);
                }
            });

        }

    }

    /**
     * Copies each header from the option into the builder; a null or empty header map leaves the
     * builder unchanged.
     */
    private Request.Builder configHeaders(Request.Builder rb, NetworkOption op) {
        Map<String, String> headers = op.mHeaders;
        if (headers != null && headers.size() != 0) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                rb.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return rb;
    }

    @Override
    public void doPost(String url, Map<String, String> params, IResponseListener iResponseListener) {
        // The cast picks the form-POST overload; a bare null would also match the String filekey
        // overload and not compile.
        doPost(url, params, (NetworkOption) null, iResponseListener);
    }

    @Override
    public void doPost(String url, Map<String, String> params, String filekey, IResponseListener iResponseListener) {
        doPost(url, params, filekey, null, iResponseListener);
    }

    /**
     * Multipart upload: filekey is the local path of the file sent as the headdata part, together
     * with the same signed fields as the form POST.
     */
    @Override
    public void doPost(String url, Map params, String filekey, NetworkOption option, final IResponseListener iResponseListener) {
        // These puts change the caller's map, so it must be mutable and still holds the added
        // fields afterwards; the raw Map type lets integers sit beside strings.
        params.put("appcode", "" + PhoneUtil.getVerCode(mContext));
        params.put("vername", "" + PhoneUtil.getVerName(mContext));
        params.put("systemtype", 1);
        params.put("packagename", mContext.getPackageName());

        params.put("uc", AppUtils.getMetadata(mContext, "UMENG_CHANNEL"));
        params.put("phoneweight", ViewUtils.getScreenWidth(mContext));
        params.put("phoneheight", ViewUtils.getScreenHeight(mContext));

        // The comparator gives the same ascending order as String's natural ordering, and that key
        // order is the order the signer sees and the fields are sent in.
        SortedMap<String, String> mapNew = new TreeMap<>(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);//正序
            }
        });
        // Strings are URL-encoded in UTF-8, while non-strings such as systemtype and the screen
        // sizes are converted by concatenation. For example, {"name": "a b", "systemtype": 1}
        // becomes name=a+b and systemtype=1.
        for (String key : (Set<String>) params.keySet()) {
            try {
                // 字符串参数先做 URL 编码
                if (params.get(key) instanceof  String) {
                     mapNew.put(key, URLEncoder.encode((String) params.get(key), "UTF-8"));
                } else{
                    mapNew.put(key, params.get(key)+"");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // 每个请求都附带 alipushid 和 onlyid
        mapNew.put("alipushid", SPSaveUtils.getInstance().alipushid());
        // The two values above are added after the encoding loop, so they enter the signature and
        // the request unencoded.
        mapNew.put("onlyid", ReadyFile.onlyid());

        // The signature covers every field except sign itself, which is added only after it is
        // computed.
        String sign = HMAC_SHA1Util.createHmacSha1Sign(mapNew);
        System.out.println("sign>" + sign);
        mapNew.put("sign", sign);

        final String url_=NetUtils.checkUrl(url);
        NetworkOption op = NetUtils.checkNetworkOption(option, url_);
        File file = new File(filekey);

        final RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("headdata", filekey, body);
        // Each signed field becomes its own text part next to the file.
        builder = configPushParam(builder, mapNew);
        final RequestBody multipartBody = builder.build();
        Request.Builder rb = new Request.Builder().url(url_).post(multipartBody);
        rb.tag(op.mTag);
        rb = configHeaders(rb, op);
        final Request request = rb.build();

        getCilent().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleError(e, iResponseListener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResult(url_, response, iResponseListener);
            }
        });
    }

    /**
     * Adds each entry to a form body in the map's iteration order, which for mapNew is sorted key
     * order.
     */
    private FormBody.Builder configPushParam(FormBody.Builder builder, Map<String, String> params) {
        if (params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        return builder;
    }

    /**
     * Multipart variant: each entry becomes a plain text form-data part, again in the map's
     * iteration order.
     */
    private MultipartBody.Builder configPushParam(MultipartBody.Builder builder, Map<String, String> params) {
        if (params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }



    /**
     * Form POST: the same common fields, encoding and signature as the multipart version, sent as
     * an application/x-www-form-urlencoded body.
     */
    @Override
    public void doPost(String url, Map params, NetworkOption option, final IResponseListener iResponseListener) {
        params.put("appcode", "" + PhoneUtil.getVerCode(mContext));
        params.put("vername", "" + PhoneUtil.getVerName(mContext));
        params.put("systemtype", 1);
        params.put("packagename", mContext.getPackageName());

        params.put("uc", AppUtils.getMetadata(mContext, "UMENG_CHANNEL"));
        params.put("phoneweight", ViewUtils.getScreenWidth(mContext));
        params.put("phoneheight", ViewUtils.getScreenHeight(mContext));

        SortedMap<String, String> mapNew = new TreeMap<>(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);//正序
            }
        });
        for (String key : (Set<String>) params.keySet()) {
            try {
                // 字符串参数先做 URL 编码
                if (params.get(key) instanceof  String) {
                    mapNew.put(key, URLEncoder.encode((String) params.get(key), "UTF-8"));
                } else{
                    mapNew.put(key, params.get(key)+"");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // 每个请求都附带 alipushid 和 onlyid
        mapNew.put("alipushid", SPSaveUtils.getInstance().alipushid());
        mapNew.put("onlyid", ReadyFile.onlyid());

        // As in the multipart POST, sign is computed over the sorted fields and added only
        // afterwards.
        String sign = HMAC_SHA1Util.createHmacSha1Sign(mapNew);
        System.out.println("sign>" + sign);
        mapNew.put("sign", sign);

        final String url_=NetUtils.checkUrl(url);
        NetworkOption op = NetUtils.checkNetworkOption(option, url_);
        FormBody.Builder builder = new FormBody.Builder();
        builder = configPushParam(builder, mapNew);
        final FormBody body = builder.build();
        Request.Builder rb = new Request.Builder().url(url_).post(body);
        rb.tag(op.mTag);
        rb = configHeaders(rb, op);
        final Request request = rb.build();
        getCilent().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleError(e, iResponseListener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResult(url_, response, iResponseListener);
            }
        });
    }


    @Override
    public void cancel(Object tag) {
        // Before the client is built nothing can be queued or running, so there is nothing to
        // cancel.
        if (client == null)
            return;
        if (client != null) {

            // Both queued and running calls are checked, because a call with this tag may be in
            // either list. A cancelled asynchronous call ends in onFailure, and so in handleError.
            for (Call call : client.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }

        }
    }

    /**
     * Blocking form POST with the same fields and signature as doPost, run on the calling thread;
     * Android forbids network calls on the main thread.
     */
    @Override
    public JSONObject doPostEx(String url, Map params) {
        try {
            params.put("appcode", "" + PhoneUtil.getVerCode(mContext));
            params.put("vername", "" + PhoneUtil.getVerName(mContext));
            params.put("systemtype", 1);
            params.put("packagename", mContext.getPackageName());


            params.put("uc", AppUtils.getMetadata(mContext, "UMENG_CHANNEL"));
            params.put("phoneweight", ViewUtils.getScreenWidth(mContext));
            params.put("phoneheight", ViewUtils.getScreenHeight(mContext));

            SortedMap<String, String> mapNew = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);//正序
                }
            });
            for (String key : (Set<String>) params.keySet()) {
                try {
                    // 字符串参数先做 URL 编码
                    if (params.get(key) instanceof  String) {
                        mapNew.put(key, URLEncoder.encode((String) params.get(key), "UTF-8"));
                    } else{
                        mapNew.put(key, params.get(key)+"");
                    }                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // 每个请求都附带 alipushid 和 onlyid
            mapNew.put("alipushid", SPSaveUtils.getInstance().alipushid());
            mapNew.put("onlyid", ReadyFile.onlyid());

            String sign = HMAC_SHA1Util.createHmacSha1Sign(mapNew);
            System.out.println("sign>" + sign);
            mapNew.put("sign", sign);

            final String url_=NetUtils.checkUrl(url);
            // Always uses the default option, so no custom headers or tag can be set.
            NetworkOption op = NetUtils.checkNetworkOption(null, url_);
            FormBody.Builder builder = new FormBody.Builder();
            builder = configPushParam(builder, mapNew);
            final FormBody body = builder.build();
            Request.Builder rb = new Request.Builder().url(url_).post(body);
            rb.tag(op.mTag);
            rb = configHeaders(rb, op);
            final Request request = rb.build();
            // The response bypasses handleResult, so no listener call, eguanai update, toast or
            // dialog happens here.
            String result = getCilent().newCall(request).execute().body().string();
            System.out.println(url_ + "返回结果：" + result);
            return JSONObject.parseObject(result);
        } catch (Exception e) {
            // Any exception, including a network failure, is printed, and an empty JSONObject is
            // returned in its place.
            e.printStackTrace();
        }
        return new JSONObject();
    }
}
