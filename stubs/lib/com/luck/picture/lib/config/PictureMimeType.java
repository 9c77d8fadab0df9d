// A small working replacement for PictureMimeType of PictureSelector (com.luck.picture.lib): images only.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
