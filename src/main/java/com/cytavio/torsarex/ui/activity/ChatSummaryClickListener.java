/*
 * Forwards a view click to one of two static ChatSummaryActivity handlers, handing over the stored
 * activity and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for two ChatSummaryActivity controls. Type 0 runs onBackClicked, and
 * any other value runs onFinishClicked.
 */
public final class ChatSummaryClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. A listener built with 0 always goes back, and one built with any
     * other value always finishes.
     */
    public final int type;
    public final ChatSummaryActivity activity;

    public ChatSummaryClickListener(ChatSummaryActivity chatSummaryActivity, int i) {
        this.type = i;
        this.activity = chatSummaryActivity;
    }

    /**
     * The field is already typed ChatSummaryActivity, so no cast is made and no type value can
     * cause a ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        ChatSummaryActivity chatSummaryActivity = this.activity;
        switch (i) {
            case 0:
                ChatSummaryActivity.onBackClicked(chatSummaryActivity, view);
                break;
            default:
                ChatSummaryActivity.onFinishClicked(chatSummaryActivity, view);
                break;
        }
    }
}
