/*
 * Click listener for the word memory test screen. It maps actionId 0 to going to chat, 1 to voice
 * chat, 2 to dismissing the input dialog, and 3 or any other id to going back. Each uses a static
 * handler given the activity and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class WordMemoryClickListener implements View.OnClickListener {
    public final int actionId;
    public final WordMemoryTestActivity activity;

    public WordMemoryClickListener(WordMemoryTestActivity wordMemoryTestActivity, int i) {
        this.actionId = i;
        this.activity = wordMemoryTestActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                WordMemoryTestActivity.onGotoChatClicked(this.activity, view);
                return;
            case 1:
                WordMemoryTestActivity.onVoiceChatClicked(this.activity, view);
                return;
            case 2:
                WordMemoryTestActivity.dismissInputDialog(this.activity, view);
                return;
            default:
                WordMemoryTestActivity.onBackClicked(this.activity, view);
                return;
        }
    }
}
