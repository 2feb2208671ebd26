/*
 * Dispatches clicks from the word annotation screen to eight static handlers for back, scene
 * description, clearing all, starting and cancelling recognition, and expanding, closing or
 * confirming the AI panel.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class WordAnnotationClickListener implements View.OnClickListener {
    public final WordAnnotationActivity activity;
    /**
     * Values 0 to 6 each select one handler; 7 and anything outside 0 to 6 select the AI confirm
     * handler.
     */
    public final int selector;

    public WordAnnotationClickListener(WordAnnotationActivity wordAnnotationActivity, int i) {
        this.selector = i;
        this.activity = wordAnnotationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Read on each click, but final, so it never changes after construction.
        int i = this.selector;
        WordAnnotationActivity wordAnnotationActivity = this.activity;
        switch (i) {
            case 0:
                WordAnnotationActivity.onBackClick(wordAnnotationActivity, view);
                return;
            case 1:
                WordAnnotationActivity.onSceneDescriptionClick(wordAnnotationActivity, view);
                return;
            case 2:
                WordAnnotationActivity.onClearAllClick(wordAnnotationActivity, view);
                return;
            case 3:
                // Recognize and cancel-recognition use separate selectors, 3 and 4, so each of
                // those buttons needs its own listener instance.
                WordAnnotationActivity.onRecognizeClick(wordAnnotationActivity, view);
                return;
            case 4:
                WordAnnotationActivity.onCancelRecognitionClick(wordAnnotationActivity, view);
                return;
            case 5:
                WordAnnotationActivity.onAiExpandClick(wordAnnotationActivity, view);
                return;
            case 6:
                WordAnnotationActivity.onAiCloseClick(wordAnnotationActivity, view);
                return;
            default:
                WordAnnotationActivity.onAiConfirmClick(wordAnnotationActivity, view);
                return;
        }
    }
}
