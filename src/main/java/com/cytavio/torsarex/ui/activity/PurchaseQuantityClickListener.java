/*
 * Forwards clicks on the quantity buttons to a ShopActivity.PurchaseQuantitySelector rather than
 * to an activity, so each selector instance needs its own pair of listeners.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for the two quantity controls of a ShopActivity.PurchaseQuantitySelector. Type 0
 * runs onMinusClicked, and any other value runs onPlusClicked.
 */
public final class PurchaseQuantityClickListener implements View.OnClickListener {
    public final int type;
    /**
     * The object whose handlers run. A minus and a plus listener built on the same selector share
     * whatever state that selector holds.
     */
    public final ShopActivity.PurchaseQuantitySelector selector;

    public PurchaseQuantityClickListener(ShopActivity.PurchaseQuantitySelector purchaseQuantitySelector, int i) {
        this.type = i;
        this.selector = purchaseQuantitySelector;
    }

    /**
     * 0 runs onMinusClicked, and 1 or any other value runs onPlusClicked. A listener meant for
     * minus but built with a nonzero code therefore behaves as plus.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        ShopActivity.PurchaseQuantitySelector purchaseQuantitySelector = this.selector;
        switch (i) {
            case 0:
                ShopActivity.PurchaseQuantitySelector.onMinusClicked(purchaseQuantitySelector, view);
                break;
            default:
                ShopActivity.PurchaseQuantitySelector.onPlusClicked(purchaseQuantitySelector, view);
                break;
        }
    }
}
