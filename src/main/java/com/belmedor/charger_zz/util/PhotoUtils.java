package com.belmedor.charger_zz.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.belmedor.charger_zz.type.CamarePhoto;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

/**
 * Opens the camera or the gallery for one picture; the photo or the picked picture is saved into
 * the folder given as *.JPEG. The answer comes to the caller's onActivityResult under
 * PictureConfig.CHOOSE_REQUEST.
 */
public class PhotoUtils {

    public static void setImageFromCarmareInActivity(Activity activity, String path, CamarePhoto type) {
        open(PictureSelector.create(activity), path, type);
    }

    public static void setImageFromCarmareInFragment(Fragment fragment, String path, CamarePhoto type) {
        open(PictureSelector.create(fragment), path, type);
    }

    private static void open(PictureSelector selector, String path, CamarePhoto type) {
        PictureSelectionModel model = type == CamarePhoto.CAMARE ? selector.openCamera() : selector.openGallery();
        model.setOutputCameraPath(path).forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
