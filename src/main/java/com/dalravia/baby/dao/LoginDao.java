/*
 * Handles phone-number login through three calls: sendCode, userLogin and isNotLock. sendCode and
 * userLogin post under the literal codes 11 and 12. For those codes, onRequestSuccess stores
 * msgCode and msg and then parses the data string into a CodeBean or a UserBean. isNotLock posts
 * under NETINTER66's code, whose branch parses nothing, so its result is read through getMsgCode
 * and getMsg.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.entity.CodeBean;
import com.dalravia.baby.entity.UserBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.ParseJsonUtil;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;

public class LoginDao extends IDao {

    private String msg;
    private int msgCode;

    public UserBean getUserBean() {
        return userBean;
    }

    public CodeBean getCodeBean() {
        return codeBean;
    }

    private CodeBean codeBean;
    private UserBean userBean;

    public String getMsg() {
        return msg;
    }

    /**
     * The setters let a caller overwrite the status fields, and the next reply replaces them
     * again.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public LoginDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    @Override
    public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
        msgCode = result.getInteger("msgCode");
        msg = result.getString("msg");
        // data is read before the request code is checked, and only the two branches below use it.
        String s = result.getString("data");
        if (requestCode == 11) {
            // A bean is parsed only when msgCode is exactly 100 and data is non-empty. Any other
            // code leaves codeBean or userBean holding its earlier value.
            if (msgCode == 100) {
                if (!TextUtils.isEmpty(s)) {
                    codeBean = ParseJsonUtil.parseJsonWithGson(s, CodeBean.class);
                }
            }
        } else if (requestCode == 12) {
            if (msgCode == 100) {
                if (!TextUtils.isEmpty(s)) {
                    userBean = ParseJsonUtil.parseJsonWithGson(s,UserBean.class);
                }
            }
        } else if(requestCode == NetInter.NETINTER66.getCode()){

        }
    }


    public void sendCode(String phone) {

        RunerParams params = new RunerParams();
        params.put("userPhone", phone);
        post(NetInter.SERVER + NetInter.NETINTER1.getName(), params, 11);
    }

    public void userLogin(String phone, String code, String identity) {
        RunerParams params = new RunerParams();
        params.put("userPhone", phone);
        params.put("code", code);
        params.put("rolesId", identity);
        post(NetInter.SERVER + NetInter.NETINTER2.getName(), params, 12);
    }

    public void isNotLock(String phone) {
        RunerParams params = new RunerParams();
        params.put("userPhone", phone);
        post(NetInter.SERVER + NetInter.NETINTER66.getName(), params, NetInter.NETINTER66.getCode());

    }
}
