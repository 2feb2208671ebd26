/*
 * Click listener for the free-text writing editor that dispatches on a final actionId to eight
 * static handlers, each given the activity and the clicked view. Ids 0 to 4 cover back, complete,
 * sample, translate and voice input. Ids 5 and 6 open and close the recommendations, and 7 or any
 * other id refreshes them.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ImageWritingTextClickListener implements View.OnClickListener {
    public final int actionId;
    public final ImageWritingTextEditorActivity activity;

    public ImageWritingTextClickListener(ImageWritingTextEditorActivity imageWritingTextEditorActivity, int i) {
        this.actionId = i;
        this.activity = imageWritingTextEditorActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ImageWritingTextEditorActivity.handleBackClick(this.activity, view);
                return;
            case 1:
                ImageWritingTextEditorActivity.handleCompleteClick(this.activity, view);
                return;
            case 2:
                ImageWritingTextEditorActivity.handleSampleClick(this.activity, view);
                return;
            case 3:
                ImageWritingTextEditorActivity.handleTranslateClick(this.activity, view);
                return;
            case 4:
                ImageWritingTextEditorActivity.handleVoiceInputClick(this.activity, view);
                return;
            case 5:
                ImageWritingTextEditorActivity.handleRecommendationsClick(this.activity, view);
                return;
            case 6:
                ImageWritingTextEditorActivity.handleRecommendationCloseClick(this.activity, view);
                return;
            // Unlisted ids, for example 12, also trigger a recommendation refresh.
            default:
                ImageWritingTextEditorActivity.handleRecommendationRefreshClick(this.activity, view);
                return;
        }
    }
}
