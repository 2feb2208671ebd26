/*
 * Dialog dismiss listener for several activities, chosen by actionId. On dismiss it casts the
 * stored BaseActivity to the screen for that id and calls that screen's static dismissal handler
 * with the closed dialog. Ids 0, 1 and 2 cover the text editor, scene detail and word annotation
 * screens; any other id goes to the word memory test's completion-dialog handler.
 */
package com.cytavio.torsarex.ui.activity;

import android.content.DialogInterface;

public final class BaseActivityDismissListener implements DialogInterface.OnDismissListener {
    public final int actionId;
    public final BaseActivity activity;

    public BaseActivityDismissListener(BaseActivity baseActivity, int i) {
        this.actionId = i;
        this.activity = baseActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // A mismatched id and activity fail with ClassCastException only once the dialog is
        // dismissed.
        switch (this.actionId) {
            case 0:
                ImageWritingTextEditorActivity.onRecommendationDialogDismissed((ImageWritingTextEditorActivity) this.activity, dialogInterface);
                return;
            case 1:
                SceneDetailActivity.onAiDialogDismissed((SceneDetailActivity) this.activity, dialogInterface);
                return;
            case 2:
                WordAnnotationActivity.onAiDialogDismiss((WordAnnotationActivity) this.activity, dialogInterface);
                return;
            default:
                WordMemoryTestActivity.onCompletionDialogDismissed((WordMemoryTestActivity) this.activity, dialogInterface);
                return;
        }
    }
}
