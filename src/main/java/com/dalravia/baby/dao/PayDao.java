/*
 * Sends a payment request to a gateway as JSON and hands the outcome to a PayCall listener.
 * requestPayWeb serialises payParam.params() as the body and posts it through OkHttpUtils. A
 * transport error reaches onFailed with the exception message. A reply is parsed into a
 * PaysCallBean, stamped with the request's key value, and passed to call.
 */
package com.dalravia.baby.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dalravia.baby.entity.PaysCallBean;
import com.dalravia.baby.entity.RequestPayParam;
import com.dalravia.net.OkHttpUtils;
import com.dalravia.net.callback.StringCallback;

import okhttp3.Call;

public class PayDao {

    /**
     * Read once from the baby.gateway system property when the class loads, with a local default
     * if the property is unset.
     */
    public static String GATEWAY = System.getProperty("baby.gateway", "http://127.0.0.1:8087/gateway/?format=json");

    private Context context;
    private PayCall payCall;

    public PayDao(Context context, PayCall payCall) {
        this.context = context;
        this.payCall = payCall;
    }

    public void requestPayWeb(final RequestPayParam payParam) {

        OkHttpUtils.postJson()
                .id(999)
                .tag(payParam)
                .url(GATEWAY)
                .json(JSON.toJSONString(payParam.params()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                payCall.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                PaysCallBean bean= JSON.parseObject(response, PaysCallBean.class);
                // The key is taken from the request parameters, not from the response, so the
                // caller can match the reply to what was sent.
                bean.setKey(payParam.params().get("key"));
                payCall.call(bean);
            }
        });

    }

    public interface PayCall{
        void onFailed(String error);
        void call(PaysCallBean bean);
    }

}
