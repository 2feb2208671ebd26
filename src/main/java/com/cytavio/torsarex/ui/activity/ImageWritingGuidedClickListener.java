/*
 * Routes clicks in the guided writing editor to one of six static handlers, chosen by the final
 * actionId given at construction. The handlers are back, complete, sample, translate, voice input
 * and, for 5 or any other id, hint. Each handler receives the activity and the clicked view, so an
 * instance always calls the same handler.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ImageWritingGuidedClickListener implements View.OnClickListener {
    public final int actionId;
    public final ImageWritingGuidedEditorActivity activity;

    public ImageWritingGuidedClickListener(ImageWritingGuidedEditorActivity imageWritingGuidedEditorActivity, int i) {
        this.actionId = i;
        this.activity = imageWritingGuidedEditorActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ImageWritingGuidedEditorActivity.onBackClick(this.activity, view);
                return;
            case 1:
                ImageWritingGuidedEditorActivity.onCompleteClick(this.activity, view);
                return;
            case 2:
                ImageWritingGuidedEditorActivity.onSampleClick(this.activity, view);
                return;
            case 3:
                ImageWritingGuidedEditorActivity.onTranslateClick(this.activity, view);
                return;
            case 4:
                ImageWritingGuidedEditorActivity.onVoiceInputClick(this.activity, view);
                return;
            // The default covers id 5 and any unexpected id, so a wrong id still reaches the hint
            // handler.
            default:
                ImageWritingGuidedEditorActivity.onHintClick(this.activity, view);
                return;
        }
    }
}
