/*
 * Runs one sentence-by-sentence speaking drill: the user hears a demo sentence, records
 * themselves, gets the recording recognised and compared with the sentence, and may move on only
 * after a close enough match. Recording is a toggle through requestRecordingPermission,
 * startRecording and stopRecording, then recognition, then submitRecognition, which stores a
 * pending result that moveToNextSentence checks. The flags isRecording and isRecognizing, together
 * with the quota state, decide the record button's enabled state and the tip text. Finished
 * results go to reviewViewModel and are serialised into the result intent as JSON.
 */
package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Property
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.UiHelpers
import com.google.gson.Gson
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingSpeakingBinding
import com.cytavio.torsarex.model.ImageWritingAsrQuotaState
import com.cytavio.torsarex.model.ImageWritingSpeakingSentenceResult
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.ui.adapter.ClickableTextSpan
import com.cytavio.torsarex.util.SearchHighlighter
import com.cytavio.torsarex.viewmodel.ImageWritingAsrQuotaViewModel
import app.util.AppUtils
import java.io.File
import kotlinx.coroutines.launch

class ImageWritingSpeakingActivity : BaseImageWritingReviewActivity() {

    private lateinit var binding: ActivityImageWritingSpeakingBinding
    private val quotaViewModel: ImageWritingAsrQuotaViewModel by viewModels()

    /**
     * Holds only the latest finished recording; stopRecording, cancelRecording and onDestroy
     * discard it before it is replaced or dropped.
     */
    private var recordedFile: File? = null
    private var isRecording = false
    private var isRecognizing = false
    private var speakerPulse: android.animation.AnimatorSet? = null
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; a denial only shows a toast.
     */
    private val recordPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            startRecording()
        } else {
            showPermissionTip()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before inflating the layout when the review arguments cannot be loaded, so no
        // views or observers are set up.
        if (!loadReviewArguments()) {
            finish()
            return
        }
        binding = ActivityImageWritingSpeakingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        voiceViewModel.setupTtsPersistentCache(imageWritingTtsCacheScope())
        setupViews()
        // Speaking results are cleared only on a fresh start, so results survive a configuration
        // change.
        if (savedInstanceState == null) {
            reviewViewModel.clearSpeakingResults()
        }
        observeReview(ImageWritingReviewType.SPEAKING)
        observeQuota()
        renderSentence()
    }

    override fun onDestroy() {
        voiceViewModel.discardRecording(recordedFile)
        super.onDestroy()
    }

    override fun onAudioPlaybackChanged(isPlaying: Boolean) {
        if (isPlaying) {
            startSpeakerPulse()
        } else {
            stopSpeakerPulse()
        }
    }

    override fun addReviewResultExtras(intent: Intent) {
        // Results and attempts are Gson-encoded JSON strings, while the recording count is put as
        // a plain extra.
        intent.putExtra("image_writing_review_speaking_results", Gson().toJson(reviewViewModel.speakingResults.value))
        intent.putExtra("image_writing_review_speaking_attempts", Gson().toJson(reviewViewModel.speakingAttempts.value))
        intent.putExtra("image_writing_review_speaking_recording_count", reviewViewModel.speakingRecordingCount.value)
    }

    private fun setupViews() {
        // Each button gets its own listener, told apart only by the integer from 0 to 5 passed
        // with the activity.
        binding.btnBack.setOnClickListener(ImageWritingSpeakingClickListener(this, 0))
        binding.btnPlayDemo.setOnClickListener(ImageWritingSpeakingClickListener(this, 1))
        binding.btnRecord.setOnClickListener(ImageWritingSpeakingClickListener(this, 2))
        binding.btnNextSentence.setOnClickListener(ImageWritingSpeakingClickListener(this, 3))
        binding.btnReplayRecording.setOnClickListener(ImageWritingSpeakingClickListener(this, 4))
        binding.btnCancelRecording.setOnClickListener(ImageWritingSpeakingClickListener(this, 5))
    }

    private fun observeQuota() {
        // The collector runs in lifecycleScope, so it is cancelled with the activity; it
        // re-renders the tip and button on every quota change.
        lifecycleScope.launch {
            quotaViewModel.quotaState.collect { state ->
                renderQuotaState(state)
            }
        }
        quotaViewModel.loadQuota()
    }

    private fun renderSentence() {
        binding.tvStoryTitle.text = storyTitle
        bindDemoSentence()
        updateProgress(binding.tvProgress, binding.progressReview)
        Glide.with(this).load(imageUrl).centerCrop().into(binding.ivWritingImage)
        clearRecognitionResult()
        // Posting defers demo playback until after the current layout and message work, so it
        // starts once the new sentence is on screen.
        binding.root.post { playSentence() }
    }

    private fun bindDemoSentence() {
        val textColor = ContextCompat.getColor(this, R.color.image_writing_title)
        val sentence = currentSentence()
        val spannable = SpannableString(sentence)
        // Each English word (optionally with an apostrophe part) opens its word detail on click
        Regex("[A-Za-z]+(?:'[A-Za-z]+)?").findAll(sentence).forEach { match ->
            spannable.setSpan(
                ClickableTextSpan(match.value, textColor, 2, ::showWordDetail),
                match.range.first,
                match.range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvDemoSentence.text = spannable
        binding.tvDemoSentence.movementMethod = LinkMovementMethod.getInstance()
        binding.tvDemoSentence.highlightColor = Color.TRANSPARENT
    }

    private fun showWordDetail(word: String) {
        AppUtils.newWordDetailDialog(word, null, true)
            .show(supportFragmentManager, "word_pronunciation")
    }

    private fun moveToNextSentence() {
        val recordingResult = reviewViewModel.pendingSpeakingResult.value
        if (recordingResult == null) {
            showNextSentenceTip(R.string.image_writing_review_next_requires_recognition)
            return
        }
        // Written as a negated comparison so a NaN similarity is also blocked. For example, 0.87
        // is refused with a tip showing 87.0, while 0.9 passes.
        if (!(recordingResult.similarity >= 0.9)) {
            showNextSentenceTip(R.string.image_writing_review_next_requires_pass, recordingResult.similarity * 100)
            return
        }
        // The result is stored and the pending slot cleared before submitting, so the next
        // sentence starts with no pending result.
        stopAudioPlayback()
        reviewViewModel.addSpeakingResult(recordingResult)
        reviewViewModel.clearPendingSpeakingResult()
        submitAnswer(recordingResult.recognizedText, ImageWritingReviewType.SPEAKING) {
            renderNextSentence()
        }
    }

    private fun renderNextSentence() {
        // Slides the sentence card out to the left over 300 ms, moves it to the right edge,
        // renders the new sentence, then slides it back to 0 over another 300 ms.
        binding.layoutReadingDemo.animate()
            .translationX(-binding.layoutReadingDemo.width.toFloat())
            .alpha(0f)
            .setDuration(300)
            .withEndAction {
                binding.layoutReadingDemo.translationX = binding.layoutReadingDemo.width.toFloat()
                renderSentence()
                binding.layoutReadingDemo.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            }
            .start()
    }

    private fun showNextSentenceTip(resId: Int, score: Double? = null) {
        // The score overload passes the value as a format argument to the string resource.
        val message = if (score == null) {
            getString(resId)
        } else {
            getString(resId, score)
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun requestRecordingPermission() {
        // Checked here and again in startRecording because the permission callback can call
        // startRecording later, after the quota state may have changed.
        if (!canStartRecording()) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startRecording()
        } else {
            recordPermission.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun startRecording() {
        if (!canStartRecording()) return
        stopAudioPlayback()
        // Any earlier pending result is dropped, so a new recording must be recognised again
        // before the user can move on.
        reviewViewModel.clearPendingSpeakingResult()
        clearRecognitionResult()
        voiceViewModel.startRecording()
        isRecording = true
        binding.tvRecordStatus.setText(R.string.image_writing_review_recording)
        binding.btnRecord.setImageResource(R.drawable.bg_image_writing_stop_symbol)
        binding.tvRecordTip.setText(R.string.image_writing_review_stop_recording_tip)
    }

    private fun stopRecording() {
        // Resets the UI first; showRecordReady re-renders the quota tip now that isRecording is
        // false.
        isRecording = false
        showRecordReady()
        // Discards the previous file so only the newest recording stays on disk and available for
        // replay.
        voiceViewModel.discardRecording(recordedFile)
        recordedFile = voiceViewModel.stopRecordingOnly()
        // The count goes up for every stop, even when recognition later fails.
        reviewViewModel.increaseSpeakingRecordingCount()
        // A null file from stopRecordingOnly goes straight to submitRecognition(null), which shows
        // the recognition-failed toast.
        recordedFile?.let { file ->
            showRecognitionLoading(true)
            voiceViewModel.recognizeImageWritingRecording(file) { text ->
                submitRecognition(text)
            }
        } ?: submitRecognition(null)
    }

    private fun cancelRecording() {
        if (isRecording) {
            // Only a recording still in progress is stopped and its file thrown away, without
            // counting it or sending it to recognition.
            voiceViewModel.discardRecording(voiceViewModel.stopRecordingOnly())
        }
        voiceViewModel.discardRecording(recordedFile)
        recordedFile = null
        isRecording = false
        showRecordReady()
    }

    private fun toggleRecording() {
        if (isRecording) {
            stopRecording()
        } else {
            requestRecordingPermission()
        }
    }

    private fun canStartRecording(): Boolean {
        val state = quotaViewModel.quotaState.value
        // UNKNOWN is allowed so recording works before the quota has loaded; CHECKING, UNAVAILABLE
        // and any other state block it.
        return state == ImageWritingAsrQuotaState.AVAILABLE ||
            state == ImageWritingAsrQuotaState.UNKNOWN
    }

    private fun showRecognitionLoading(isLoading: Boolean) {
        isRecognizing = isLoading
        binding.layoutAsrLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Old recognised text is hidden while a new recognition runs.
        if (isLoading) clearRecognitionResult()
        updateRecordButtonEnabled()
    }

    private fun submitRecognition(text: String?) {
        showRecognitionLoading(false)
        // The quota is refreshed after every recognition, whether it succeeded or failed.
        quotaViewModel.refreshQuota()
        if (text.isNullOrBlank()) {
            Toast.makeText(this, R.string.image_writing_review_recognition_failed, Toast.LENGTH_SHORT).show()
            return
        }
        // The comparison result feeds both the attempt history and the pending result that
        // moveToNextSentence checks.
        val result = UiHelpers.compareSentence(currentSentence(), text)
        reviewViewModel.addSpeakingAttempt(result)
        reviewViewModel.setPendingSpeakingResult(result)
        showRecognitionResult(result)
    }

    private fun clearRecognitionResult() {
        binding.tvAsrLabel.visibility = View.GONE
        binding.tvAsrResult.visibility = View.GONE
        binding.tvAsrResult.text = ""
        // The next button is only dimmed here and stays clickable; moveToNextSentence enforces the
        // real rule.
        binding.btnNextSentence.alpha = 0.55f
    }

    private fun showRecognitionResult(result: ImageWritingSpeakingSentenceResult) {
        val errorColor = ContextCompat.getColor(this, R.color.image_writing_record_red)
        binding.tvAsrLabel.visibility = View.VISIBLE
        binding.tvAsrResult.visibility = View.VISIBLE
        // The recognised text is shown with its error ranges coloured red, and the button is fully
        // opaque only when the 0.9 threshold is met.
        binding.tvAsrResult.text = SearchHighlighter.highlightErrors(result.recognizedText, result.recognizedErrors, errorColor)
        binding.btnNextSentence.alpha = if (result.similarity >= 0.9) 1f else 0.55f
        if (result.similarity >= 0.9) {
            showNextSentenceTip(R.string.image_writing_review_next_available, result.similarity * 100)
        }
    }

    private fun startSpeakerPulse() {
        // Cancels any running pulse first, so repeated playback callbacks never stack animators.
        stopSpeakerPulse()
        val animator = android.animation.AnimatorSet()
        animator.playTogether(
            pulse(binding.btnPlayDemo, View.SCALE_X),
            pulse(binding.btnPlayDemo, View.SCALE_Y)
        )
        animator.start()
        speakerPulse = animator
    }

    private fun stopSpeakerPulse() {
        speakerPulse?.cancel()
        speakerPulse = null
        // Scale is reset by hand because cancelling leaves the button at whatever mid-pulse size
        // it had reached.
        binding.btnPlayDemo.scaleX = 1f
        binding.btnPlayDemo.scaleY = 1f
    }

    private fun pulse(view: View, property: android.util.Property<View, Float>): ObjectAnimator {
        // Scales from 1 to 1.18 and back over 450 ms, repeating until cancelled.
        return ObjectAnimator.ofFloat(view, property, 1f, 1.18f, 1f).apply {
            duration = 450
            repeatCount = ValueAnimator.INFINITE
        }
    }

    private fun showRecordReady() {
        binding.tvRecordStatus.setText(R.string.image_writing_review_record_ready)
        binding.btnRecord.setImageResource(R.drawable.ic_mic)
        renderQuotaState(quotaViewModel.quotaState.value)
    }

    private fun showPermissionTip() {
        Toast.makeText(this, R.string.image_writing_record_permission, Toast.LENGTH_LONG).show()
    }

    private fun renderQuotaState(state: ImageWritingAsrQuotaState) {
        // Recording and recognising tips take priority, so the quota text is written only while
        // the screen is idle.
        if (!isRecording && !isRecognizing) {
            binding.tvRecordTip.setText(
                when (state) {
                    ImageWritingAsrQuotaState.CHECKING -> R.string.image_writing_review_checking_asr_quota
                    ImageWritingAsrQuotaState.UNAVAILABLE -> R.string.image_writing_review_asr_quota_exhausted
                    else -> R.string.image_writing_review_record_tip
                }
            )
        }
        updateRecordButtonEnabled()
    }

    private fun updateRecordButtonEnabled() {
        // Disabled during recognition. While recording it stays enabled whatever the quota, so the
        // user can always stop, and otherwise it follows canStartRecording.
        binding.btnRecord.isEnabled = !isRecognizing && (isRecording || canStartRecording())
    }

    companion object {
        @JvmStatic
        fun onBackClick(activity: ImageWritingSpeakingActivity, view: View) = activity.finish()

        @JvmStatic
        fun onPlayDemoClick(activity: ImageWritingSpeakingActivity, view: View) = activity.playSentence()

        @JvmStatic
        fun onRecordClick(activity: ImageWritingSpeakingActivity, view: View) = activity.toggleRecording()

        @JvmStatic
        fun onNextSentenceClick(activity: ImageWritingSpeakingActivity, view: View) = activity.moveToNextSentence()

        @JvmStatic
        fun onReplayRecordingClick(activity: ImageWritingSpeakingActivity, view: View) {
            // Does nothing until a finished recording exists.
            activity.recordedFile?.let { file -> activity.playRecording(file.absolutePath) }
        }

        @JvmStatic
        fun onCancelRecordClick(activity: ImageWritingSpeakingActivity, view: View) = activity.cancelRecording()
    }
}
