/*
 * A Runnable that, when run, calls one of five static activity handlers picked by the int given at
 * construction. It casts the stored BaseActivity to the class that handler expects.
 */
package com.cytavio.torsarex.ui.activity;

public final class BaseActivityRunnable implements Runnable {
    /**
     * Codes 0 to 3 select specific handlers, and any other value selects the
     * PunchcardShareActivity handler.
     */
    public final int type;
    public final BaseActivity activity;

    public BaseActivityRunnable(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    /**
     * A code paired with the wrong activity class builds without error but throws
     * ClassCastException when run.
     */
    @Override
    public final void run() {
        int i = this.type;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                FolderScenesActivity.showEmailBindingDialogIfNeeded$lambda$24((FolderScenesActivity) baseActivity);
                return;
            case 1:
                ImageWritingDictationActivity.lambda$requestScrollToHint$1((ImageWritingDictationActivity) baseActivity);
                return;
            case 2:
                ImageWritingSpeakingActivity.requestSpeaking$lambda$4((ImageWritingSpeakingActivity) baseActivity);
                return;
            case 3:
                ImageWritingTextEditorActivity.lambda$scrollToReferenceAnswerAfterFinish$13((ImageWritingTextEditorActivity) baseActivity);
                return;
            default:
                PunchcardShareActivity.onResume$lambda$0((PunchcardShareActivity) baseActivity);
                return;
        }
    }
}
