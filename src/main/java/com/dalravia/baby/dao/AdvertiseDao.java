/*
 * Loads the advertisement list from the server. getAdvertise posts an empty request tagged with
 * the NETINTER76 code. onRequestSuccess stores msg and msgCode for every reply, and for that code
 * binds the data array into AdvertiseBean objects. getDatas returns null until such a reply has
 * been parsed.
 */
package com.dalravia.baby.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.entity.AdvertiseBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;
import java.util.List;

public class AdvertiseDao extends IDao {

    private List<AdvertiseBean> datas;
    private String msg;
    private int msgCode;

    public List<AdvertiseBean> getDatas() {
        return datas;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public AdvertiseDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    @Override
    public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
        msg = result.getString("msg");
        msgCode = result.getInteger("msgCode");
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER76:
                JSONArray data = result.getJSONArray("data");
                // The array is turned back into text and re-parsed so that fastjson can map each
                // element onto AdvertiseBean fields. A new list replaces the old one rather than
                // being appended to it.
                datas = JSON.parseArray(data.toJSONString(), AdvertiseBean.class);
                break;
        }
    }

    public void getAdvertise() {
        RunerParams params = new RunerParams();
        post(NetInter.SERVER + NetInter.NETINTER76.getName(), params, NetInter.NETINTER76.getCode());
    }
}
