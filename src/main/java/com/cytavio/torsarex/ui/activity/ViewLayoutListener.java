/*
 * A global layout listener that holds a view and an activity. On each layout pass it forwards both
 * to a TextChatActivity or VoiceChatActivity handler chosen by a selector.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Passed to the handler first, ahead of the activity.
     */
    public final View view;
    public final BaseActivity activity;
    public final int type;

    public ViewLayoutListener(View view, BaseActivity baseActivity, int i) {
        this.type = i;
        this.view = view;
        this.activity = baseActivity;
    }

    /**
     * Called on every global layout of the tree it is registered with, not just once. Type 0 needs
     * a TextChatActivity and any other value a VoiceChatActivity, or the cast throws
     * ClassCastException.
     */
    @Override
    public final void onGlobalLayout() {
        int i = this.type;
        View view = this.view;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                TextChatActivity.setupKeyboardAdaptation$lambda$22$lambda$20(view, (TextChatActivity) baseActivity);
                return;
            default:
                VoiceChatActivity.setupContentTransition$lambda$11$lambda$10$lambda$9(view, (VoiceChatActivity) baseActivity);
                return;
        }
    }
}
