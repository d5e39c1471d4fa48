package com.luck.picture.lib;

import android.content.Intent;

/**
 * Stand-in for PictureSelector's PictureSelectionModel (not served by any registry): a pick being
 * set up, started by forResult.
 */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final Intent intent;
    private String outputCameraPath;

    PictureSelectionModel(PictureSelector selector, Intent intent) {
        this.selector = selector;
        this.intent = intent;
    }

    /** The folder the picked picture or the camera photo is written into. */
    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        this.outputCameraPath = outputCameraPath;
        return this;
    }

    /** Starts the system picker or camera; the answer comes to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        selector.start(intent, outputCameraPath, requestCode);
    }
}
