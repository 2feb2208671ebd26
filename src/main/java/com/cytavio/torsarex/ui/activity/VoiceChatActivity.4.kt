package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.media.MediaPlayer
import android.view.MotionEvent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elvishew.xlog.XLog
import kotlinx.coroutines.launch

class VoiceChatActivity : BaseActivity() {


    // Playback
    private var mediaPlayer: MediaPlayer? = null
    private var currentPlayingId: String? = null
    private fun observeViewModel() {

        // Each flow gets its own coroutine because collect suspends until its flow ends; all are
        // cancelled with lifecycleScope.
        lifecycleScope.launch { viewModel.typing.collect(TypingCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.reviewing.collect(ReviewingCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.chatData.collect(ChatDataCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.loading.collect(LoadingCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.toastEvent.collect(ToastEventCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.membershipLimitEvent.collect(MembershipLimitCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.markdownEvent.collect(MarkdownEventCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.summaryEvent.collect(SummaryEventCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.retryChatEvent.collect(RetryChatEventCollector(this@VoiceChatActivity)) }

        // Random task result
        lifecycleScope.launch { viewModel.randomTaskResultEvent.collect(RandomTaskResultEventCollector(this@VoiceChatActivity)) }
    }
    // ================== Touch interaction ==================
    private fun onRecordTouchDown(): Boolean {
        // Returning true claims the gesture so later move and up events reach these handlers.
        beginRecordingGesture()
        requestRecordAndStart()
        return true
    }

    private fun onRecordTouchMove(event: MotionEvent): Boolean {
        // Moves outside an active session are still consumed but ignored.
        if (!isRecordingSessionActive()) return true
        updateCancelGesture(event.rawX, event.rawY)
        return true
    }

    private fun onRecordTouchEnd(forceCancel: Boolean): Boolean {
        finishRecordingGesture(forceCancel)
        return true
    }



    private fun openMembershipAndFinish(dialog: android.app.AlertDialog) {
        // The dialog is dismissed before finish() so it is not left attached to a finishing
        // activity.
        dialog.dismiss()
        startActivity(Intent(this, PurchaseMembershipActivity::class.java))
        finish()
    }

    private fun playAudioFor(msg: VoiceMsg) {
        val path = msg.audioPath
        // With no path there is nothing to play, and any current playback is left running.
        if (path.isNullOrBlank()) return
        try {
            // Tapping the message that is already playing stops it instead of restarting it.
            if (currentPlayingId == msg.id) {
                stopCurrentPlayback()
                return
            }
            stopCurrentPlayback(true)
            val player = MediaPlayer()
            // The old player is released before the new one takes its place, so swapping players
            // never leaves one unreleased.
            mediaPlayer?.release()
            mediaPlayer = player
            player.apply {
                setDataSource(path)
                setOnCompletionListener { playAudioForCompletion(this@VoiceChatActivity, msg, it) }
                setOnErrorListener { mp, what, extra -> playAudioForError(this@VoiceChatActivity, msg, mp, what, extra) }
                prepare()
                start()
            }
            // Set only after start() returns, so a failure in setDataSource or prepare never marks
            // this message as playing.
            currentPlayingId = msg.id
            updateItemPlaying(msg.id, true)
        } catch (e: Exception) {
            XLog.e("playAudioFor error", e)
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show()
            updateItemPlaying(msg.id, false)
            currentPlayingId = null
        }
    }

}
