package com.dalravia.baby.net;

/**
 * The server's calls: each constant has its request code and its path under SERVER.
 */
public enum NetInter {
    NETINTER1(1, "user/sendCode"),
    NETINTER2(2, "user/login"),
    NETINTER10(10, "photo/add"),
    NETINTER15(15, "baby/add"),
    NETINTER16(16, "baby/list"),
    NETINTER19(19, "roles/list"),
    NETINTER62(62, "baby/delete"),
    NETINTER63(63, "baby/setMaster"),
    NETINTER64(64, "photo/select"),
    NETINTER65(65, "photo/range"),
    NETINTER66(66, "user/isNotLock"),
    NETINTER67(67, "family/list"),
    NETINTER68(68, "family/delete"),
    NETINTER69(69, "message/photoBook"),
    NETINTER70(70, "message/comment"),
    NETINTER71(71, "photo/count"),
    NETINTER72(72, "message/buyText"),
    NETINTER73(73, "message/about"),
    NETINTER74(74, "photo/search"),
    NETINTER75(75, "photo/edit"),
    NETINTER76(76, "advertise/list"),
    NETINTER77(77, "photo/all"),
    NETINTER78(78, "pay/vip"),
    NETINTER79(79, "pay/ad"),
    NETINTER80(80, "user/isVip"),
    NETINTER81(81, "user/info"),
    NETINTER82(82, "family/add"),
    NETINTER83(83, "baby/edit");

    /**
     * Server address every call path is appended to; ends with '/'.
     */
    public static String SERVER = System.getProperty("baby.server", "http://127.0.0.1:8087/");

    private final int code;
    private final String name;

    NetInter(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * The constant whose code is given, or null if none has it.
     */
    public static NetInter indexCurrent(int code) {
        for (NetInter n : values()) {
            if (n.code == code) {
                return n;
            }
        }
        return null;
    }
}
