/*
 * Lists, adds, edits and deletes a user's babies through server requests, and caches each reply
 * for the screen that started it. Each request method builds a RunerParams, mostly with the user
 * and role ids from AppUtil, and posts it under a request code. onRequestSuccess then fills the
 * fields that match that code: datas for the list, addData and userRole for an add, and msg and
 * msgCode for a delete.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.dalravia.baby.entity.BabyBean;
import com.dalravia.baby.entity.BabysBean;
import com.dalravia.baby.entity.UserRolesBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//如果想在activity中获取数据，就写对象，专门存数据的地方
public class BabyDao extends IDao {

    private String msg;
    private int msgCode;
    private List<BabysBean> datas;
    private BabyBean addData;
    private UserRolesBean userRole;

    public String getMsg() {
        return msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public List<BabysBean> getDatas() {
        return datas;
    }

    public BabyBean getBaby() {
        return addData;
    }

    public UserRolesBean getUserRole() {
        return userRole;
    }

    public BabyDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    // 解析后台返回的json数据的地方
    @Override
    public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
        // The list request is posted with the literal code 14 rather than NETINTER16's code, so
        // this branch tests for 14 to match it.
        if (requestCode == 14) {
            if (result != null) {
                datas = JSON.parseArray(result.getString("data"), BabysBean.class);
            }
        } else if (requestCode == NetInter.NETINTER15.getCode()) {
            Logger.json(JSON.toJSON(result).toString());
            if (result != null) {
                // An add reply carries the baby and the user's role as two separate nested
                // strings, and each is parsed into its own field.
                addData = JSON.parseObject(result.getString("baby"), BabyBean.class);
                userRole = JSON.parseObject(result.getString("userRoles"), UserRolesBean.class);

            }

        } else if (requestCode == 63) {
            // Only the delete branch, code 63, copies msgCode and msg, so the list and add replies
            // leave the previous status values in place.
            msgCode = result.getInteger("msgCode");
            msg = result.getString("msg");
        }
    }

    public void getBabyList() {
        // Replacing the list before posting makes getDatas return an empty list, not the previous
        // babies, while the request is in flight.
        datas = new ArrayList<>();
        RunerParams params = new RunerParams();
        params.put("userId", AppUtil.getUserId(mContext));
        params.put("rolesId", AppUtil.getRoleId(mContext));
        post(NetInter.SERVER + NetInter.NETINTER16.getName(), params, 14);
    }

    public void addBaby(String id, String babyName, String babyNickName, String babySex, String time,
                        String describe, File photo) {
        RunerParams params = new RunerParams();
        // TextUtils.isEmpty treats null and the empty string alike, so both leave the id out.
        if (!TextUtils.isEmpty(id)) {
            //用来区别是添加宝宝还是修改编辑宝宝信息的
            params.put("id", id);
        }
        params.put("userId", AppUtil.getUserId(mContext));
        params.put("rolesId", AppUtil.getRoleId(mContext));
        params.put("localName", babyName);
        params.put("nickName", babyNickName);
        params.put("sex", babySex);
        params.put("birthDay", time);
        // The description is sent only when it is non-empty, while the other fields are passed to
        // put as given, null or not.
        if (!TextUtils.isEmpty(describe)) {
            params.put("userInfomation", describe);
        }
        // An empty map is passed when there is no photo, so this call always goes through the post
        // overload that takes files.
        ArrayMap<String, File> fileMap = new ArrayMap<>();
        if (photo != null) {
            fileMap.put("headerFile", photo);
        }
        post(NetInter.SERVER + NetInter.NETINTER15.getName(), params, fileMap, NetInter.NETINTER15.getCode());
    }

    public void delBaby(String babyID) {
        RunerParams params = new RunerParams();
        params.put("babyId", babyID);
        post(NetInter.SERVER + NetInter.NETINTER62.getName(), params, 63);
    }

    public void editBaby(String id, String babyName, String babyNickName, String babySex, String time,
                         String describe, File photo) {

        RunerParams params = new RunerParams();
        //设置Id 区分是编辑操作还是新增操作
        params.put("id", id);
        params.put("userId", AppUtil.getUserId(mContext));
        params.put("rolesId", AppUtil.getRoleId(mContext));
        params.put("localName", babyName);
        params.put("nickName", babyNickName);
        params.put("sex", babySex);
        params.put("birthDay", time);
        if (!TextUtils.isEmpty(describe)) {
            params.put("userInfomation", describe);
        }
        ArrayMap<String, File> fileMap = new ArrayMap<>();
        if (photo != null) {
            fileMap.put("headerFile", photo);
        }
        // Posted under NETINTER83's code, which no branch of onRequestSuccess tests for, so an
        // edit reply sets no field in this class.
        post(NetInter.SERVER + NetInter.NETINTER83.getName(), params, fileMap, NetInter.NETINTER83.getCode());

    }
}
