/*
 * A click listener for TextChatActivity that passes the clicked view first and the activity second
 * to one of five static handlers.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class TextChatViewClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 3 are explicit, and 4 or any other value runs setupClickListeners$lambda$18. Only
     * code 0 reaches setupPendingReviewInteractions$lambda$18.
     */
    public final int type;
    public final TextChatActivity activity;

    public TextChatViewClickListener(TextChatActivity textChatActivity, int i) {
        this.type = i;
        this.activity = textChatActivity;
    }

    /**
     * The argument order is view then activity, the reverse of most listeners here, so any handler
     * added to this switch must take its arguments in that order.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        TextChatActivity textChatActivity = this.activity;
        switch (i) {
            case 0:
                TextChatActivity.setupPendingReviewInteractions$lambda$18(view, textChatActivity);
                return;
            case 1:
                TextChatActivity.setupClickListeners$lambda$9(view, textChatActivity);
                return;
            case 2:
                TextChatActivity.setupClickListeners$lambda$12(view, textChatActivity);
                return;
            case 3:
                TextChatActivity.setupClickListeners$lambda$15(view, textChatActivity);
                return;
            default:
                TextChatActivity.setupClickListeners$lambda$18(view, textChatActivity);
                return;
        }
    }
}
