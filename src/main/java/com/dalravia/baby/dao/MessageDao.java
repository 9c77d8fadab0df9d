/*
 * Reads a single message text from the server and sends a comment back. getPhotoBook posts an
 * empty request under NETINTER69. onRequestSuccess stores msg and msgCode, then takes msgContent
 * from the first element of datas when that string is present and parses to a non-empty array.
 * comment posts its text under NETINTER70, which has no parsing branch, so only the status fields
 * change.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.net.NetInter;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;

public class MessageDao extends IDao {

    private String msg;
    private int msgCode;
    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public String getMsg() {
        return msg;
    }

    public MessageDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    @Override
    public void onRequestSuccess(com.alibaba.fastjson.JSONObject result, int requestCode) throws IOException {
        msg = result.getString("msg");
        msgCode = result.getInteger("msgCode");
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER69:
                // datas is read as a string and parsed again, so a missing key yields null and the
                // parsing is skipped entirely.
                String s = result.getString("datas");
                if(!TextUtils.isEmpty(s)){
                    JSONArray jsonArray = JSON.parseArray(s);
                    // An empty list leaves msgContent as it was.
                    if (!jsonArray.isEmpty()) {
                        msgContent = ((com.alibaba.fastjson.JSONObject) jsonArray.get(0)).getString("msgContent");
                    }
                }
                break;
        }
    }

    public void getPhotoBook() {
        RunerParams params = new RunerParams();
        post(NetInter.SERVER + NetInter.NETINTER69.getName(), params, NetInter.NETINTER69.getCode());
    }

    public void comment(String comment) {
        RunerParams params = new RunerParams();
        // The comment text is sent under the key msgContent, the same name that is read back from
        // datas.
        params.put("msgContent", comment);
        post(NetInter.SERVER + NetInter.NETINTER70.getName(), params, NetInter.NETINTER70.getCode());
    }
}
