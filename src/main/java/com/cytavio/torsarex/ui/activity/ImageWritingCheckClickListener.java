/*
 * Dispatches clicks from the image writing check screen to one of five static handlers, chosen by
 * a selector fixed at construction, and passes the stored activity and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ImageWritingCheckClickListener implements View.OnClickListener {
    public final ImageWritingCheckActivity activity;
    /**
     * Read on every click, but final, so a given instance always routes to the same handler and
     * each button needs its own instance.
     */
    public final int selector;

    public ImageWritingCheckClickListener(ImageWritingCheckActivity imageWritingCheckActivity, int i) {
        this.selector = i;
        this.activity = imageWritingCheckActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        ImageWritingCheckActivity imageWritingCheckActivity = this.activity;
        switch (i) {
            case 0:
                ImageWritingCheckActivity.onBackClick(imageWritingCheckActivity, view);
                return;
            case 1:
                ImageWritingCheckActivity.onAcceptClick(imageWritingCheckActivity, view);
                return;
            case 2:
                ImageWritingCheckActivity.onKeepClick(imageWritingCheckActivity, view);
                return;
            case 3:
                ImageWritingCheckActivity.onFinishCheckClick(imageWritingCheckActivity, view);
                return;
            // Selector 4 and every value other than 0 to 3 land here.
            default:
                ImageWritingCheckActivity.onEditContentClick(imageWritingCheckActivity, view);
                return;
        }
    }
}
