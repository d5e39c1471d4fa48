package com.belmedor.charger_zz.type;

/**
 * Where a picture comes from: the camera or the gallery.
 */
public enum CamarePhoto {
    CAMARE,  //拍照
    GALLERY  //相册
}
