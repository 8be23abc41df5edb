/*
 * Stand-in for XUpdate's default update checker (no registry serves the library): fetches the update
 * URL with OkHttp, then on the main thread ends the check, hands the body to the parser and an
 * update to the prompter. No update and a failed check are told with a toast.
 */
package com.xuexiang.xupdate.proxy.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateChecker;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultUpdateChecker implements IUpdateChecker {
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    public void onBeforeCheck() {
    }

    @Override
    public void onAfterCheck() {
    }

    @Override
    public void checkVersion(final Context context, String url, final IUpdateParser parser, final IUpdatePrompter prompter) {
        onBeforeCheck();
        final Handler main = new Handler(Looper.getMainLooper());
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(context, null, parser, prompter);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.isSuccessful() ? response.body().string() : null;
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(context, body, parser, prompter);
                    }
                });
            }
        };
        try {
            client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e));
        }
    }

    private void finish(Context context, String body, IUpdateParser parser, IUpdatePrompter prompter) {
        onAfterCheck();
        UpdateEntity entity = null;
        try {
            entity = body == null ? null : parser.parseJson(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
        } else if (entity.isHasUpdate()) {
            prompter.showPrompt(entity);
        } else {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
