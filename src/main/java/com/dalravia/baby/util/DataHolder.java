package com.dalravia.baby.util;

import android.graphics.Bitmap;

/**
 * Holds the bitmap handed to ShareActivity (too big for an Intent).
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private Bitmap data;

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public Bitmap getData() {
        return data;
    }

    public void setData(Bitmap data) {
        this.data = data;
    }
}
