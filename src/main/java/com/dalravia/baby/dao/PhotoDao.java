/*
 * Uploads, edits and searches a baby's photos, and sets the master role for the current baby.
 * AddPhoto and editPhoto send the image as a file part alongside text fields, while selectPhoto
 * and upDataMaster read the baby and role ids stored through AppUtil. onRequestSuccess dispatches
 * on the raw request code: 66 only logs a search success, and 75 parses the whole reply into
 * babyImgBean. Nothing in this class assigns msg or msgCode, so their getters return null and
 * zero.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.File;
import java.io.IOException;

public class PhotoDao extends IDao {
    private String msg;
    private int msgCode;

    public PhotoDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }


    //单个照片对象
    private BabyImgBean babyImgBean;

    public BabyImgBean getBabyImgBean() {
        return babyImgBean;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public String getMsg() {
        return msg;
    }


    @Override
    public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
        switch (requestCode) {
            case 66:
                //搜索成功
                if (result != null) {
                    Log.e("dev", "onRequestSuccess: 搜索成功");
                }
                break;

            case 75:
                // The entire reply is mapped onto BabyImgBean rather than a nested data field, so
                // the bean's fields are taken from the top level of the response.
                babyImgBean = JSON.parseObject(result.toJSONString(), BabyImgBean.class);


                break;
        }
    }


    public void AddPhoto(String babyImgAddress, String babyImgIntroduce, String babyImgType, File file, String userRolesID, String babyId, String babyImgTime) {
        RunerParams params = new RunerParams();
        params.put("babyId", babyId);
        params.put("userId", AppUtil.getUserId(mContext));
        params.put("userRolesId", userRolesID);
        params.put("address", babyImgAddress);
        params.put("describtion", babyImgIntroduce);
        params.put("firstThing", babyImgType);
        params.put("uploadDate", babyImgTime);
        ArrayMap<String, File> fileMap = new ArrayMap<>();
        // Unlike in editPhoto, the file is put without a null check, so every upload is expected
        // to carry a photo.
        fileMap.put("photosFile", file);
        post(NetInter.SERVER + NetInter.NETINTER10.getName(), params, fileMap, 65);

    }

    public void selectPhoto(String text) {
        RunerParams params = new RunerParams();
        params.put("babyId", AppUtil.getBabyId(mContext));

        params.put("describtion", text);
        post(NetInter.SERVER + NetInter.NETINTER64.getName(), params, 66);
    }

    public void upDataMaster() {
        RunerParams params = new RunerParams();
        params.put("babyId", AppUtil.getBabyId(mContext));
        params.put("rolersId", AppUtil.getRoleId(mContext));
        // Posted under code 64, which onRequestSuccess has no case for.
        post(NetInter.SERVER + NetInter.NETINTER63.getName(), params, 64);
    }

    public void editPhoto(String babyImgId, String babyImgAddress, String describtion, String firstThing, File file) {

        RunerParams params = new RunerParams();
        params.put("babyPicId", babyImgId);
        params.put("userId", AppUtil.getUserId(mContext));
        //        编辑照片：address（新地址）;firstThing（新时刻）;describtion（新文字描述）;photosFile
        if (!TextUtils.isEmpty(babyImgAddress)) {
            params.put("address", babyImgAddress);
        }
        if (!TextUtils.isEmpty(describtion)) {
            params.put("describtion", describtion);
        }
        if (!TextUtils.isEmpty(firstThing)) {
            params.put("firstThing", firstThing);
        }
        ArrayMap<String, File> fileMap = new ArrayMap<>();
        if (file != null) {
            fileMap.put("photosFile", file);
        }
        post(NetInter.SERVER + NetInter.NETINTER75.getName(), params, fileMap, NetInter.NETINTER75.getCode());

    }
}
