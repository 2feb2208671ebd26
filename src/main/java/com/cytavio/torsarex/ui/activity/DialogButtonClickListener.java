/*
 * A dialog button listener that holds no activity or data, only a selector. It forwards the dialog
 * and the button index to one of four static handlers.
 */
package com.cytavio.torsarex.ui.activity;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the handler: 0, 1 and 2 are explicit, and any other value goes to VoiceChatActivityKt.
     */
    public final int type;

    public DialogButtonClickListener(int i) {
        this.type = i;
    }

    /**
     * The handlers get no activity reference from this listener. Whatever they do rests on the
     * dialog, the button index or state they reach by other means.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        switch (i2) {
            case 0:
                PurchaseMembershipActivity.showPendingFulfillmentDialog$lambda$17(dialogInterface, i);
                return;
            case 1:
                SentencesMemoryActivity.showOfflineWarningDialog$lambda$17(dialogInterface, i);
                return;
            case 2:
                TextChatActivity.showMarkdownHelpDialog$lambda$25(dialogInterface, i);
                return;
            default:
                VoiceChatActivityKt.onDialogButtonClicked(dialogInterface, i);
                return;
        }
    }
}
