/*
 * Click listener for the listening exercise screen that maps actionId to a static handler. Ids 0
 * to 2 select slow, normal and fast speeds, 3 is back, 4 plays the sentence, 5 shows a hint and 6
 * submits. Id 7, or any other id, advances to the next item. Each handler gets the activity and
 * the clicked view, and since the id is final an instance always calls the same handler.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ImageWritingListeningClickListener implements View.OnClickListener {
    public final int actionId;
    public final ImageWritingListeningActivity activity;

    public ImageWritingListeningClickListener(ImageWritingListeningActivity imageWritingListeningActivity, int i) {
        this.actionId = i;
        this.activity = imageWritingListeningActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ImageWritingListeningActivity.onSpeedSlowClicked(this.activity, view);
                return;
            case 1:
                ImageWritingListeningActivity.onSpeedNormalClicked(this.activity, view);
                return;
            case 2:
                ImageWritingListeningActivity.onSpeedFastClicked(this.activity, view);
                return;
            case 3:
                ImageWritingListeningActivity.onBackClicked(this.activity, view);
                return;
            case 4:
                ImageWritingListeningActivity.onPlaySentenceClicked(this.activity, view);
                return;
            case 5:
                ImageWritingListeningActivity.onHintClicked(this.activity, view);
                return;
            case 6:
                ImageWritingListeningActivity.onSubmitClicked(this.activity, view);
                return;
            // Ids beyond 7, such as 9, also land here and trigger the next-item handler.
            default:
                ImageWritingListeningActivity.onNextClicked(this.activity, view);
                return;
        }
    }
}
