/*
 * Click listener for the camera screen's five controls (back, take photo, gallery, retake and
 * confirm), picked by actionId. Every id outside 0 to 3 is handled as confirm. Each case calls a
 * static handler with the activity and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class CameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final CameraActivity activity;

    public CameraClickListener(CameraActivity cameraActivity, int i) {
        this.actionId = i;
        this.activity = cameraActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                CameraActivity.onBackClick(this.activity, view);
                return;
            case 1:
                CameraActivity.onTakePhotoClick(this.activity, view);
                return;
            case 2:
                CameraActivity.onGalleryClick(this.activity, view);
                return;
            case 3:
                CameraActivity.onRetakeClick(this.activity, view);
                return;
            default:
                CameraActivity.onConfirmClick(this.activity, view);
                return;
        }
    }
}
