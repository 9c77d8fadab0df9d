/*
 * Base class for request helpers that send HTTP calls through OkHttpUtils, parse each response
 * body as a JSON object and pass it to the subclass's onRequestSuccess, then report the outcome to
 * the INetResult given at construction. The public methods build a GET, a JSON POST, form POSTs or
 * multipart POSTs, each carrying the caller's request code as its id so one listener can tell
 * replies apart. Transport errors go through handleError, which checks connectivity through the
 * stored Context before choosing a message. Parse errors and exceptions thrown by the subclass
 * become onRequestFailed.
 */
package com.dalravia.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.dalravia.net.builder.PostFormBuilder;
import com.dalravia.net.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class IDao {
    /**
     * Response key for the server message; only the four-argument multipart post reads it.
     */
    public static final String MSG_KEY = "msg";
    /**
     * Status that the four-argument multipart post treats as success, compared against msgCode or
     * resultCode.
     */
    public static final int SUCCESS = 100;
    protected Context mContext;
    /**
     * Receives every outcome. It is also the request tag, except in postString and the
     * five-argument post, which take the tag from the caller.
     */
    protected INetResult mResult;

    public static final String TAG = "httplog";

    /**
     * Receives the parsed body before the listener is told of success. If it throws, the listener
     * gets onRequestFailed with the exception message instead of onRequestSuccess.
     */
    public abstract void onRequestSuccess(JSONObject result, int requestCode) throws IOException;


    public IDao(Context c, INetResult r) {
        mContext = c;
        mResult = r;
    }

    /**
     * runerParams must not be null, since it is logged with toString before the request is built.
     */
    public void get(final String subUrl, RunerParams runerParams, final int reqCode) {
        Logger.d(subUrl);
        Logger.d(runerParams.toString());
        OkHttpUtils
                .get()
                .url(subUrl)
                .tag(mResult).params(runerParams)
                .id(reqCode)
                .build()
                .execute(new StringCallback() {
                    // Only delegates to StringCallback, so the body is read as the superclass
                    // reads it.
                    @Override
                    public String parseNetworkResponse(Response response, int reqCode) throws IOException {
                        return super.parseNetworkResponse(response, reqCode);
                    }

                    @Override
                    public void onError(Call call, Exception e, int reqCode) {
                        handleError(e, reqCode);
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int reqCode) {
                        Logger.d(response);
                        try {
                            // A body that is not a JSON object makes parsing throw, which lands in
                            // the catch below and is reported as onRequestFailed.
                            JSONObject o = JSON.parseObject(response);
                            onRequestSuccess(o, reqCode);
                            mResult.onRequestSuccess(reqCode);
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            mResult.onRequestFailed(reqCode, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the string as a JSON body. No status envelope is checked, so whatever object comes
     * back goes to the subclass.
     */
    public void postWithJSON(final String subUrl, String json, final int reqCode) {
        Logger.d(subUrl);
        Logger.json(json);
        OkHttpUtils
                .postJson().id(reqCode).tag(mResult)
                .url(subUrl)
                .json(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int reqCode) {
                        handleError(e, reqCode);
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int reqCode) {
                        Logger.d(response);
                        try {
                            JSONObject o = JSON.parseObject(response);
                            onRequestSuccess(o, reqCode);
                            mResult.onRequestSuccess(reqCode);
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            mResult.onRequestFailed(reqCode, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Form POST tagged with mResult. The whole parsed response, including any status fields, goes
     * to onRequestSuccess.
     */
    public void post(final String subUrl, RunerParams runerParams, final int reqCode) {
        Logger.d(subUrl);
        Logger.d(runerParams.toString());
        OkHttpUtils
                .post()
                .id(reqCode)
                .tag(mResult)
                .url(subUrl).params(runerParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int reqCode) {
                        handleError(e, reqCode);
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int reqCode) {
                        Logger.d(response);
                        try {
                            JSONObject o = JSON.parseObject(response);
                            onRequestSuccess(o, reqCode);
                            mResult.onRequestSuccess(reqCode);
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            mResult.onRequestFailed(reqCode, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Same form POST as above, but tagged with the caller's object; results still go to mResult.
     */
    public void postString(String subUrl, RunerParams runerParams, final int reqCode, Object tag) {
        Logger.d(subUrl);
        Logger.d(runerParams.toString());
        OkHttpUtils
                .post()
                .id(reqCode)
                .tag(tag)
                .url(subUrl).params(runerParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int reqCode) {
                        handleError(e, reqCode);
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int reqCode) {
                        Logger.d(response);
                        try {
                            JSONObject o = JSON.parseObject(response);
                            onRequestSuccess(o, reqCode);
                            mResult.onRequestSuccess(reqCode);
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            mResult.onRequestFailed(reqCode, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Multipart POST with a caller tag. Each file part is named by its map key and given the
     * filename "file" plus the key, e.g. key avatar gives fileavatar. A null map sends only the
     * form fields.
     */
    public void post(final String subUrl, RunerParams runerParams, ArrayMap<String, File> futures, final int reqCode, Object tag) {
        Logger.d(subUrl);
        Logger.d(runerParams.toString());
        PostFormBuilder c = OkHttpUtils
                .post()
                .id(reqCode)
                .tag(tag)
                .url(subUrl).params(runerParams);
        if (futures != null) {
            for (String k : futures.keySet()) {
                c.addFile(k, "file" + k, futures.get(k));
            }
        }
        c.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int reqCode) {
                        handleError(e, reqCode);
                        Logger.d(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int reqCode) {
                        Logger.d(response);
                        try {
                            JSONObject o = JSON.parseObject(response);
                            onRequestSuccess(o, reqCode);
                            mResult.onRequestSuccess(reqCode);
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            mResult.onRequestFailed(reqCode, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Multipart POST tagged with mResult. Unlike the other methods, it checks the server's status
     * envelope before calling the subclass. File names come from File.getName.
     */
    public void post(final String subUrl, RunerParams runerParams, ArrayMap<String, File> futures, final int reqCode) {
        Logger.d(subUrl);
        Logger.d(runerParams.toString());
        PostFormBuilder c = OkHttpUtils
                .post()
                .id(reqCode)
                .tag(mResult)
                .url(subUrl).params(runerParams);
        if (futures != null) {
            for (String k : futures.keySet()) {
                c.addFile(k, futures.get(k).getName(), futures.get(k));
            }
        }
        c.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int reqCode) {
                        handleError(e, reqCode);
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int reqCode) {
                        Logger.d(response);
                        try {
                            JSONObject o = JSON.parseObject(response);
                            String msg = "";
                            // The status defaults to 0, so a reply with neither msgCode nor
                            // resultCode is reported through onRequestError with code "0".
                            int k = 0;
                            if (o.containsKey("msgCode")) {
                                k = o.getInteger("msgCode");
                            }
                            // resultCode is read after msgCode, so when both are present
                            // resultCode decides; e.g. msgCode 200 with resultCode 100 counts as
                            // success.
                            if (o.containsKey("resultCode")) {
                                k = o.getInteger("resultCode");
                            }
                            if (o.containsKey(MSG_KEY)) {
                                msg = o.getString(MSG_KEY);
                            }
                            // When a data field exists, only its object reaches onRequestSuccess;
                            // e.g. {"resultCode":100,"data":{"id":5}} hands over {"id":5}. A data
                            // value that cannot be read as an object throws and is reported as a
                            // failure.
                            if(o.containsKey("data")){
                                o = o.getJSONObject("data");
                            }
                            if (k == SUCCESS) {
                                onRequestSuccess(o, reqCode);
                                mResult.onRequestSuccess(reqCode);
                            } else {
                                // Any other status goes to onRequestError with the code as text
                                // and the msg field, or an empty string when there is no msg key.
                                mResult.onRequestError(reqCode, String.valueOf(k), msg);
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            mResult.onRequestFailed(reqCode, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Turns a transport exception into one listener call. With no connected active network it
     * calls onNoConnet. Otherwise it matches the exception message in order and sends a Chinese
     * user message to onRequestFailed.
     */
    private void handleError(Exception e, int reqCode) {
        // mContext must be non-null, since the connectivity service is looked up from it on every
        // error.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // The checks run in order. "Failed to connect to" maps to cannot reach the server, and
            // a null or empty message maps to a generic error. A message with both "after" and
            // "failed to connect", or with "timeout", maps to a connection timeout. Anything else
            // gets the generic error. Matching is case-sensitive.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("Failed to connect to")) {
                mResult.onRequestFailed(reqCode, "无法链接到服务器");
            } else if (TextUtils.isEmpty(e.getMessage())) {
                mResult.onRequestFailed(reqCode, "好像哪里出错了");
            } else if (e.getMessage().contains("after") && e.getMessage().contains("failed to connect")) {
                mResult.onRequestFailed(reqCode, "链接服务器超时");
            } else if (e.getMessage().contains("timeout")) {
                mResult.onRequestFailed(reqCode, "链接服务器超时");
            } else {
                mResult.onRequestFailed(reqCode, "好像哪里出错了");
            }
            Logger.d(e.getMessage());
        } else {
            mResult.onNoConnet();
        }
    }

}
