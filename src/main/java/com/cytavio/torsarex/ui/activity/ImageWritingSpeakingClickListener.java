/*
 * Click listener for the speaking exercise screen that dispatches on a final actionId to static
 * handlers. The handlers are back (0), play demo (1), record (2), next sentence (3), replay
 * recording (4) and, for 5 or any other id, cancel recording. Each call passes the activity and
 * the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ImageWritingSpeakingClickListener implements View.OnClickListener {
    public final int actionId;
    public final ImageWritingSpeakingActivity activity;

    public ImageWritingSpeakingClickListener(ImageWritingSpeakingActivity imageWritingSpeakingActivity, int i) {
        this.actionId = i;
        this.activity = imageWritingSpeakingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ImageWritingSpeakingActivity.onBackClick(this.activity, view);
                return;
            case 1:
                ImageWritingSpeakingActivity.onPlayDemoClick(this.activity, view);
                return;
            case 2:
                ImageWritingSpeakingActivity.onRecordClick(this.activity, view);
                return;
            case 3:
                ImageWritingSpeakingActivity.onNextSentenceClick(this.activity, view);
                return;
            case 4:
                ImageWritingSpeakingActivity.onReplayRecordingClick(this.activity, view);
                return;
            // Because the default catches every unlisted id, a wrong id cancels recording rather
            // than failing.
            default:
                ImageWritingSpeakingActivity.onCancelRecordClick(this.activity, view);
                return;
        }
    }
}
