/*
 * Sends clicks from the image writing detail screen to seven static handlers for back, more, full
 * view, story language, dictation, listening and speaking, selected by the integer supplied when
 * the listener is created.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ImageWritingDetailClickListener implements View.OnClickListener {
    public final ImageWritingDetailActivity activity;
    /**
     * Values 0 to 5 each choose their own handler; 6 and every other value choose the speaking
     * handler.
     */
    public final int selector;

    public ImageWritingDetailClickListener(ImageWritingDetailActivity imageWritingDetailActivity, int i) {
        this.selector = i;
        this.activity = imageWritingDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        ImageWritingDetailActivity imageWritingDetailActivity = this.activity;
        // Each case returns right after its call, so exactly one handler runs per click.
        switch (i) {
            case 0:
                ImageWritingDetailActivity.onBackClick(imageWritingDetailActivity, view);
                return;
            case 1:
                ImageWritingDetailActivity.onMoreClick(imageWritingDetailActivity, view);
                return;
            case 2:
                ImageWritingDetailActivity.onViewFullClick(imageWritingDetailActivity, view);
                return;
            case 3:
                ImageWritingDetailActivity.onStoryLanguageClick(imageWritingDetailActivity, view);
                return;
            case 4:
                ImageWritingDetailActivity.onDictationClick(imageWritingDetailActivity, view);
                return;
            case 5:
                ImageWritingDetailActivity.onListeningClick(imageWritingDetailActivity, view);
                return;
            default:
                ImageWritingDetailActivity.onSpeakingClick(imageWritingDetailActivity, view);
                return;
        }
    }
}
