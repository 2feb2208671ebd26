/*
 * Routes a clicked view to a static handler on the ChangePasswordActivity held by the listener,
 * passing that instance back in so the handler acts on it.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for two change-password actions. Type 0 runs onBackClicked, and every
 * other value runs onChangePasswordClicked.
 */
public final class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * Only 0 is singled out, so 1, 2 and -1 all behave the same.
     */
    public final int type;
    public final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity changePasswordActivity, int i) {
        this.type = i;
        this.activity = changePasswordActivity;
    }

    /**
     * The clicked view is forwarded too, so one handler can serve several views wired with the
     * same type and still tell them apart.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        ChangePasswordActivity changePasswordActivity = this.activity;
        switch (i) {
            case 0:
                ChangePasswordActivity.onBackClicked(changePasswordActivity, view);
                break;
            default:
                ChangePasswordActivity.onChangePasswordClicked(changePasswordActivity, view);
                break;
        }
    }
}
