// A small working replacement for PictureSelector (com.luck.picture.lib): Android's own gallery
// (ACTION_GET_CONTENT, image/*) and camera (ACTION_IMAGE_CAPTURE into a cache file) started for result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /** Remembered between the start of a pick and its result. */
    private static Context appContext;
    private static File cameraFile;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.getActivity()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /**
     * The mime type argument is ignored; the intent always asks for images, where the library
     * picks by the given type.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        cameraFile = null;
        return new PictureSelectionModel(this, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    public PictureSelectionModel openCamera(int mimeType) {
        File dir = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes through this app's FileProvider (a file:// address may not leave the app).
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(appContext,
                appContext.getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return new PictureSelectionModel(this, intent);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** One entry: the gallery's picture (a content:// one copied to the cache) or the camera's file. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library reads the selected list from the result intent's extras. Here a result with
        // no data falls back to the last camera file, and the list always holds exactly one entry,
        // with a null path when reading failed.
        String path = null;
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            path = cameraFile != null ? cameraFile.getAbsolutePath() : null;
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                File copy = File.createTempFile("pick_", ".jpg", appContext.getCacheDir());
                try (OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                path = copy.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        result.add(new LocalMedia(path));
        return result;
    }
}
