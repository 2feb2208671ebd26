package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for two ChatSummaryActivity controls. Type 0 runs setupListeners$lambda$5, and
 * any other value runs setupListeners$lambda$7.
 */
public final class ChatSummaryClickListener implements View.OnClickListener {
    public final int type;
    public final ChatSummaryActivity activity;

    public ChatSummaryClickListener(ChatSummaryActivity chatSummaryActivity, int i) {
        this.type = i;
        this.activity = chatSummaryActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        ChatSummaryActivity chatSummaryActivity = this.activity;
        switch (i) {
            case 0:
                ChatSummaryActivity.setupListeners$lambda$5(chatSummaryActivity, view);
                break;
            default:
                ChatSummaryActivity.setupListeners$lambda$7(chatSummaryActivity, view);
                break;
        }
    }
}
