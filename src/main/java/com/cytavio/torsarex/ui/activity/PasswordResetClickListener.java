/*
 * Routes clicks on the password reset screen to static PasswordResetActivity handlers, supplying
 * the activity captured at construction together with the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for three password reset actions. Types 0 and 1 run onBackClicked and
 * onSendCodeClicked, and any other value runs onResetClicked.
 */
public final class PasswordResetClickListener implements View.OnClickListener {
    /**
     * 0 selects the back handler and 1 the send code handler. 2 and every other value, negative
     * ones included, select the reset handler.
     */
    public final int type;
    public final PasswordResetActivity activity;

    public PasswordResetClickListener(PasswordResetActivity passwordResetActivity, int i) {
        this.type = i;
        this.activity = passwordResetActivity;
    }

    /**
     * Exactly one handler runs per click. Because the field is typed, no cast can fail, and a
     * wrong code only picks the wrong action.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        PasswordResetActivity passwordResetActivity = this.activity;
        switch (i) {
            case 0:
                PasswordResetActivity.onBackClicked(passwordResetActivity, view);
                break;
            case 1:
                PasswordResetActivity.onSendCodeClicked(passwordResetActivity, view);
                break;
            default:
                PasswordResetActivity.onResetClicked(passwordResetActivity, view);
                break;
        }
    }
}
