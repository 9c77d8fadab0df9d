/*
 * Sends role-related requests to the server and holds the result of the last response for the
 * caller to read. getRolesList and upDateMaster each post with their own request code.
 * onRequestSuccess then fills the message fields for any response. It builds the role list only
 * when the response carries the role-list code. Callers read the getters after the INetResult
 * callback.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.entity.RoleBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.ParseJsonUtil;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;
import java.util.ArrayList;

public class RolesDao extends IDao {
    private int msgCode;
    private String msg;
    private String data;

    private ArrayList<RoleBean> datas;

    public ArrayList<RoleBean> getDatas() {
        return datas;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public RolesDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        // These three fields are overwritten on every response, including the master update, so
        // they always describe the most recent request.
        msgCode = jsonObject.getInteger("msgCode");
        msg = jsonObject.getString("msg");
        data = jsonObject.getString("data");

        // Only the role-list request (code 13) with server status 100 builds the list; any other
        // code or status leaves datas unchanged.
        if (requestCode == 13 && msgCode == 100) {

            // An empty or null data string keeps the previous datas, which is null before any
            // successful parse.
            if (!TextUtils.isEmpty(data)) {
                datas = (ArrayList<RoleBean>) ParseJsonUtil.parseJsonArrayWithGson(data, RoleBean.class);

            }
        }
    }

    public void getRolesList() {
        RunerParams params = new RunerParams();
        // Request code 13 must match the check in onRequestSuccess, or the list is never parsed.
        post(NetInter.SERVER + NetInter.NETINTER19.getName(), params, 13);

    }

    public void upDateMaster(String babyId, String rolerId) {
        RunerParams params = new RunerParams();
        params.put("babyId", babyId);
        params.put("rolerId", rolerId);
        // Code 64 has no branch in onRequestSuccess, so the caller sees only getMsgCode and getMsg
        // for this call.
        post(NetInter.SERVER + NetInter.NETINTER63.getName(), params, 64);
    }

}
