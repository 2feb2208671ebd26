/*
 * Routes clicks on the image writing creation screen to seven static handlers for back, image
 * picking, image change, guided mode, free mode, title clearing and creation, according to the
 * selector stored in each instance.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ImageWritingCreateClickListener implements View.OnClickListener {
    public final ImageWritingCreateActivity activity;
    /**
     * Values 0 through 5 map to distinct handlers; anything else, for example 6 or 99, triggers
     * the create handler.
     */
    public final int selector;

    public ImageWritingCreateClickListener(ImageWritingCreateActivity imageWritingCreateActivity, int i) {
        this.selector = i;
        this.activity = imageWritingCreateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        ImageWritingCreateActivity imageWritingCreateActivity = this.activity;
        switch (i) {
            case 0:
                ImageWritingCreateActivity.onBackClick(imageWritingCreateActivity, view);
                return;
            case 1:
                ImageWritingCreateActivity.onImagePickerClick(imageWritingCreateActivity, view);
                return;
            case 2:
                ImageWritingCreateActivity.onChangeImageClick(imageWritingCreateActivity, view);
                return;
            case 3:
                ImageWritingCreateActivity.onGuidedModeClick(imageWritingCreateActivity, view);
                return;
            case 4:
                ImageWritingCreateActivity.onFreeModeClick(imageWritingCreateActivity, view);
                return;
            case 5:
                ImageWritingCreateActivity.onClearTitleClick(imageWritingCreateActivity, view);
                return;
            default:
                ImageWritingCreateActivity.onCreateClick(imageWritingCreateActivity, view);
                return;
        }
    }
}
