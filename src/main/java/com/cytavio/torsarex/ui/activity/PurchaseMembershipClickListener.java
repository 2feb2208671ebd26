/*
 * Routes clicks on the membership purchase screen to one of two static PurchaseMembershipActivity
 * handlers.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for two PurchaseMembershipActivity controls. Type 0 runs
 * onPurchaseClicked, and any other value runs onBackClicked.
 */
public final class PurchaseMembershipClickListener implements View.OnClickListener {
    /**
     * Only 0 selects purchasing, and every other value, such as 1 or -1, selects going back. This
     * is the reverse of ChangePasswordClickListener, where 0 is back.
     */
    public final int type;
    public final PurchaseMembershipActivity activity;

    public PurchaseMembershipClickListener(PurchaseMembershipActivity purchaseMembershipActivity, int i) {
        this.type = i;
        this.activity = purchaseMembershipActivity;
    }

    /**
     * Passes the stored activity and the clicked view without a cast, so no code value can make
     * this call throw.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        PurchaseMembershipActivity purchaseMembershipActivity = this.activity;
        switch (i) {
            case 0:
                PurchaseMembershipActivity.onPurchaseClicked(purchaseMembershipActivity, view);
                break;
            default:
                PurchaseMembershipActivity.onBackClicked(purchaseMembershipActivity, view);
                break;
        }
    }
}
