/*
 * Routes a view's focus change to one of three static focus handlers, chosen by the integer given
 * at construction, and passes along the stored activity, the view and whether it gained focus.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class ActivityFocusChangeListener implements View.OnFocusChangeListener {
    public final BaseActivity activity;
    public final int selector;

    public ActivityFocusChangeListener(BaseActivity baseActivity, int i) {
        this.selector = i;
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.selector;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                // The cast throws ClassCastException when the stored activity is not the subclass
                // this case expects.
                ImageWritingDictationActivity.onAnswerFocusChanged((ImageWritingDictationActivity) baseActivity, view, z);
                return;
            case 1:
                ImageWritingGuidedEditorActivity.onEditorFocusChanged((ImageWritingGuidedEditorActivity) baseActivity, view, z);
                return;
            default:
                TextChatActivity.onInputFocusChanged((TextChatActivity) baseActivity, view, z);
                return;
        }
    }
}
