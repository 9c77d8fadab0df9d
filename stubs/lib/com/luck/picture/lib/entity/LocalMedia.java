// A small working replacement for LocalMedia of PictureSelector (com.luck.picture.lib): a picked file's path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The picked picture as a local file path, or null when it could not be read. */
    public String getPath() {
        return path;
    }
}
