/*
 * Forwards clicks on the login screen to static LoginActivity handlers, together with the activity
 * captured at construction and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for three login screen actions. Types 0 and 1 are explicit, and every other value
 * runs onForgotPasswordClicked.
 */
public final class LoginClickListener implements View.OnClickListener {
    /**
     * Type 0 maps to onActionClicked and 1 to onSwitchModeClicked. Type 2 and every other value
     * reach the forgot password handler.
     */
    public final int type;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.type = i;
        this.activity = loginActivity;
    }

    /**
     * Passes the stored LoginActivity rather than deriving it from the view, so the same listener
     * works for any view it is attached to.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            case 0:
                LoginActivity.onActionClicked(loginActivity, view);
                break;
            case 1:
                LoginActivity.onSwitchModeClicked(loginActivity, view);
                break;
            default:
                LoginActivity.onForgotPasswordClicked(loginActivity, view);
                break;
        }
    }
}
