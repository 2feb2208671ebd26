/*
 * Runnable for delayed work on the sentences memory screen. Id 0 calls hideStreakOverlayDelayed
 * and any other id calls showQuestionTypeGuideDelayed, each a static method taking the activity.
 */
package com.cytavio.torsarex.ui.activity;

public final class SentencesMemoryRunnable implements Runnable {
    public final int actionId;
    public final SentencesMemoryActivity activity;

    public SentencesMemoryRunnable(SentencesMemoryActivity sentencesMemoryActivity, int i) {
        this.actionId = i;
        this.activity = sentencesMemoryActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                SentencesMemoryActivity.hideStreakOverlayDelayed(this.activity);
                return;
            default:
                SentencesMemoryActivity.showQuestionTypeGuideDelayed(this.activity);
                return;
        }
    }
}
