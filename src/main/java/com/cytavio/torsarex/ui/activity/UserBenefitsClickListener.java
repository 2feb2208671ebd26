/*
 * Sends clicks on the user benefits screen to the navigation handler for selector 0, or to the
 * open-membership handler for every other selector.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class UserBenefitsClickListener implements View.OnClickListener {
    public final UserBenefitsActivity activity;
    public final int selector;

    public UserBenefitsClickListener(UserBenefitsActivity userBenefitsActivity, int i) {
        this.selector = i;
        this.activity = userBenefitsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        // The activity comes from the field set in the constructor, not from the clicked view's
        // context.
        UserBenefitsActivity userBenefitsActivity = this.activity;
        switch (i) {
            case 0:
                UserBenefitsActivity.onNavigationClick(userBenefitsActivity, view);
                return;
            default:
                UserBenefitsActivity.onOpenMembershipClick(userBenefitsActivity, view);
                return;
        }
    }
}
