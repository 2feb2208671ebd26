/*
 * Click listener shared across many screens, holding an untyped target and an actionId that
 * together choose a static handler. Most ids pass an activity to a navigation or back handler. Ids
 * 4 and 10 and the default case pass a dialog instead. The target is cast only inside the matching
 * case, so each listener must be built with the id and target type that belong together.
 */
package com.cytavio.torsarex.ui.activity;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class MultiActivityClickListener implements View.OnClickListener {
    public final int actionId;
    /**
     * Declared as Object because the cases need unrelated types: several activity classes, a
     * Dialog, and two different AlertDialog classes.
     */
    public final Object target;

    public MultiActivityClickListener(int i, Object obj) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                AssistSettingsActivity.onNavigationClick((AssistSettingsActivity) this.target, view);
                return;
            case 1:
                CategoryDetailActivity.onNavigationClick((CategoryDetailActivity) this.target, view);
                return;
            case 2:
                CommonExpressionsActivity.onNavigationClick((CommonExpressionsActivity) this.target, view);
                return;
            case 3:
                ImageWritingReviewResultActivity.onBackClicked((ImageWritingReviewResultActivity) this.target, view);
                return;
            case 4:
                // Case 4 expects the AndroidX AlertDialog, while the default case expects the
                // framework android.app.AlertDialog. Passing one where the other is expected
                // throws ClassCastException.
                InventoryActivity.onDescriptionDialogCloseClick((AlertDialog) this.target, view);
                return;
            case 5:
                InventoryActivity.onToolbarNavigationClick((InventoryActivity) this.target, view);
                return;
            case 6:
                PrivacyPolicyActivity.onNavigationClick((PrivacyPolicyActivity) this.target, view);
                return;
            case 7:
                QuestionTypeSettingsActivity.handleNavigationClick((QuestionTypeSettingsActivity) this.target, view);
                return;
            case 8:
                ReviewListActivity.onToolbarNavigationClick((ReviewListActivity) this.target, view);
                return;
            case 9:
                ShopActivity.onToolbarNavigationClicked((ShopActivity) this.target, view);
                return;
            case 10:
                ShopActivity.dismissDialogOnClick((Dialog) this.target, view);
                return;
            case 11:
                WebViewActivity.onNavigationClick((WebViewActivity) this.target, view);
                return;
            // Any id other than 0 to 11 lands here, so the target must then be a framework
            // AlertDialog.
            default:
                WordMemoryTestActivity.dismissExitDialog((android.app.AlertDialog) this.target, view);
                return;
        }
    }
}
