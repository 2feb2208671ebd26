package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for three login screen actions. Types 0 and 1 are explicit, and every other value
 * runs setupListeners$lambda$3.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final int type;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.type = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            case 0:
                LoginActivity.setupListeners$lambda$1(loginActivity, view);
                break;
            case 1:
                LoginActivity.setupListeners$lambda$2(loginActivity, view);
                break;
            default:
                LoginActivity.setupListeners$lambda$3(loginActivity, view);
                break;
        }
    }
}
