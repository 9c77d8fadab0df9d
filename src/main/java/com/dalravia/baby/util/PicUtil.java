package com.dalravia.baby.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads where and when a picture was taken from its EXIF.
 */
public class PicUtil {

    public interface OnPicInfoListener {
        /**
         * address: the GPS area text, else "latitude,longitude", else ""; time: the EXIF date
         * ("yyyy:MM:dd HH:mm:ss") or "".
         */
        void onInfo(String address, String time);
    }

    public void getInfo(String path, OnPicInfoListener listener) {
        String address = "";
        String time = "";
        try {
            ExifInterface exif = new ExifInterface(path);
            String area = exif.getAttribute(ExifInterface.TAG_GPS_AREA_INFORMATION);
            float[] latLong = new float[2];
            if (area != null && !area.trim().isEmpty()) {
                address = area.trim();
            } else if (exif.getLatLong(latLong)) {
                address = latLong[0] + "," + latLong[1];
            }
            String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (dateTime != null) {
                time = dateTime;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        listener.onInfo(address, time);
    }
}
