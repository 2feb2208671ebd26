/*
 * Funnels the ten clickable controls of the dictation screen through a single listener class: each
 * instance stores the activity and a selector, and onClick calls the matching static handler with
 * the activity and the view. The handlers cover leaving the screen, toggling and closing the hint
 * panel, four hint kinds, hint choices, submitting an answer and moving to the next sentence.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ImageWritingDictationClickListener implements View.OnClickListener {
    public final ImageWritingDictationActivity activity;
    /**
     * Expected range is 0 to 9; 9 and any value outside 0 to 8 reach the next-sentence handler.
     */
    public final int selector;

    public ImageWritingDictationClickListener(ImageWritingDictationActivity imageWritingDictationActivity, int i) {
        this.selector = i;
        this.activity = imageWritingDictationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        ImageWritingDictationActivity imageWritingDictationActivity = this.activity;
        switch (i) {
            case 0:
                ImageWritingDictationActivity.onBackClick(imageWritingDictationActivity, view);
                return;
            case 1:
                ImageWritingDictationActivity.onToggleHintClick(imageWritingDictationActivity, view);
                return;
            case 2:
                ImageWritingDictationActivity.onMeaningHintClick(imageWritingDictationActivity, view);
                return;
            case 3:
                ImageWritingDictationActivity.onKeywordsHintClick(imageWritingDictationActivity, view);
                return;
            case 4:
                ImageWritingDictationActivity.onPatternHintClick(imageWritingDictationActivity, view);
                return;
            case 5:
                ImageWritingDictationActivity.onOriginalHintClick(imageWritingDictationActivity, view);
                return;
            case 6:
                ImageWritingDictationActivity.onHintChoicesClick(imageWritingDictationActivity, view);
                return;
            case 7:
                ImageWritingDictationActivity.onCloseHintClick(imageWritingDictationActivity, view);
                return;
            case 8:
                ImageWritingDictationActivity.onSubmitClick(imageWritingDictationActivity, view);
                return;
            // Because the default catches every unmatched value, an unexpected selector becomes a
            // next-sentence click rather than an error.
            default:
                ImageWritingDictationActivity.onNextSentenceClick(imageWritingDictationActivity, view);
                return;
        }
    }
}
