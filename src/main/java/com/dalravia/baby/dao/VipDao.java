/*
 * Posts VIP-check and user-info requests and keeps the parsed reply for the caller. Each request
 * uses the code of its NetInter entry. onRequestSuccess maps that code back to an entry to choose
 * how to read the body. Only the user-info reply is turned into a UserBean. The VIP check leaves
 * just the message and status code.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.entity.UserBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.ParseJsonUtil;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;

public class VipDao extends IDao {
    public UserBean getUserBean() {
        return userBean;
    }

    private UserBean userBean;
    private int msgCode;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public VipDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        // Message and status are stored for every response before the switch, whichever request
        // produced it.
        msg= jsonObject.getString("msg");
        msgCode = jsonObject.getInteger("msgCode");
        // The request code is turned back into its NetInter entry; only NETINTER81 has a case, so
        // an isVip reply updates no other field.
        switch (NetInter.indexCurrent(requestCode)){
            case NETINTER81:
                String data = jsonObject.getString("data");
                // Empty data keeps the last userBean, which is null until a user-info reply has
                // parsed.
                if(!TextUtils.isEmpty(data)){
                    userBean= ParseJsonUtil.parseJsonWithGson(data,UserBean.class);
                }
                break;

        }

    }

    /**
     * The server key is "userRolesId" while the argument is userRoleId; the key string is what is
     * sent.
     */
    public void isVip(String userRoleId, String babyId) {
        RunerParams params=new RunerParams();
        params.put("userRolesId",userRoleId);
        params.put("babyId",babyId);
        post(NetInter.SERVER + NetInter.NETINTER80.getName(), params,NetInter.NETINTER80.getCode());
    }

    public void getUserInfo() {
        RunerParams params=new RunerParams();
        // The user id is read through the DAO's stored context at call time, not passed in by the
        // caller.
        params.put("userId", AppUtil.getUserId(mContext));
        post(NetInter.SERVER + NetInter.NETINTER81.getName(), params,NetInter.NETINTER81.getCode());

    }
}
