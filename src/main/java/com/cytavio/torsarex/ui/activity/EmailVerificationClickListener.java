package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for four EmailVerificationActivity controls. Types 0, 1 and 2 run the
 * setupInteractions handlers 5, 6 and 7, and any other value runs handler 8.
 */
public final class EmailVerificationClickListener implements View.OnClickListener {
    public final int type;
    public final EmailVerificationActivity activity;

    public EmailVerificationClickListener(EmailVerificationActivity emailVerificationActivity, int i) {
        this.type = i;
        this.activity = emailVerificationActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        EmailVerificationActivity emailVerificationActivity = this.activity;
        switch (i) {
            case 0:
                EmailVerificationActivity.setupInteractions$lambda$5(emailVerificationActivity, view);
                break;
            case 1:
                EmailVerificationActivity.setupInteractions$lambda$6(emailVerificationActivity, view);
                break;
            case 2:
                EmailVerificationActivity.setupInteractions$lambda$7(emailVerificationActivity, view);
                break;
            default:
                EmailVerificationActivity.setupInteractions$lambda$8(emailVerificationActivity, view);
                break;
        }
    }
}
