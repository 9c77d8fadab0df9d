/*
 * Holds one pay order's fields as plain strings, with getters and setters that do no checks.
 * params() copies them into a map that can be posted to the gateway as form fields.
 */
package com.dalravia.baby.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An order made by the server (pay VIP or pay ad), to be posted to the pay gateway.
 */
public class RequestPayParam {
    /**
     * Each field is sent under its own name as the map key, so renaming a field here does not
     * change what the gateway receives; only the key strings in params() do.
     */
    private String uid;
    private String orderid;
    private String orderuid;
    private String goodsname;
    private String price;
    private String istype;
    private String key;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderuid() {
        return orderuid;
    }

    public void setOrderuid(String orderuid) {
        this.orderuid = orderuid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIstype() {
        return istype;
    }

    public void setIstype(String istype) {
        this.istype = istype;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The fields posted to the pay gateway.
     */
    public Map<String, String> params() {
        // A LinkedHashMap keeps insertion order, so the fields go out as uid, orderid, orderuid,
        // goodsname, price, istype, key, and a field never set goes in with a null value.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("uid", uid);
        map.put("orderid", orderid);
        map.put("orderuid", orderuid);
        map.put("goodsname", goodsname);
        map.put("price", price);
        map.put("istype", istype);
        map.put("key", key);
        return map;
    }
}
