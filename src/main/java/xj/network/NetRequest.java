/*
 * Declares the network layer's operations: asynchronous GET, form POST and multipart POST calls
 * that report to an IResponseListener, a blocking POST that returns parsed JSON, and cancellation
 * by request tag.
 */
package xj.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public interface NetRequest {

    /**
     * Must be called before any request, because implementations such as OKHttpRequest use the
     * context to build their client.
     */
    void init(Context context);

    //get请求，默认缓存10M
    void doGet(String url, Map<String, String> params, IResponseListener iResponseListener);

    //get请求，默认缓存10M
    void doGet(String url, Map<String, String> params, NetworkOption option, IResponseListener iResponseListener);

    //post请求
    void doPost(String url, Map<String, String> params, IResponseListener iResponseListener);

    //post请求
    void doPost(String url, Map<String, String> params, String filekey, IResponseListener iResponseListener);

    //post请求
    void doPost(String url, Map<String, String> params, String filekey, NetworkOption option, IResponseListener iResponseListener);

    //post请求 没有线程
    JSONObject doPostEx(String url, Map<String, String> params);

    //post请求
    void doPost(String url, Map<String, String> params, NetworkOption option, IResponseListener iResponseListener) throws UnsupportedEncodingException;

    //取消请求
    void cancel(Object tag);


}
