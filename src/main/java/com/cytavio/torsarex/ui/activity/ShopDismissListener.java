/*
 * Dismiss listener that carries both an activity and a dialog, and forwards them with the
 * dismissed interface to a static handler when the dialog closes. Id 0 goes to the shop's
 * exchange-dialog handler, and any other id goes to the word memory test's word-input handler.
 */
package com.cytavio.torsarex.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class ShopDismissListener implements DialogInterface.OnDismissListener {
    public final int actionId;
    public final BaseActivity activity;
    public final Dialog dialog;

    public ShopDismissListener(BaseActivity baseActivity, Dialog dialog, int i) {
        this.actionId = i;
        this.activity = baseActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.actionId) {
            case 0:
                ShopActivity.onExchangeDialogDismissed((ShopActivity) this.activity, this.dialog, dialogInterface);
                return;
            default:
                // This branch also casts the stored Dialog to android.app.AlertDialog, so the
                // instance must hold that type.
                WordMemoryTestActivity.onWordInputDismissed((WordMemoryTestActivity) this.activity, (AlertDialog) this.dialog, dialogInterface);
                return;
        }
    }
}
