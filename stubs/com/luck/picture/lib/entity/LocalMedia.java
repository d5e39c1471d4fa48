package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's LocalMedia (not served by any registry): one picked picture. The
 * stand-in does not crop, so the cut path names the picked picture's local copy.
 */
public class LocalMedia {

    private final String cutPath;

    public LocalMedia(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCutPath() {
        return cutPath;
    }
}
