package com.cytavio.torsarex.ui.activity;

import android.media.MediaPlayer;

/**
 * Completion callback for feedback and finish audio. The type picks which handler gets the
 * finished MediaPlayer, and any value above 3 or below 0 reaches the default.
 */
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int type;

    public MediaCompletionListener(int i) {
        this.type = i;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.type) {
            case 0:
                WordMemoryTestActivity.playFeedbackAudio$lambda$48(mediaPlayer);
                break;
            case 1:
                WordMemoryTestActivity.playFeedbackAudio$lambda$49(mediaPlayer);
                break;
            case 2:
                WordMemoryTestActivity.playFeedbackAudio$lambda$50(mediaPlayer);
                break;
            case 3:
                WordMemoryTestActivity.playFinishAudio$lambda$53(mediaPlayer);
                break;
            default:
                WordMemoryTestActivity.playFinishAudio$lambda$54(mediaPlayer);
                break;
        }
    }
}
