/*
 * Relays switch changes on the question type settings screen to five static handlers, one per
 * question type, passing the activity, the toggled button and its new checked state.
 */
package com.cytavio.torsarex.ui.activity;

import android.widget.CompoundButton;

public final class QuestionTypeSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final QuestionTypeSettingsActivity activity;
    /**
     * Each switch gets an instance with its own value: 0 voice choice, 1 voice order, 2 word
     * pronunciation, 3 sentence speaking, and 4 or any other value word dictation.
     */
    public final int selector;

    public QuestionTypeSettingsCheckListener(QuestionTypeSettingsActivity questionTypeSettingsActivity, int i) {
        this.selector = i;
        this.activity = questionTypeSettingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.selector;
        QuestionTypeSettingsActivity questionTypeSettingsActivity = this.activity;
        switch (i) {
            case 0:
                QuestionTypeSettingsActivity.handleVoiceChoiceSwitch(questionTypeSettingsActivity, compoundButton, z);
                return;
            case 1:
                QuestionTypeSettingsActivity.handleVoiceOrderSwitch(questionTypeSettingsActivity, compoundButton, z);
                return;
            case 2:
                QuestionTypeSettingsActivity.handleWordPronounceSwitch(questionTypeSettingsActivity, compoundButton, z);
                return;
            case 3:
                QuestionTypeSettingsActivity.handleSentenceSpeakSwitch(questionTypeSettingsActivity, compoundButton, z);
                return;
            default:
                QuestionTypeSettingsActivity.handleWordDictationSwitch(questionTypeSettingsActivity, compoundButton, z);
                return;
        }
    }
}
