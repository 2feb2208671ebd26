/*
 * Shows one word's details in a Material dialog and plays its pronunciation. onCreate reads the
 * word, the annotation translation and the auto-play flag from the arguments. onCreateDialog then
 * inflates the binding, wires the three buttons, starts collecting the view model's flows and asks
 * it to load the word. Pronunciation tries remote audio URLs one at a time through MediaPlayer,
 * arming a prepare timeout for each. When the list is empty or used up, it falls back to
 * text-to-speech. The player, the TTS engine and the pending timeout are handed to listener
 * objects along with this dialog, and onDestroyView releases them.
 */
package com.cytavio.torsarex.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.util.AppUtils
import com.elvishew.xlog.XLog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogWordDetailBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.viewmodel.WordDetailViewModel
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.Locale
import kotlin.text.Regex

class WordDetailDialog : DialogFragment() {
    /**
     * Non-null only from onCreateDialog until onDestroyView. Reading binding outside that window
     * throws through the !! operator.
     */
    private var _binding: DialogWordDetailBinding? = null
    internal val binding get() = _binding!!

    internal val viewModel: WordDetailViewModel by viewModels()
    /**
     * Runs prepare-timeout tasks on the main thread. cancelPlaybackTimeout removes them from this
     * handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    internal var mediaPlayer: MediaPlayer? = null
    internal var textToSpeech: TextToSpeech? = null
    /**
     * Holds at most one pending timeout, so it can be removed before a new one is posted or the
     * view is destroyed.
     */
    private var playbackTimeout: Runnable? = null

    private var word: String = ""
    internal var annotationTranslation: String? = null
    private var autoPlayPronunciation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing word becomes "", which later skips loadWordDetail.
        word = arguments?.getString("word") ?: ""
        annotationTranslation = arguments?.getString("annotation_translation")
        // getBoolean already returns false for an absent key, so the elvis operator only covers
        // null arguments.
        autoPlayPronunciation = arguments?.getBoolean("auto_play_pronunciation") ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        _binding = DialogWordDetailBinding.inflate(LayoutInflater.from(requireContext()))

        binding.tvWord.text = word

        // All three buttons share one listener class; the index passed tells them apart.
        binding.btnClose.setOnClickListener(WordDetailClickListener(this, 0))
        binding.btnUsPronunciation.setOnClickListener(WordDetailClickListener(this, 1))
        binding.btnUkPronunciation.setOnClickListener(WordDetailClickListener(this, 2))
        binding.rvDefinitions.visibility = View.GONE

        if (autoPlayPronunciation) {
            // Posted so playback starts once the root view is attached. Type 2 selects Locale.US
            // if the TTS fallback is used.
            binding.root.post { playPronunciation(type = 2) }
        }

        // Each collector suspends for as long as its flow runs, so each one needs its own launch
        // to run alongside the other.
        lifecycleScope.launch {
            collectWordDetail()
        }

        lifecycleScope.launch {
            // Error results show the exception message, or the generic string when there is none.
            // All other results are ignored.
            viewModel.operationResult.collect { result ->
                when (result) {
                    is Result.Error -> Toast.makeText(
                        requireContext(),
                        result.exception?.message ?: getString(R.string.generic_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    is Result.Success -> Unit
                    else -> Unit
                }
            }
        }


        // An empty word loads nothing, leaving only the title and the buttons.
        if (word.isNotEmpty()) {
            viewModel.loadWordDetail(word)
        }

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }



    // type：1 为英音，其余为美音
    internal fun playPronunciation(type: Int) {
        // Stops any pending timeout, the previous player and the TTS engine first, so that only
        // one source plays at a time.
        try {
            cancelPlaybackTimeout()
            mediaPlayer?.release()
            mediaPlayer = null
            stopTts()
            val urls = buildPronunciationUrls(type)

            if (urls.isNotEmpty()) {

                playFromUrls(0, type, urls)
            } else {
                speakWithTts(type)
            }
        } catch (e: Exception) {

            XLog.e("Error playing pronunciation", e)
            showToast(R.string.word_detail_play_failed)
        }
    }

    /**
     * Walks the URL list by index. An index past the end, for example 3 with three URLs, falls
     * through to TTS.
     */
    internal fun playFromUrls(index: Int, type: Int, urls: List<String>) {
        val url = urls.getOrNull(index) ?: run {
            speakWithTts(type)
            return
        }

        try {
            // prepareAsync returns at once. Playback continues in the prepared, completion and
            // error listeners, which receive this dialog and the player.
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setDataSource(url)
                setOnPreparedListener(AudioPreparedListener(this@WordDetailDialog))
                setOnCompletionListener(AudioCompletionListener(this@WordDetailDialog))
                // The error listener marks the error as handled, so no completion callback follows.
                setOnErrorListener(AudioErrorListener(this@WordDetailDialog, urls, index, type))
                prepareAsync()
            }

            // The timeout is armed only after preparation has started, and it receives the same
            // player, urls, index and type.
            cancelPlaybackTimeout()
            mediaPlayer?.let { player ->
                playbackTimeout = AudioPrepareTimeoutTask(this, player, urls, index, type)
                handler.postDelayed(playbackTimeout!!, AUDIO_PREPARE_TIMEOUT_MS)
            }
        } catch (e: Exception) {
            XLog.e("Failed to play audio from URL", e)
            mediaPlayer?.release()
            mediaPlayer = null
            if (index + 1 < urls.size) {
                playFromUrls(index + 1, type, urls)
            } else {
                speakWithTts(type)
            }
        }
    }

    /**
     * Builds URLs from the displayed text rather than from word. For example, "well‐known" (with
     * U+2010) becomes "well-known", and its variants "well-known", "wellknown" and "well known"
     * yield three URLs; URLEncoder turns the space into "+".
     */
    private fun buildPronunciationUrls(type: Int): List<String> {
        // 将各种连字符统一为 "-"
        val normalizedWord = normalizeWord(binding.tvWord.text.toString())
            .replace(Regex("[\\u2010\\u2011\\u2012\\u2013\\u2014\\u2212]"), "-")
        // A blank word gives an empty list, which sends playPronunciation to speakWithTts; that
        // also returns on blank input.
        if (normalizedWord.isBlank()) return emptyList()

        val variants = mutableListOf(normalizedWord).apply {
            if (normalizedWord.contains("-")) {
                add(normalizedWord.replace("-", ""))
                add(normalizedWord.replace("-", " "))
            }
        }

        // Re-normalizing and filtering drops empty variants, and distinct drops repeats. For
        // example, "-" yields "-", "" and " "; the last two trim to blank, leaving a single URL.
        return variants
            .map { normalizeWord(it) }
            .filter { it.isNotBlank() }
            .distinct()
            .map { variant ->
                val encoded = URLEncoder.encode(variant, "UTF-8")
                "https://dict.youdao.com/dictvoice?audio=$encoded&type=$type"
            }
    }
    internal fun cancelPlaybackTimeout() {
        playbackTimeout?.let { handler.removeCallbacks(it) }
        playbackTimeout = null
    }

    /**
     * Speaks only when the text contains at least one ASCII letter. "你好" shows the play-failed
     * toast, while blank text returns silently.
     */
    internal fun speakWithTts(type: Int) {
        val normalizedWord = normalizeWord(binding.tvWord.text.toString())
        if (normalizedWord.isBlank()) return
        if (normalizedWord.none { it in 'A'..'Z' || it in 'a'..'z' }) {
            showToast(R.string.word_detail_play_failed)
            return
        }

        // Shuts down any earlier engine before a new one replaces the field.
        stopTts()
        val locale = if (type == 1) {
            Locale.UK
        } else {
            Locale.US
        }

        // The engine starts asynchronously, and speaking happens in TtsInitListener.onInit.
        textToSpeech = TextToSpeech(requireContext(), TtsInitListener(this, normalizedWord, locale))
    }

    /**
     * Nulling the field after shutdown makes repeated calls no-ops.
     */
    fun stopTts() {
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    /**
     * A non-blank value is shown through formatRes and the row is visible. A blank or null value
     * uses emptyRes, and if emptyRes is also null the text is cleared and the row is hidden.
     */
    internal fun bindOptionalText(
        value: String?,
        @StringRes formatRes: Int,
        textView: TextView,
        row: LinearLayout,
        @StringRes emptyRes: Int?
    ) {
        val text = value?.takeIf { it.isNotBlank() }?.let { getString(formatRes, it) } ?: emptyRes?.let { getString(it) }
        textView.text = text.orEmpty()
        row.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()

        // 90 percent of the screen width, truncated: 1080 px gives 972 px.
        val width = (resources.displayMetrics.widthPixels * 0.9f).toInt()

        // The window exists by onStart, so its size and transparent background can be set here.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Merges the looked-up translation with the annotation's. For example, "apple" with annotation
     * "苹果" gives "苹果\napple". A translation that already contains the annotation is shown alone. A
     * blank translation shows only the annotation, and if both are blank the empty-translation
     * string is shown.
     */
    internal fun showTranslation(translation: String?) {
        val normalizedTranslation = translation.normalizeDisplayText()
        val normalizedAnnotationTranslation = annotationTranslation.normalizeDisplayText()
        val combinedTranslation = when {
            normalizedTranslation.isBlank() -> normalizedAnnotationTranslation
            normalizedAnnotationTranslation.isBlank() || normalizedTranslation.contains(normalizedAnnotationTranslation) -> {
                normalizedTranslation
            }
            else -> "$normalizedAnnotationTranslation\n$normalizedTranslation"
        }

        binding.tvTranslation.text = combinedTranslation.ifBlank {
            getString(R.string.word_detail_empty_translation)
        }
    }

    internal fun showToast(@StringRes messageRes: Int) {
        Toast.makeText(requireContext(), getString(messageRes), Toast.LENGTH_SHORT).show()
    }

    /**
     * The timeout is cancelled before the player is released so that no posted task runs
     * afterwards. Binding is cleared last because the steps above may read it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelPlaybackTimeout()
        mediaPlayer?.release()
        mediaPlayer = null
        stopTts()
        _binding = null
    }

    companion object {
        /** 音频准备超时时间（毫秒） */
        private const val AUDIO_PREPARE_TIMEOUT_MS = 5000L

        /** 单词、标注里的译文，以及是否打开即播放发音 (the app's factory, AppUtils.newWordDetailDialog) */
        fun newWordDetailDialog(word: String, translation: String?, autoPlayPronunciation: Boolean) =
            AppUtils.newWordDetailDialog(word, translation, autoPlayPronunciation)
    }

    /**
     * Trims the text and collapses each run of whitespace to one space: "  ice\t cream " becomes
     * "ice cream".
     */
    private fun normalizeWord(text: String): String =
        text.trim()
            .replace(Regex("\\s+"), " ")

    /**
     * Turns literal two-character "\n" sequences into real line breaks and trims the result. Null
     * becomes "".
     */
    private fun String?.normalizeDisplayText(): String =
        this?.replace("\\n", "\n")?.trim().orEmpty()
}
