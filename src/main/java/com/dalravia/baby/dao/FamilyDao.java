/*
 * Manages the family members linked to a baby: listing them, changing the master, removing one and
 * adding one by phone number. Each method posts its parameters under a NetInter code.
 * onRequestSuccess stores msgCode and msg for every reply but parses a body only for the
 * NETINTER67 listing, which goes into datas. The other three calls report back only through getMsg
 * and getMsgCode.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.entity.BabyFamilyBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.ParseJsonUtil;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;
import java.util.List;

public class FamilyDao extends IDao {

    private String msg;
    private int msgCode;
    private List<BabyFamilyBean> datas;

    public String getMsg() {
        return msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public List<BabyFamilyBean> getDatas() {
        return datas;
    }

    public FamilyDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    @Override
    public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
        msgCode = result.getInteger("msgCode");
        msg = result.getString("msg");
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER67:
                String s = result.getString("data");
                // An empty data string leaves datas as it was, which is null before the first
                // listing has been parsed.
                if (!TextUtils.isEmpty(s)) {
                    datas = ParseJsonUtil.parseJsonArrayWithGson(s, BabyFamilyBean.class);
                }
                break;
        }
    }

    public void findFamilyByBaby(String babyId) {
        RunerParams params = new RunerParams();
        params.put("babyId", babyId);
        post(NetInter.SERVER + NetInter.NETINTER67.getName(), params, NetInter.NETINTER67.getCode());
    }

    public void updateMaster(String babyId, String rolersId) {
        RunerParams params = new RunerParams();
        params.put("babyId", babyId);
        // The keys are sent exactly as spelled, rolersId here and roseId in addFamily.
        // PhotoDao.upDataMaster posts to the same endpoint with the same two keys, but under code
        // 64.
        params.put("rolersId", rolersId);
        post(NetInter.SERVER + NetInter.NETINTER63.getName(), params, NetInter.NETINTER63.getCode());
    }

    public void deleteFamily(String userRolesId) {
        RunerParams params = new RunerParams();
        params.put("userRolesId", userRolesId);
        // Removal is by the user-role link id alone, not by baby and phone.
        post(NetInter.SERVER + NetInter.NETINTER68.getName(), params, NetInter.NETINTER68.getCode());
    }

    public void addFamily(String babyId, String phone, String role) {
        RunerParams params = new RunerParams();
        params.put("babyId", babyId);
        params.put("phone", phone);
        params.put("roseId", role);
        post(NetInter.SERVER + NetInter.NETINTER82.getName(), params, NetInter.NETINTER82.getCode());
    }
}
