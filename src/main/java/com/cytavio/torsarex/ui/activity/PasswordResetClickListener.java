package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for three password reset actions. The handlers are numbered 2, 4 and 6, which do
 * not match the type codes 0, 1 and default.
 */
public final class PasswordResetClickListener implements View.OnClickListener {
    public final int type;
    public final PasswordResetActivity activity;

    public PasswordResetClickListener(PasswordResetActivity passwordResetActivity, int i) {
        this.type = i;
        this.activity = passwordResetActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        PasswordResetActivity passwordResetActivity = this.activity;
        switch (i) {
            case 0:
                PasswordResetActivity.setupListeners$lambda$2(passwordResetActivity, view);
                break;
            case 1:
                PasswordResetActivity.setupListeners$lambda$4(passwordResetActivity, view);
                break;
            default:
                PasswordResetActivity.setupListeners$lambda$6(passwordResetActivity, view);
                break;
        }
    }
}
