/*
 * Receives activity results for the creation screen and hands each to one of three static
 * handlers, casting the generic result to Boolean for selectors 0 and 1 and to Uri for every other
 * selector.
 */
package com.cytavio.torsarex.ui.activity;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

/**
 * The type parameter is unchecked here: if the selector does not match the launcher's result type,
 * the cast inside onActivityResult throws ClassCastException.
 */
public final class ImageWritingCreateResultCallback<O> implements ActivityResultCallback<O> {
    public final ImageWritingCreateActivity activity;
    public final int selector;

    public ImageWritingCreateResultCallback(ImageWritingCreateActivity imageWritingCreateActivity, int i) {
        this.selector = i;
        this.activity = imageWritingCreateActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(O obj) {
        int i = this.selector;
        ImageWritingCreateActivity imageWritingCreateActivity = this.activity;
        switch (i) {
            case 0:
                ImageWritingCreateActivity.onCameraPermissionResult(imageWritingCreateActivity, (Boolean) obj);
                return;
            case 1:
                ImageWritingCreateActivity.onTakePictureResult(imageWritingCreateActivity, (Boolean) obj);
                return;
            default:
                ImageWritingCreateActivity.onImagePicked(imageWritingCreateActivity, (Uri) obj);
                return;
        }
    }
}
