/*
 * Handles the end of playback for two media players of the sentence memory screen, passing the
 * activity and the finished player to a release handler chosen by the selector.
 */
package com.cytavio.torsarex.ui.activity;

import android.media.MediaPlayer;

public final class SentencesMemoryCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SentencesMemoryActivity activity;
    public final int selector;

    public SentencesMemoryCompletionListener(SentencesMemoryActivity sentencesMemoryActivity, int i) {
        this.selector = i;
        this.activity = sentencesMemoryActivity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = this.selector;
        SentencesMemoryActivity sentencesMemoryActivity = this.activity;
        // Selector 0 goes to the main-player handler and any other value to the sound-effect
        // handler, so one class serves both players.
        switch (i) {
            case 0:
                SentencesMemoryActivity.releaseMainPlayerOnCompletion(sentencesMemoryActivity, mediaPlayer);
                return;
            default:
                SentencesMemoryActivity.releaseSfxPlayerOnCompletion(sentencesMemoryActivity, mediaPlayer);
                return;
        }
    }
}
