package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): an icon for the
 * map, given as a bitmap or as a drawable resource decoded when first asked for.
 */
public class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The icon; a resource icon needs SDKInitializer.initialize first, else this is null. */
    public Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0 && SDKInitializer.getContext() != null) {
            bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId);
        }
        return bitmap;
    }
}
