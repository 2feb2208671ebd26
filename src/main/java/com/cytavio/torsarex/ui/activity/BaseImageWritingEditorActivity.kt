package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.UiHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.ImageWritingAsrQuotaState
import com.cytavio.torsarex.model.ImageWritingTranslationQuotaState
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.viewmodel.ImageWritingAsrQuotaViewModel
import com.cytavio.torsarex.viewmodel.ImageWritingTranslationQuotaViewModel
import com.cytavio.torsarex.viewmodel.SentencesMemoryViewModel
import java.io.File

/**
 * What the guided and the free editor share: the picture, Chinese-to-English translation of the
 * answer (the selection, or all of it) with its daily quota, voice input (recorded, recognised by
 * the image-writing speech recognition, inserted at the cursor) with its quota, the confirmation
 * before a sample replaces what was written, and the hand-over to the AI check.
 */
abstract class BaseImageWritingEditorActivity : BaseActivity() {

    val translationQuotaViewModel: ImageWritingTranslationQuotaViewModel by viewModels()
    val voiceQuotaViewModel: ImageWritingAsrQuotaViewModel by viewModels()
    val voiceViewModel: SentencesMemoryViewModel by viewModels()

    private var isRecording = false
    private var isRecognizing = false
    /** The part of the answer sent for translation, replaced when the translation arrives. */
    private var translationRange: IntRange? = null
    private val voicePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) RequestVoiceInputFunction(this)() else toast(R.string.image_writing_voice_permission)
    }

    /** The answer being written. */
    abstract val answerInput: EditText
    abstract val translateButton: TextView
    abstract val voiceInputButton: ImageView

    /** Asks the screen's view model to translate [text] to English. */
    abstract fun requestTranslation(text: String)

    abstract fun consumeTranslation()

    fun showImage(source: String?, target: ImageView) {
        Glide.with(this).load(source).centerCrop().into(target)
    }

    fun toast(messageRes: Int) = Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()

    fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    fun renderTranslationQuota(state: ImageWritingTranslationQuotaState) {
        translateButton.alpha = if (state == ImageWritingTranslationQuotaState.UNAVAILABLE) 0.5f else 1f
    }

    /** Translates the selection, or the whole answer when nothing is selected; a used-up quota shows the limit. */
    fun translateAnswer() {
        if (translationQuotaViewModel.quotaState.value == ImageWritingTranslationQuotaState.UNAVAILABLE) {
            showTranslationLimit()
            return
        }
        val text = answerInput.text.toString()
        val range = if (answerInput.selectionStart < answerInput.selectionEnd) {
            answerInput.selectionStart until answerInput.selectionEnd
        } else {
            text.indices
        }
        if (text.substring(range.first, range.last + 1).isBlank()) {
            toast(R.string.image_writing_translation_required)
            return
        }
        translationRange = range
        requestTranslation(text.substring(range.first, range.last + 1))
    }

    fun renderTranslation(state: Result<ImageWritingTranslationResponse>) {
        when (state) {
            is Result.Loading -> translateButton.isEnabled = false
            is Result.Success -> {
                translateButton.isEnabled = true
                val range = translationRange ?: answerInput.text.indices
                // The range may have moved past the end if the answer was edited meanwhile.
                val end = (range.last + 1).coerceAtMost(answerInput.text.length)
                answerInput.text.replace(range.first.coerceAtMost(end), end, state.data.content)
                translationRange = null
                consumeTranslation()
                translationQuotaViewModel.checkQuota()
            }
            is Result.Error -> {
                translateButton.isEnabled = true
                consumeTranslation()
                translationQuotaViewModel.checkQuota()
                toast(state.message)
            }
        }
    }

    private fun showTranslationLimit() {
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.image_writing_translation_limit_title),
                message = getString(R.string.image_writing_translation_limit_message),
                iconRes = R.drawable.ic_vip,
                tintIcon = false,
                positiveText = getString(R.string.image_writing_translation_limit_get),
                negativeText = getString(R.string.close),
                onPositive = { dialog ->
                    dialog.dismiss()
                    startActivity(Intent(this, PurchaseMembershipActivity::class.java))
                }
            )
        )
    }

    /** Starts recording, or stops it and has the recording recognised. */
    fun toggleVoiceInput() {
        if (isRecording) {
            stopVoiceInput()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startVoiceInput()
        } else {
            voicePermission.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    fun startVoiceInput() {
        if (!canUseVoiceInput()) return
        voiceViewModel.startRecording()
        isRecording = true
        voiceInputButton.setImageResource(R.drawable.bg_image_writing_stop_symbol)
        toast(R.string.image_writing_voice_recording)
        updateVoiceInputEnabled()
    }

    private fun stopVoiceInput() {
        isRecording = false
        voiceInputButton.setImageResource(R.drawable.ic_mic)
        val file: File = voiceViewModel.stopRecordingOnly() ?: return toast(R.string.image_writing_voice_failed)
        isRecognizing = true
        updateVoiceInputEnabled()
        voiceViewModel.recognizeImageWritingRecording(file) { text ->
            isRecognizing = false
            voiceViewModel.discardRecording(file)
            // Each attempt may have used quota, failed ones included.
            voiceQuotaViewModel.refreshQuota()
            updateVoiceInputEnabled()
            if (text.isBlank()) toast(R.string.image_writing_voice_failed) else insertAtCursor(text)
        }
    }

    /** UNKNOWN lets voice input start before the first quota load has finished. */
    private fun canUseVoiceInput(): Boolean = voiceQuotaViewModel.quotaState.value.let {
        it == ImageWritingAsrQuotaState.AVAILABLE || it == ImageWritingAsrQuotaState.UNKNOWN
    }

    fun updateVoiceInputEnabled() {
        // While recording the button stays enabled, so the recording can always be stopped.
        voiceInputButton.isEnabled = !isRecognizing && (isRecording || canUseVoiceInput())
        voiceInputButton.alpha = if (voiceInputButton.isEnabled) 1f else 0.4f
    }

    /** Puts [text] in place of the selection, or at the cursor, with a space before it when needed. */
    fun insertAtCursor(text: String) {
        val editable = answerInput.text
        val start = answerInput.selectionStart.coerceAtLeast(0)
        val end = answerInput.selectionEnd.coerceAtLeast(start)
        val spaced = if (start > 0 && !editable[start - 1].isWhitespace()) " $text" else text
        editable.replace(start, end, spaced)
    }

    /** Asks before a sample replaces an answer that already has text; applies it at once otherwise. */
    fun confirmSampleReplace(hasText: Boolean, apply: () -> Unit) {
        if (!hasText) return apply()
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.image_writing_sample_replace_title),
                message = getString(R.string.image_writing_sample_replace_message),
                positiveText = getString(R.string.image_writing_sample_replace_confirm),
                negativeText = getString(R.string.image_writing_sample_replace_cancel),
                onPositive = { dialog ->
                    dialog.dismiss()
                    apply()
                },
                onNegative = { dialog -> dialog.dismiss() }
            )
        )
    }

    /**
     * Hands the finished text to the AI check, which publishes it: a draft is created as a new
     * writing, a writing being edited is updated. The result a caller waits for (the detail
     * screen, to reload) is passed on to the check.
     */
    fun openCheck(title: String, mode: ImageWritingMode, content: String, draftId: String, writingId: String, prompts: List<String>) {
        startActivity(
            Intent(this, ImageWritingCheckActivity::class.java)
                .putExtra("image_writing_content", content)
                .putExtra("image_writing_title", title)
                .putExtra("image_writing_mode", mode.name)
                .putExtra("image_writing_draft_id", draftId)
                .putExtra("image_writing_id", writingId)
                .putStringArrayListExtra("image_writing_guide_prompts", ArrayList(prompts))
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        )
        finish()
    }

    override fun onDestroy() {
        if (isRecording) voiceViewModel.discardRecording(voiceViewModel.stopRecordingOnly())
        super.onDestroy()
    }
}
