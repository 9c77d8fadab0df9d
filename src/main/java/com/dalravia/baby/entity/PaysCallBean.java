package com.dalravia.baby.entity;

/**
 * The pay gateway's answer: data.qrcode is the order's pay code, data.istype the pay type. key is
 * set by PayDao from the order and keys the cached pay page.
 */
public class PaysCallBean {
    private String msg;
    private DataBean data;
    private String key;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public static class DataBean {
        private String qrcode;
        private String istype;

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getIstype() {
            return istype;
        }

        public void setIstype(String istype) {
            this.istype = istype;
        }
    }
}
