/*
 * Carries one of three editor actions of the guided editor screen, scrolling to the current
 * sentence, showing the soft keyboard or updating the layout, so the action runs when the Runnable
 * is executed rather than at construction.
 */
package com.cytavio.torsarex.ui.activity;

public final class ImageWritingGuidedEditorRunnable implements Runnable {
    public final ImageWritingGuidedEditorActivity activity;
    /**
     * 0 scrolls, 1 shows the keyboard, and every other value updates the layout.
     */
    public final int selector;

    public ImageWritingGuidedEditorRunnable(ImageWritingGuidedEditorActivity imageWritingGuidedEditorActivity, int i) {
        this.selector = i;
        this.activity = imageWritingGuidedEditorActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.selector;
        ImageWritingGuidedEditorActivity imageWritingGuidedEditorActivity = this.activity;
        switch (i) {
            case 0:
                ImageWritingGuidedEditorActivity.scrollToCurrentSentence(imageWritingGuidedEditorActivity);
                return;
            case 1:
                ImageWritingGuidedEditorActivity.showSoftKeyboard(imageWritingGuidedEditorActivity);
                return;
            default:
                ImageWritingGuidedEditorActivity.updateEditorLayout(imageWritingGuidedEditorActivity);
                return;
        }
    }
}
