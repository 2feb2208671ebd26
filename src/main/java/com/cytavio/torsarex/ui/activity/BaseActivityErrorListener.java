/*
 * MediaPlayer error listener that routes by actionId. Ids 0, 1 and 2 go to the word memory test's
 * right, wrong and completion audio handlers, and any other id goes to the common expressions
 * player handler. The boolean each handler returns is passed back to MediaPlayer: true means the
 * error was handled, while false also lets the completion listener run.
 */
package com.cytavio.torsarex.ui.activity;

import android.media.MediaPlayer;

public final class BaseActivityErrorListener implements MediaPlayer.OnErrorListener {
    public final int actionId;
    public final BaseActivity activity;

    public BaseActivityErrorListener(BaseActivity baseActivity, int i) {
        this.actionId = i;
        this.activity = baseActivity;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.actionId) {
            case 0:
                return WordMemoryTestActivity.onRightAudioError((WordMemoryTestActivity) this.activity, mediaPlayer, what, extra);
            case 1:
                return WordMemoryTestActivity.onWrongAudioError((WordMemoryTestActivity) this.activity, mediaPlayer, what, extra);
            case 2:
                return WordMemoryTestActivity.onCompletionAudioError((WordMemoryTestActivity) this.activity, mediaPlayer, what, extra);
            default:
                return CommonExpressionsActivity.onPlayerError((CommonExpressionsActivity) this.activity, mediaPlayer, what, extra);
        }
    }
}
