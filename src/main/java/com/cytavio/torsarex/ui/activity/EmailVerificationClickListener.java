/*
 * Dispatches each click on the email verification screen to a static EmailVerificationActivity
 * handler, handing over the stored activity and the clicked view. The handler stays fixed for the
 * life of the listener.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for four EmailVerificationActivity controls. Types 0, 1 and 2 run
 * onBackClicked, onSendCodeClicked and onConfirmClicked, and any other value runs onEditEmailClicked.
 */
public final class EmailVerificationClickListener implements View.OnClickListener {
    /**
     * Values 0 through 2 select specific handlers. 3 and any value outside that range, negative
     * ones included, select onEditEmailClicked.
     */
    public final int type;
    public final EmailVerificationActivity activity;

    public EmailVerificationClickListener(EmailVerificationActivity emailVerificationActivity, int i) {
        this.type = i;
        this.activity = emailVerificationActivity;
    }

    /**
     * Each case ends in break and nothing follows the switch, so exactly one handler runs per
     * click. The typed field means no cast can fail.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        EmailVerificationActivity emailVerificationActivity = this.activity;
        switch (i) {
            case 0:
                EmailVerificationActivity.onBackClicked(emailVerificationActivity, view);
                break;
            case 1:
                EmailVerificationActivity.onSendCodeClicked(emailVerificationActivity, view);
                break;
            case 2:
                EmailVerificationActivity.onConfirmClicked(emailVerificationActivity, view);
                break;
            default:
                EmailVerificationActivity.onEditEmailClicked(emailVerificationActivity, view);
                break;
        }
    }
}
