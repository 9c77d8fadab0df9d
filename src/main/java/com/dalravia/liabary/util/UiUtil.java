/*
 * Small UI helpers: a long toast and a check for mobile numbers.
 */
package com.dalravia.liabary.util;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

public class UiUtil {
    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isValidMobileNo(String mobile) {
        // Null is rejected before matching. matches() needs the whole string to fit, so spaces, a
        // "+86" prefix or a 10-digit string all fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
