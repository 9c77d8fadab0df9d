package com.dalravia.baby.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The signed-in user's state, kept in SharedPreferences. Getters give "" for what was never set.
 */
public class AppUtil {
    private static final String PREFS = "user";
    private static final String USER_ID = "userId";
    private static final String ROLE_ID = "roleId";
    private static final String PHONE = "phone";
    private static final String VIP = "vip";
    private static final String BABY_ID = "babyId";
    private static final String USER_ROLES_ID = "userRolesId";
    private static final String BABY_PIC = "babyPic";
    private static final String ADDRESS = "address";
    private static final String REGIST_TIME = "registTime";
    /**
     * Prefix of the cached pay pages, one per order key.
     */
    private static final String PAY_KEY = "pay_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * True when a user is signed in. When not, and showTip is true, a toast asks to sign in.
     */
    public static boolean checkLogin(Context context, boolean showTip) {
        boolean login = !TextUtils.isEmpty(getUserId(context));
        if (!login && showTip) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
        }
        return login;
    }

    /**
     * Signs out: everything stored for the user is cleared.
     */
    public static void exitLogin(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static String getUserId(Context context) {
        return get(context, USER_ID);
    }

    public static void setUserId(Context context, String userId) {
        set(context, USER_ID, userId);
    }

    public static String getRoleId(Context context) {
        return get(context, ROLE_ID);
    }

    public static void setRoleId(Context context, String roleId) {
        set(context, ROLE_ID, roleId);
    }

    public static String getPhone(Context context) {
        return get(context, PHONE);
    }

    public static void setPhone(Context context, String phone) {
        set(context, PHONE, phone);
    }

    /**
     * "1" for a VIP user, "0" for others.
     */
    public static String getVip(Context context) {
        return get(context, VIP);
    }

    public static void setVip(Context context, String vip) {
        set(context, VIP, vip);
    }

    public static String getBabyId(Context context) {
        return get(context, BABY_ID);
    }

    public static void setBabyId(Context context, String babyId) {
        set(context, BABY_ID, babyId);
    }

    public static String getUserRolesId(Context context) {
        return get(context, USER_ROLES_ID);
    }

    public static void setUserRoleId(Context context, String userRolesId) {
        set(context, USER_ROLES_ID, userRolesId);
    }

    /**
     * The current baby's picture path on the server.
     */
    public static String getBabyPic(Context context) {
        return get(context, BABY_PIC);
    }

    public static void setBabyPic(Context context, String babyPic) {
        set(context, BABY_PIC, babyPic);
    }

    /**
     * The place used for camera shots that carry none.
     */
    public static String getAddress(Context context) {
        return get(context, ADDRESS);
    }

    /**
     * The day ("yyyy-MM-dd") the cost dialog was last confirmed.
     */
    public static String getRegistTime(Context context) {
        return get(context, REGIST_TIME);
    }

    public static void setRegistTime(Context context, String registTime) {
        set(context, REGIST_TIME, registTime);
    }

    /**
     * The pay page cached for an order key, "" if none.
     */
    public static String getKey(Context context, String key) {
        return get(context, PAY_KEY + key);
    }

    public static void setKey(Context context, String key, String url) {
        set(context, PAY_KEY + key, url);
    }
}
