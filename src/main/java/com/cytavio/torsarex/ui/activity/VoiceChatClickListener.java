/*
 * Maps clicks on the voice chat screen to the back, task card or task review handler by the stored
 * selector.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class VoiceChatClickListener implements View.OnClickListener {
    public final VoiceChatActivity activity;
    public final int selector;

    public VoiceChatClickListener(VoiceChatActivity voiceChatActivity, int i) {
        this.selector = i;
        this.activity = voiceChatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        VoiceChatActivity voiceChatActivity = this.activity;
        switch (i) {
            case 0:
                // Unlike the other click listeners here, these handlers take the view first and
                // the activity second, so the argument order must follow their signatures.
                VoiceChatActivity.onBackClick(view, voiceChatActivity);
                return;
            case 1:
                VoiceChatActivity.onTaskCardClick(view, voiceChatActivity);
                return;
            default:
                VoiceChatActivity.showTaskReview(view, voiceChatActivity);
                return;
        }
    }
}
