/*
 * Posts form parameters to the server-info endpoint and returns the reply as JSON. httpPost builds
 * a form body from the pairs and sends it to the API_HOST value from the application metadata plus
 * /tcp/getTcpServerInfo. It runs the request on one lazily created, shared OkHttpClient.
 */
package com.belletor.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mob.secverify.demo.util.AppUtils;
import com.velrotia.yiguanai.BaseApplication;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class OKhttp {
    private static OkHttpClient singleton = null;

    private OKhttp() {
    }

    /**
     * 获得连接
     */
    private static OkHttpClient getInstance() {
        if (singleton == null) {
            synchronized (OKhttp.class) {
                // Checked again under the class lock so concurrent first callers build only one
                // client.
                if (singleton == null) {
                    singleton = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.MINUTES)//设置读取超时时间
                            .build();

                }
            }
        }
        return singleton;
    }

    /**
     * 发送post请求
     */
    public static JSONObject httpPost(List<NameValuePair> params) {
        try {

            FormBody.Builder builder = new FormBody.Builder();
            for (NameValuePair pair : params) {
                // Null or empty values are sent as empty strings, so every key stays in the form.
                builder.add(pair.getName(), TextUtils.isEmpty(pair.getValue()) ? "" : pair.getValue());
            }
            final Request request = new Request.Builder().url(AppUtils.getMetadata(BaseApplication.BaseContext(), "API_HOST") + "/tcp/getTcpServerInfo")
                    .post(builder.build()).build();

            // execute is synchronous: the calling thread blocks for up to the 30 s connect and 5
            // min read timeouts.
            Response response = getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                // The body is URL-decoded as UTF-8 before JSON parsing.
                return JSONObject.parseObject(URLDecoder.decode(response.body().string(), "UTF-8"));
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means a non-2xx status or any exception.
        return null;
    }


}
