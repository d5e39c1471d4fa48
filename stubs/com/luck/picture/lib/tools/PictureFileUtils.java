package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for PictureSelector's PictureFileUtils (not served by any registry).
 */
public class PictureFileUtils {

    /** Deletes the files in the app's external cache folder, where picked pictures are copied. */
    public static void deleteExternalCacheDirFile(Context context) {
        File dir = context.getExternalCacheDir();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
