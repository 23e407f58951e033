package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the picture selector library (picker + cropper): starts its picker screen,
 * PictureSelectActivity, for result. The result the screen reads carries the chosen file's path in
 * the "image_Path" extra.
 */
public class PictureSelector {

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * Starts the picker screen with the request code; the crop settings are not used.
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int aspectX, int aspectY) {
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
    }
}
