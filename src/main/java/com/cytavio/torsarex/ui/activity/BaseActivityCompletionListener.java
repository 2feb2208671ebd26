/*
 * Media-player completion listener shared by several screens. It stores a BaseActivity and an
 * actionId, and on completion casts the activity to the subclass that id expects. It then calls
 * that subclass's static completion handler with the finished player. Ids 0 to 4 each select one
 * screen, and any other id goes to the word memory test handler.
 */
package com.cytavio.torsarex.ui.activity;

import android.media.MediaPlayer;

public final class BaseActivityCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int actionId;
    public final BaseActivity activity;

    public BaseActivityCompletionListener(BaseActivity baseActivity, int i) {
        this.actionId = i;
        this.activity = baseActivity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The cast happens only when playback finishes, so pairing an id with the wrong activity
        // subclass throws ClassCastException at that moment rather than at construction.
        switch (this.actionId) {
            case 0:
                BaseImageWritingReviewActivity.handlePlaybackCompletion((BaseImageWritingReviewActivity) this.activity, mediaPlayer);
                return;
            case 1:
                CommonExpressionsActivity.onPlayerCompletion((CommonExpressionsActivity) this.activity, mediaPlayer);
                return;
            case 2:
                ImageWritingReviewResultActivity.onWinningAudioCompleted((ImageWritingReviewResultActivity) this.activity, mediaPlayer);
                return;
            case 3:
                TextChatActivity.onGoalSoundCompleted((TextChatActivity) this.activity, mediaPlayer);
                return;
            case 4:
                VoiceChatActivity.onGoalCompletedSound((VoiceChatActivity) this.activity, mediaPlayer);
                return;
            default:
                WordMemoryTestActivity.releaseCompletionPlayer((WordMemoryTestActivity) this.activity, mediaPlayer);
                return;
        }
    }
}
