/*
 * Drives press-and-hold recording on a row: pressing checks the audio permission, stops the main
 * audio and starts recording, and releasing stops it, plays the file back and sends it to the view
 * model for checking. Kind 0 works on sentence rows with answered as the in-progress flag and
 * retryAllowed as the block; other kinds use word rows with recording and settled. The activity
 * overlay, the record and replay buttons and the flag must change together so that a later UP can
 * tell whether a recording is running.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cytavio.torsarex.manager.PermissionRequester

/**
 * 长按录音按钮的触摸监听
 */
class RecordTouchListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: SentencesMemoryAdapter,
    private val target: String,
    private val kind: Int
) : View.OnTouchListener {

    /**
     * kind 0 requires a SentenceViewHolder and any other kind a WordPronounceViewHolder, or the
     * cast throws. Returning true on ACTION_DOWN keeps the gesture here, so the matching UP or
     * CANCEL reaches this listener.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val permissions = PermissionRequester.audioPermissions
        when (kind) {
            0 -> {
                val vh = holder as SentenceViewHolder
                // While retryAllowed is true the touch is not consumed, so the button's click
                // listener, if any, gets the tap instead.
                if (vh.retryAllowed) return false
                val replayBtn = vh.replayButton
                val recordBtn = vh.recordButton

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Without permission the overlay is hidden and a request is made; the flag
                        // stays false, so the following UP only resets the label.
                        if (!adapter.speechHelper.hasPermissions(permissions)) {
                            adapter.activity.showRecordingOverlay(false)
                            adapter.speechHelper.requestPermissions(RecordPermissionCallback(adapter, 0))
                            return true
                        }

                        if (adapter.activity.isMainAudioPlaying()) {
                            adapter.activity.stopMainAudio()
                        }

                        // A repeated DOWN during a recording is consumed without starting a second
                        // one.
                        if (vh.answered) return true

                        adapter.activity.showRecordingOverlay(true)

                        // The flag is set only after recording starts, so the UP branch knows
                        // there is a recording to stop.
                        adapter.viewModel.startRecording()
                        vh.answered = true
                        recordBtn.text = "松手结束录音"

                        vh.stopReplayPulse()

                        // Replay stays disabled while recording and is enabled again only when a
                        // file comes back.
                        replayBtn.isEnabled = false
                        replayBtn.alpha = 0.5f

                        return true
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // No recording is running, e.g. after the permission request, so this only
                        // hides the overlay and restores the idle label.
                        if (!vh.answered) {
                            adapter.activity.showRecordingOverlay(false)
                            recordBtn.text = "长按开始录音"
                            return true
                        }

                        adapter.activity.showRecordingOverlay(false)

                        // The flag is cleared and the button disabled before stopping, and a
                        // disabled view does not pass touches to this listener, so no new
                        // recording can start during analysis.
                        vh.answered = false
                        recordBtn.text = "正在分析录音..."
                        recordBtn.isEnabled = false
                        recordBtn.alpha = 0.5f

                        // A null file means stopping produced no recording; the failure branch
                        // re-enables the record button with a retry label, keeps replay off and
                        // clears retryAllowed and the click listener so the next press records
                        // again.
                        val file = adapter.viewModel.stopRecordingOnly()
                        if (file == null) {
                            vh.stopReplayPulse()
                            replayBtn.isEnabled = false
                            replayBtn.alpha = 0.5f
                            recordBtn.text = "录音失败，请重试"
                            recordBtn.isEnabled = true
                            recordBtn.alpha = 1.0f
                            vh.retryAllowed = false
                            recordBtn.setOnClickListener(null)
                            return true
                        }

                        // On success the record button stays disabled here; replay is enabled and
                        // the recording is played back before it is checked against target.
                        replayBtn.isEnabled = true
                        replayBtn.alpha = 1.0f

                        adapter.viewModel.playAudioFile(file)
                        vh.startReplayPulse()

                        // SentenceAnswerHandler receives the check result for this holder.
                        val answerListener = SentenceAnswerHandler(vh)
                        adapter.viewModel.checkSentenceFileDetailed(file, target, answerListener)
                        return true
                    }

                    else -> return false
                }
            }

            else -> {
                // Other kinds cast holder to WordPronounceViewHolder and repeat the same sequence
                // with recording and settled as the flags.
                val vh = holder as WordPronounceViewHolder
                // For these holders the settled flag blocks the touch, and the failure path clears
                // it.
                if (vh.settled) return false

                val replayBtn = vh.replayButton
                val recordBtn = vh.recordButton

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!adapter.speechHelper.hasPermissions(permissions)) {
                            adapter.activity.showRecordingOverlay(false)
                            // Kind 1 is passed to the permission callback here, which shows the
                            // same toasts as kind 0.
                            adapter.speechHelper.requestPermissions(RecordPermissionCallback(adapter, 1))
                            return true
                        }

                        if (adapter.activity.isMainAudioPlaying()) {
                            adapter.activity.stopMainAudio()
                        }

                        if (vh.recording) return true
                        adapter.activity.showRecordingOverlay(true)

                        adapter.viewModel.startRecording()
                        vh.recording = true
                        recordBtn.text = "松手结束录音"

                        vh.stopReplayPulse()

                        replayBtn.isEnabled = false
                        replayBtn.alpha = 0.5f

                        return true
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        if (!vh.recording) {
                            adapter.activity.showRecordingOverlay(false)
                            recordBtn.text = "长按开始录音"
                            return true
                        }
                        adapter.activity.showRecordingOverlay(false)

                        vh.recording = false
                        recordBtn.text = "正在分析录音..."
                        recordBtn.isEnabled = false
                        recordBtn.alpha = 0.5f

                        // Same failure handling as the sentence branch, with settled cleared
                        // instead of retryAllowed.
                        val file = adapter.viewModel.stopRecordingOnly()
                        if (file == null) {
                            vh.stopReplayPulse()
                            replayBtn.isEnabled = false
                            replayBtn.alpha = 0.5f
                            recordBtn.text = "录音失败，请重试"
                            recordBtn.isEnabled = true
                            recordBtn.alpha = 1.0f
                            vh.settled = false
                            recordBtn.setOnClickListener(null)
                            return true
                        }

                        replayBtn.isEnabled = true
                        replayBtn.alpha = 1.0f

                        adapter.viewModel.playAudioFile(file)
                        vh.startReplayPulse()

                        // Words are checked with checkWordFileDetailed, and the result goes to
                        // AnswerResultHandler.
                        val answerListener = AnswerResultHandler(vh)
                        adapter.viewModel.checkWordFileDetailed(file, target, answerListener)
                        return true
                    }

                    else -> return false
                }
            }
        }
    }
}
