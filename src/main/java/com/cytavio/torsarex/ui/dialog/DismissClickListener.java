/*
 * Click listener that dismisses the platform AlertDialog it was given. Both kind branches call
 * dismiss, so every kind value behaves the same.
 */
package com.cytavio.torsarex.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
        public final int kind;
        public final AlertDialog dialog;

        public DismissClickListener(AlertDialog dialog, int kind) {
            this.kind = kind;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            int kind = this.kind;
            // The field is the android.app AlertDialog, not the AppCompat one, so it is widened to
            // Dialog here.
            Dialog dialog = this.dialog;
            switch (kind) {
                case 0:
                    dialog.dismiss();
                    return;
                default:
                    dialog.dismiss();
                    return;
            }
        }
    }
