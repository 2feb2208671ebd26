/*
 * One click listener class serving five buttons of the account management screen. The actionId
 * fixed at construction picks which static handler on the activity receives the activity and the
 * clicked view. Ids 0 to 3 map to navigation, email recovery, change password and logout; every
 * other id, not only 4, falls through to delete account.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class AccountManagementClickListener implements View.OnClickListener {
    public final int actionId;
    public final AccountManagementActivity activity;

    public AccountManagementClickListener(AccountManagementActivity accountManagementActivity, int i) {
        this.actionId = i;
        this.activity = accountManagementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                AccountManagementActivity.onNavigationClicked(this.activity, view);
                return;
            case 1:
                AccountManagementActivity.onEmailRecoveryClicked(this.activity, view);
                return;
            case 2:
                AccountManagementActivity.onChangePasswordClicked(this.activity, view);
                return;
            case 3:
                AccountManagementActivity.onLogoutClicked(this.activity, view);
                return;
            // Any unlisted id, for example 7, also reaches the delete-account handler, so ids must
            // be assigned exactly.
            default:
                AccountManagementActivity.onDeleteAccountClicked(this.activity, view);
                return;
        }
    }
}
