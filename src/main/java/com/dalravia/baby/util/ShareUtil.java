package com.dalravia.baby.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dalravia.baby.activity.ShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Opens the share screen and shares a picture through the share service.
 */
public class ShareUtil {
    private static final ShareUtil INSTANCE = new ShareUtil();

    public static ShareUtil getInstance(Context context) {
        return INSTANCE;
    }

    public interface OnShareListener {
        /**
         * Called once the share screen has been started.
         */
        void onShow();
    }

    /**
     * Hands bitmap to DataHolder and opens ShareActivity with name, time, type ("yueli" for a
     * month, "img" for a photo) and img (the picture's address, "" if none). parent is the view
     * the share screen opens over.
     */
    public void showPop(String name, String time, String type, Bitmap bitmap, String img,
                        Activity activity, View parent, OnShareListener listener) {
        DataHolder.getInstance().setData(bitmap);
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("time", time);
        intent.putExtra("type", type);
        intent.putExtra("img", img);
        activity.startActivity(intent);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void share(Bitmap bitmap, Activity activity, SHARE_MEDIA media) {
        new ShareAction(activity).setPlatform(media).withMedia(new UMImage(activity, bitmap)).share();
    }

    public void share(String url, Activity activity, SHARE_MEDIA media) {
        new ShareAction(activity).setPlatform(media).withMedia(new UMImage(activity, url)).share();
    }
}
