package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureConfig (not served by any registry).
 */
public final class PictureConfig {

    /** The request code a pick is started with and answered under. */
    public static final int CHOOSE_REQUEST = 188;
}
