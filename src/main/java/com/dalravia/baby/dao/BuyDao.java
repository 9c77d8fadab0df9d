/*
 * Fetches the purchase-page text and requests payment parameters for a VIP or an advertising
 * purchase. getBuyMessage, payVip and payAd each post under their own NetInter code.
 * onRequestSuccess stores msgCode and msg for every reply, then either reads the content of the
 * first datas entry or parses data into a RequestPayParam. payVip and payAd share the
 * requestPayParam field, so it holds the parameters of whichever payment reply arrived last.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.entity.RequestPayParam;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.ParseJsonUtil;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;

public class BuyDao extends IDao {

    private String msg;
    private int msgCode;
    private String msgContent;
    private RequestPayParam requestPayParam;

    public RequestPayParam getRequestPayParam() {
        return requestPayParam;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public BuyDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);

    }

    @Override
    public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
        // msgCode is unboxed from getInteger, so a reply without it throws before any field below
        // is set.
        msgCode = result.getInteger("msgCode");
        msg = result.getString("msg");
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER72:
                JSONArray jsonArray = result.getJSONArray("datas");
                // Only the first entry's msgContent is kept, and an empty datas array makes get(0)
                // throw.
                msgContent = ((JSONObject) jsonArray.get(0)).getString("msgContent");
                break;

            case NETINTER78:
                String s = result.getString("data");
                if (!TextUtils.isEmpty(s)) {
                    // An empty or missing data string keeps the previous requestPayParam instead
                    // of clearing it.
                    requestPayParam = ParseJsonUtil.parseJsonWithGson(s, RequestPayParam.class);
                }
                break;

            case NETINTER79:
                String s2 = result.getString("data");
                if (!TextUtils.isEmpty(s2)) {
                    requestPayParam = ParseJsonUtil.parseJsonWithGson(s2, RequestPayParam.class);
                }
                break;
        }
    }

    public void getBuyMessage() {
        RunerParams params = new RunerParams();
        post(NetInter.SERVER + NetInter.NETINTER72.getName(), params, NetInter.NETINTER72.getCode());
    }

    public void payVip(String userId, String payType) {
        RunerParams params = new RunerParams();
        params.put("userId", userId);
        params.put("payType", payType);
        post(NetInter.SERVER + NetInter.NETINTER78.getName(), params, NetInter.NETINTER78.getCode());
    }

    /**
     * Sends the same two parameters as payVip and differs only in its endpoint and request code.
     */
    public void payAd(String userId, String payType) {
        RunerParams params = new RunerParams();
        params.put("userId", userId);
        params.put("payType", payType);
        post(NetInter.SERVER + NetInter.NETINTER79.getName(), params, NetInter.NETINTER79.getCode());
    }
}
