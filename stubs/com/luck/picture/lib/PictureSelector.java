package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector (com.luck.picture.lib; not served by any registry: every served
 * version is AndroidX). Picking goes through the system: openGallery through the image picker
 * (ACTION_GET_CONTENT image/*), openCamera through the camera (ACTION_IMAGE_CAPTURE, whose answer
 * carries the photo as the "data" Bitmap extra). The answer comes to the caller's
 * onActivityResult; obtainMultipleResult turns it into a LocalMedia naming a real local file: a
 * picked picture is copied, a photo is written, as *.JPEG into the output folder (or the external
 * cache folder when none was set).
 */
public final class PictureSelector {

    private static Context appContext;
    private static String cameraOutputDir;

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

    public PictureSelectionModel openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        return new PictureSelectionModel(this, intent);
    }

    public PictureSelectionModel openCamera() {
        return new PictureSelectionModel(this, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    void start(Intent intent, String outputDir, int requestCode) {
        cameraOutputDir = outputDir;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked picture as a local file; empty when the answer holds none or it can't be read. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) {
            return result;
        }
        File cache = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        String name = System.currentTimeMillis() + ".JPEG";
        File dir = cameraOutputDir != null ? new File(cameraOutputDir) : cache;
        dir.mkdirs();
        try {
            if (data.getData() != null) {
                File copy = new File(dir, name);
                copy(data.getData(), copy);
                result.add(new LocalMedia(copy.getAbsolutePath()));
            } else if (data.getParcelableExtra("data") instanceof Bitmap) {
                File photo = new File(dir, name);
                OutputStream out = new FileOutputStream(photo);
                try {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                result.add(new LocalMedia(photo.getAbsolutePath()));
            }
        } catch (IOException | SecurityException e) {
            result.clear();
        }
        return result;
    }

    private static void copy(Uri uri, File to) throws IOException {
        InputStream in = appContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
