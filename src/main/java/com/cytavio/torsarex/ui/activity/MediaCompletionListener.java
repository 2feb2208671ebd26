/*
 * A MediaPlayer completion listener that hands the finished player to one of five static
 * WordMemoryTestActivity methods, chosen by a selector.
 */
package com.cytavio.torsarex.ui.activity;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * 0 to 3 name specific release methods, and any other value goes to releaseFallbackPlayer.
     */
    public final int type;

    public MediaCompletionListener(int i) {
        this.type = i;
    }

    /**
     * The player argument is the one that just completed, so one instance can serve several
     * players that need the same release method.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.type) {
            case 0:
                WordMemoryTestActivity.releaseCorrectFeedbackPlayer(mediaPlayer);
                break;
            case 1:
                WordMemoryTestActivity.releaseWrongFeedbackPlayer(mediaPlayer);
                break;
            case 2:
                WordMemoryTestActivity.releaseFeedbackPlayer(mediaPlayer);
                break;
            case 3:
                WordMemoryTestActivity.releaseFinishPlayer(mediaPlayer);
                break;
            default:
                WordMemoryTestActivity.releaseFallbackPlayer(mediaPlayer);
                break;
        }
    }
}
