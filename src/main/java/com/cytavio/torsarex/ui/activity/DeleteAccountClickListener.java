/*
 * Sends each click on the delete account screen to a static DeleteAccountActivity handler, along
 * with the activity captured at construction and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for two DeleteAccountActivity buttons. Type 0 runs onBackClicked, and
 * any other value runs onDeleteClicked.
 */
public final class DeleteAccountClickListener implements View.OnClickListener {
    /**
     * Only 0 is singled out. For example, 1, 2 or -1 all reach the delete handler rather than the
     * back handler.
     */
    public final int type;
    public final DeleteAccountActivity activity;

    public DeleteAccountClickListener(DeleteAccountActivity deleteAccountActivity, int i) {
        this.type = i;
        this.activity = deleteAccountActivity;
    }

    /**
     * The activity field is typed, so the call needs no cast.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        DeleteAccountActivity deleteAccountActivity = this.activity;
        switch (i) {
            case 0:
                DeleteAccountActivity.onBackClicked(deleteAccountActivity, view);
                break;
            default:
                DeleteAccountActivity.onDeleteClicked(deleteAccountActivity, view);
                break;
        }
    }
}
