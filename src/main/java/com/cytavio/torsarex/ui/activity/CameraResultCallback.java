/*
 * Activity-result callback for the camera screen, whose actionId decides how the untyped result is
 * read. Id 0 casts it to a Map for the permission result, id 1 to a Boolean for the picture
 * result, and any other id to a Uri for a picked image.
 */
package com.cytavio.torsarex.ui.activity;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class CameraResultCallback<O> implements ActivityResultCallback<O> {
    public final int actionId;
    public final CameraActivity activity;

    public CameraResultCallback(CameraActivity cameraActivity, int i) {
        this.actionId = i;
        this.activity = cameraActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(O obj) {
        switch (this.actionId) {
            case 0:
                // The cast is checked only at run time, so pairing an id with a contract of a
                // different output type throws ClassCastException when the result arrives.
                CameraActivity.onPermissionResult(this.activity, (Map) obj);
                return;
            case 1:
                CameraActivity.onTakePictureResult(this.activity, (Boolean) obj);
                return;
            default:
                CameraActivity.onImagePicked(this.activity, (Uri) obj);
                return;
        }
    }
}
