/*
 * Wraps seven actions of the voice chat screen in one Runnable class, chosen by an integer
 * selector and each given the stored activity.
 */
package com.cytavio.torsarex.ui.activity;

public final class VoiceChatRunnable implements Runnable {
    public final VoiceChatActivity activity;
    /**
     * 0 through 5 reach handlers on VoiceChatActivity itself; 6 and every other value reach the
     * handler on VoiceChatActivity$setupViews$6.
     */
    public final int selector;

    public VoiceChatRunnable(VoiceChatActivity voiceChatActivity, int i) {
        this.selector = i;
        this.activity = voiceChatActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.selector;
        VoiceChatActivity voiceChatActivity = this.activity;
        switch (i) {
            case 0:
                VoiceChatActivity.onSetupViews(voiceChatActivity);
                return;
            case 1:
                VoiceChatActivity.onChatEnded(voiceChatActivity);
                return;
            case 2:
                VoiceChatActivity.hideRecordingOverlay(voiceChatActivity);
                return;
            case 3:
                VoiceChatActivity.onRenderTaskCard(voiceChatActivity);
                return;
            case 4:
                VoiceChatActivity.runSetupViewsAction(voiceChatActivity);
                return;
            case 5:
                VoiceChatActivity.onDelayedUpdate(voiceChatActivity);
                return;
            default:
                VoiceChatActivity$setupViews$6.onPosted(voiceChatActivity);
                return;
        }
    }
}
