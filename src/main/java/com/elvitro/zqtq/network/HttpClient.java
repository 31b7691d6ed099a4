/*
 * Sends an ApiRequest as a GET: it parses the URL, appends the parameters as query pairs, and
 * queues the call on OkGo's OkHttpClient. Every outcome goes through deliver, which posts exactly
 * one onSuccess or onError to the main thread. The outcomes are a bad URL, a transport failure, a
 * non-2xx status or a body read error.
 */
package com.elvitro.zqtq.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one HTTP client. It sends through the OkHttpClient that OkGo's set-up keeps, and calls
 * back once, on the main thread.
 */
public class HttpClient {

    public static void request(Context context, ApiRequest request, final HttpCallback callback) {
        HttpUrl url = request.url == null ? null : HttpUrl.parse(request.url);
        if (url == null) {
            // Even this early failure is posted, so the callback never runs inside request()
            // itself.
            deliver(callback, null, "无效的请求地址：" + request.url);
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, Object> param : request.params.entrySet()) {
            // addQueryParameter encodes each pair; String.valueOf turns a null value into "null".
            urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        Request httpRequest = new Request.Builder().url(urlBuilder.build()).get().build();
        OkGo.getInstance().getOkHttpClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, "网络请求失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the reply, releasing its connection, on every path.
                try (Response reply = response) {
                    if (reply.isSuccessful()) {
                        // string() reads the whole body into memory before the post.
                        deliver(callback, reply.body().string(), null);
                    } else {
                        deliver(callback, null, "服务器错误：" + reply.code());
                    }
                } catch (IOException e) {
                    deliver(callback, null, "网络请求失败：" + e.getMessage());
                }
            }
        });
    }

    private static void deliver(final HttpCallback callback, final String body, final String error) {
        // OkHttp calls back on its own threads; posting to the main looper lets the callback touch
        // views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
