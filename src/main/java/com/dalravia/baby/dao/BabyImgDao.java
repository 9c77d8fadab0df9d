/*
 * Queries a baby's photos from the server by date range, by description text and by role, and asks
 * for a photo count. Each query method posts under a NetInter code. onRequestSuccess stores msg
 * and msgCode and then fills the matching field: datas for the date-range query, photos for both
 * the description and the role queries, and to for the count. Because photos is shared, getPhotos
 * returns whichever of those two replies came last.
 */
package com.dalravia.baby.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.ParseJsonUtil;
import com.dalravia.net.IDao;
import com.dalravia.net.INetResult;
import com.dalravia.net.RunerParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BabyImgDao extends IDao {

    /**
     * Both lists start out empty, so their getters return an empty list before any reply arrives.
     * A reply whose data is empty keeps the earlier contents.
     */
    private List<BabyImgBean> datas = new ArrayList<>();
    private List<BabyImgBean> photos = new ArrayList<>();
    private String to;

    public String getTo() {
        return to;
    }

    private String msg;
    private int msgCode;

    public BabyImgDao(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }


    public String getMsg() {
        return msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public List<BabyImgBean> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public List<BabyImgBean> getPhotos() {
        return photos;
    }

    @Override
    public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
        msg = result.getString("msg");
        msgCode = result.getInteger("msgCode");
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER65:
                String data = result.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    // NETINTER65 and NETINTER77 parse through ParseJsonUtil's Gson helper, while
                    // NETINTER74 uses fastjson for the same bean type.
                    datas = ParseJsonUtil.parseJsonArrayWithGson(data, BabyImgBean.class);
                }
                break;
            case NETINTER71:
                //获取图片数量
                to = result.getJSONObject("data").getJSONObject("babyId").getString("to");

                break;

            case NETINTER74:
                String datas2 = result.getString("data");
                if (!TextUtils.isEmpty(datas2)) {
                    photos = JSON.parseArray(datas2, BabyImgBean.class);
                }
                break;

            case NETINTER77:
                String data1 = result.getString("data");
                if (!TextUtils.isEmpty(data1)) {
                    photos = ParseJsonUtil.parseJsonArrayWithGson(data1, BabyImgBean.class);
                }
                break;
        }
    }

    public void selectBabyPhotos(String babyId, String describtion) {
        RunerParams params = new RunerParams();
        // Appending an empty string turns a null argument into the text "null", so a value is
        // always sent; for example, a null babyId goes out as "null".
        params.put("babyId", babyId + "");
        params.put("describtion", describtion + "");
        post(NetInter.SERVER + NetInter.NETINTER74.getName(), params, NetInter.NETINTER74.getCode());
    }

    public void getBabyImg(String beginDate, String endDate, String babyId, String userRolesId) {
        RunerParams params = new RunerParams();
        params.put("userRolesId", userRolesId + "");
        params.put("babyId", babyId + "");
        params.put("beginDate", beginDate + "");
        params.put("endDate", endDate + "");
        post(NetInter.SERVER + NetInter.NETINTER65.getName(), params, NetInter.NETINTER65.getCode());
    }

    public void addBabyImg(String babyId, String userRolesId) {
        RunerParams params = new RunerParams();
        params.put("babyId", babyId);
        params.put("userId", AppUtil.getUserId(mContext));
        params.put("userRolesId", userRolesId);

    }

    /**
     * The count comes back through the NETINTER71 branch and is then read with getTo.
     */
    public void getPhotoNum(String babyId) {
        RunerParams params = new RunerParams();
        params.put("babyId", babyId);
        post(NetInter.SERVER + NetInter.NETINTER71.getName(), params, NetInter.NETINTER71.getCode());
    }

    public void lookPhoto(String userRolesId,String babyId) {
        RunerParams params = new RunerParams();
        params.put("userRolesId", userRolesId);
        params.put("babyId", babyId);
        post(NetInter.SERVER + NetInter.NETINTER77.getName(), params, NetInter.NETINTER77.getCode());
    }
}
