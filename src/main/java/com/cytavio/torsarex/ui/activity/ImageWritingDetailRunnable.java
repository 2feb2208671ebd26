/*
 * Runs one of two steps of the story flip on the detail screen when posted: selector 0 calls the
 * finished step and any other value calls the midpoint step, both with the stored activity.
 */
package com.cytavio.torsarex.ui.activity;

public final class ImageWritingDetailRunnable implements Runnable {
    public final ImageWritingDetailActivity activity;
    /**
     * Set once in the constructor, so an instance cannot switch to the other step.
     */
    public final int selector;

    public ImageWritingDetailRunnable(ImageWritingDetailActivity imageWritingDetailActivity, int i) {
        this.selector = i;
        this.activity = imageWritingDetailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.selector;
        ImageWritingDetailActivity imageWritingDetailActivity = this.activity;
        switch (i) {
            case 0:
                ImageWritingDetailActivity.onStoryFlipFinished(imageWritingDetailActivity);
                return;
            default:
                ImageWritingDetailActivity.onStoryFlipMidpoint(imageWritingDetailActivity);
                return;
        }
    }
}
