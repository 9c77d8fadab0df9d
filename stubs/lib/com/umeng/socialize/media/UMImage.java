// A small working replacement for UMImage of the Umeng share SDK (com.umeng.socialize): a picture to
// share, either a bitmap (saved to a cache file) or a picture address.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UMImage {

    private File file;
    private String url;

    public UMImage(Context context, Bitmap bitmap) {
        try {
            file = File.createTempFile("share_", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** The saved bitmap, or null for an address. */
    public File getFile() {
        return file;
    }

    /** The picture address, or null for a bitmap. */
    public String getUrl() {
        return url;
    }
}
