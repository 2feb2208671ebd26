/*
 * A dialog button listener that carries a string captured when it is built. It hands that string,
 * the dialog and the button index to one of three activity handlers picked by type.
 */
package com.cytavio.torsarex.ui.activity;

import android.content.DialogInterface;

public final class BaseDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once in the constructor and passed unchanged on every click. The listener never reads it
     * itself.
     */
    public final String value;
    public final int type;
    public final BaseActivity activity;

    public BaseDialogClickListener(BaseActivity baseActivity, String str, int i) {
        this.type = i;
        this.activity = baseActivity;
        this.value = str;
    }

    /**
     * Types 0 and 1 are explicit, and anything else goes to VoiceChatActivity. The which argument
     * is forwarded as is, so the handler decides what each button means.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        String str = this.value;
        BaseActivity baseActivity = this.activity;
        switch (i2) {
            case 0:
                PunchcardCalendarActivity.onMakeupConfirmed((PunchcardCalendarActivity) baseActivity, str, dialogInterface, i);
                return;
            case 1:
                PurchaseMembershipActivity.onPaymentPaidClicked((PurchaseMembershipActivity) baseActivity, str, dialogInterface, i);
                return;
            default:
                VoiceChatActivity.onRetryVoiceInputConfirmed((VoiceChatActivity) baseActivity, str, dialogInterface, i);
                return;
        }
    }
}
