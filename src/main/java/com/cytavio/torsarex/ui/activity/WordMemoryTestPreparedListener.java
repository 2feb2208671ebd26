/*
 * Receives prepared notifications for the word memory test's media players and passes the ready
 * player to one of six static handlers; unlike the other listeners it stores no activity, only the
 * selector.
 */
package com.cytavio.torsarex.ui.activity;

import android.media.MediaPlayer;

public final class WordMemoryTestPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int selector;

    public WordMemoryTestPreparedListener(int i) {
        this.selector = i;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // 0, 2 and 4 go to the late-prepared handlers for wrong, right and finish audio; 1 and 3
        // go to start handlers, and 5 or any other value to the prepared-player start handler.
        switch (this.selector) {
            case 0:
                WordMemoryTestActivity.onWrongAudioLatePrepared(mediaPlayer);
                return;
            case 1:
                WordMemoryTestActivity.startPlayer(mediaPlayer);
                return;
            case 2:
                WordMemoryTestActivity.onRightAudioLatePrepared(mediaPlayer);
                return;
            case 3:
                WordMemoryTestActivity.startRightAudio(mediaPlayer);
                return;
            case 4:
                WordMemoryTestActivity.onFinishAudioLatePrepared(mediaPlayer);
                return;
            default:
                WordMemoryTestActivity.startPreparedPlayer(mediaPlayer);
                return;
        }
    }
}
