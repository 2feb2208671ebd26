package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for two change-password actions. Type 0 runs setupListeners$lambda$3, and every
 * other value runs setupListeners$lambda$4.
 */
public final class ChangePasswordClickListener implements View.OnClickListener {
    public final int type;
    public final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity changePasswordActivity, int i) {
        this.type = i;
        this.activity = changePasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        ChangePasswordActivity changePasswordActivity = this.activity;
        switch (i) {
            case 0:
                ChangePasswordActivity.setupListeners$lambda$3(changePasswordActivity, view);
                break;
            default:
                ChangePasswordActivity.setupListeners$lambda$4(changePasswordActivity, view);
                break;
        }
    }
}
