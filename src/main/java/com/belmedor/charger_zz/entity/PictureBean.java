/*
 * Pairs an image path with the view that displays it, and both can be changed through setters.
 */
package com.belmedor.charger_zz.entity;

import android.widget.ImageView;

/**
 * An image path and the view that shows it.
 */
public class PictureBean {
    private String path;
    /**
     * Holds a view reference, so a PictureBean kept after its screen is gone also keeps that view
     * reachable.
     */
    private ImageView imageView;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
