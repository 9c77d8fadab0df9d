/*
 * Holds one built OkHttp request and its id. execute enqueues the request on the shared client and
 * posts the outcome to the StringCallback through a main-looper Handler. Network failures, non-2xx
 * replies and exceptions from parsing go to onError; otherwise the parsed text goes to onResponse,
 * each with the id.
 */
package com.dalravia.net.request;

import android.os.Handler;
import android.os.Looper;

import com.dalravia.net.OkHttpUtils;
import com.dalravia.net.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute sends it in the background and hands the outcome to the callback on
 * the main thread.
 */
public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The reply is closed before throwing so its body is released; the catch below
                    // turns the exception into onError.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("request failed, response code " + response.code());
                    }
                    String result = callback.parseNetworkResponse(response, id);
                    main.post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e, id));
                }
            }
        });
    }
}
