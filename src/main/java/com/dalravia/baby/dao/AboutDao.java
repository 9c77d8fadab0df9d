/*
 * Fetches the about-page text from the server and keeps it for the caller to read. getAboutMessage
 * posts an empty parameter set tagged with the NETINTER73 code. onRequestSuccess stores msg and
 * msgCode for every reply, and for that code also stores the title and content of the first datas
 * entry. The getters return null or zero until such a reply has been handled.
 */
package com.dalravia.baby.dao;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.net.NetInter;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;

public class AboutDao extends IDao {

    private String msg;
    private int msgCode;
    private String msgTitle;
    private String msgContent;

    public String getMsg() {
        return msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public AboutDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);

    }

    @Override
    public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
        msg = result.getString("msg");
        // getInteger returns an Integer that is unboxed here, so a reply without msgCode throws
        // before the switch runs.
        msgCode = result.getInteger("msgCode");
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER73:
                JSONArray datas = result.getJSONArray("datas");
                // Only the first element is read, and an empty datas array makes get(0) throw
                // before either field is set.
                JSONObject json = (JSONObject) datas.get(0);
                msgTitle = json.getString("msgTitle");
                msgContent = json.getString("msgContent");
                break;
        }
    }

    public void getAboutMessage() {
        RunerParams params = new RunerParams();
        post(NetInter.SERVER + NetInter.NETINTER73.getName(), params, NetInter.NETINTER73.getCode());
    }

}
