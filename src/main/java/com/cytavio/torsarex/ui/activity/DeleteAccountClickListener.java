package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for two DeleteAccountActivity buttons. Type 0 runs onCreateContent$lambda$2, and
 * any other value runs onCreateContent$lambda$3.
 */
public final class DeleteAccountClickListener implements View.OnClickListener {
    public final int type;
    public final DeleteAccountActivity activity;

    public DeleteAccountClickListener(DeleteAccountActivity deleteAccountActivity, int i) {
        this.type = i;
        this.activity = deleteAccountActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        DeleteAccountActivity deleteAccountActivity = this.activity;
        switch (i) {
            case 0:
                DeleteAccountActivity.onCreateContent$lambda$2(deleteAccountActivity, view);
                break;
            default:
                DeleteAccountActivity.onCreateContent$lambda$3(deleteAccountActivity, view);
                break;
        }
    }
}
