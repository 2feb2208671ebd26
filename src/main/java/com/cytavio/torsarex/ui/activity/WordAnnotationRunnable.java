/*
 * Holds one of three steps for the recognition overlay and the scan animation on the word
 * annotation screen, picked by a selector and run against the stored activity.
 */
package com.cytavio.torsarex.ui.activity;

public final class WordAnnotationRunnable implements Runnable {
    public final WordAnnotationActivity activity;
    public final int selector;

    public WordAnnotationRunnable(WordAnnotationActivity wordAnnotationActivity, int i) {
        this.selector = i;
        this.activity = wordAnnotationActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.selector;
        WordAnnotationActivity wordAnnotationActivity = this.activity;
        switch (i) {
            case 0:
                WordAnnotationActivity.onRecognitionOverlayDelayed(wordAnnotationActivity);
                return;
            case 1:
                WordAnnotationActivity.onScanAnimationPosted(wordAnnotationActivity);
                return;
            // Selector 2 and any other value outside 0 and 1 run the retry scan animation step.
            default:
                WordAnnotationActivity.onRetryScanAnimation(wordAnnotationActivity);
                return;
        }
    }
}
