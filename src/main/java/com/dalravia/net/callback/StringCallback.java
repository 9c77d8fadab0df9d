package com.dalravia.net.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives a request's body as text. parseNetworkResponse runs on the network thread, onError and
 * onResponse on the main thread.
 */
public abstract class StringCallback {

    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
