/*
 * Routes clicks from the sentence memory screen to four static handlers, toolbar navigation,
 * finish, question type and punchcard, according to a selector fixed per instance.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class SentencesMemoryClickListener implements View.OnClickListener {
    public final SentencesMemoryActivity activity;
    /**
     * 0 is navigation, 1 finish, 2 question type, and 3 or any other value the punchcard handler.
     */
    public final int selector;

    public SentencesMemoryClickListener(SentencesMemoryActivity sentencesMemoryActivity, int i) {
        this.selector = i;
        this.activity = sentencesMemoryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Exactly one handler runs per click, since each case returns right after its call.
        int i = this.selector;
        SentencesMemoryActivity sentencesMemoryActivity = this.activity;
        switch (i) {
            case 0:
                SentencesMemoryActivity.onToolbarNavigationClick(sentencesMemoryActivity, view);
                return;
            case 1:
                SentencesMemoryActivity.onFinishButtonClick(sentencesMemoryActivity, view);
                return;
            case 2:
                SentencesMemoryActivity.onQuestionTypeButtonClick(sentencesMemoryActivity, view);
                return;
            default:
                SentencesMemoryActivity.onPunchcardClick(sentencesMemoryActivity, view);
                return;
        }
    }
}
