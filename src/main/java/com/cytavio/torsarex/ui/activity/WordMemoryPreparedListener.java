/*
 * MediaPlayer prepared listener for the word memory test that hands the ready player to one of
 * three static handlers. Id 0 goes to the right audio handler, 1 to the wrong audio handler, and
 * any other id to the completion audio handler.
 */
package com.cytavio.torsarex.ui.activity;

import android.media.MediaPlayer;

public final class WordMemoryPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int actionId;
    public final WordMemoryTestActivity activity;

    public WordMemoryPreparedListener(WordMemoryTestActivity wordMemoryTestActivity, int i) {
        this.actionId = i;
        this.activity = wordMemoryTestActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.actionId) {
            case 0:
                WordMemoryTestActivity.onRightAudioPrepared(this.activity, mediaPlayer);
                return;
            case 1:
                WordMemoryTestActivity.onWrongAudioPrepared(this.activity, mediaPlayer);
                return;
            default:
                WordMemoryTestActivity.onCompletionAudioPrepared(this.activity, mediaPlayer);
                return;
        }
    }
}
