/*
 * Runs the listening step of an image writing review: the user plays a sentence, types what they
 * heard, and sees it compared with the reference text. onCreate checks the review arguments,
 * builds the layout, sets up the speech cache, wires the controls, renders the current sentence
 * and starts observing the review. Each sentence moves from an input state (fixed-height card,
 * edit field, Submit) to a result state (wrap-content card, highlighted reference and submitted
 * text, Next), and pendingAnswer carries the typed answer between the two. Results and the
 * playback count build up in reviewViewModel and are written into the result intent as extras.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.UiHelpers
import com.google.gson.Gson
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingListeningBinding
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.model.ImageWritingSpeakingSentenceResult
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.util.SearchHighlighter

class ImageWritingListeningActivity : BaseImageWritingReviewActivity() {

    private lateinit var binding: ActivityImageWritingListeningBinding
    /**
     * Time of the last accepted play tap, from elapsedRealtime; it starts at 0, so the first tap
     * passes once the device has been up for 500 ms or more.
     */
    private var lastPlaybackClickAt = 0L
    /**
     * Set only by a successful submit and cleared by renderSentence, so Next does nothing until
     * the current sentence has been checked.
     */
    private var pendingAnswer: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments can't be loaded, the activity finishes before binding is inflated, so
        // no later step runs on an unset binding.
        if (!loadReviewArguments()) {
            finish()
            return
        }
        binding = ActivityImageWritingListeningBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        voiceViewModel.setupTtsPersistentCache(imageWritingTtsCacheScope())
        // Results are cleared only on a fresh start, so a recreated activity keeps the results
        // already added.
        if (savedInstanceState == null) {
            reviewViewModel.clearListeningResults()
        }

        setupViews()
        UiSoundEffectManager.load(this, SoundEffect.CHECK_IN)
        preloadNextSentenceSound()
        renderSentence()
        observeReview(ImageWritingReviewType.LISTENING)
    }

    /**
     * The sound manager's state is shared, so releasing the pool alone would leave stale pending
     * effects and sound ids behind; all of them are reset together.
     */
    override fun onDestroy() {
        UiSoundEffectManager.soundPool?.release()
        UiSoundEffectManager.soundPool = null
        UiSoundEffectManager.pendingEffects.clear()
        UiSoundEffectManager.loadedSoundIds.clear()
        super.onDestroy()
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener(ImageWritingListeningClickListener(this, 3))
        binding.btnPlaySentence.setOnClickListener(ImageWritingListeningClickListener(this, 4))
        binding.btnHint.setOnClickListener(ImageWritingListeningClickListener(this, 5))
        binding.btnSubmit.setOnClickListener(ImageWritingListeningClickListener(this, 6))
        binding.btnNext.setOnClickListener(ImageWritingListeningClickListener(this, 7))
        // Keeps the character counter in step with every edit, including the clearing done by
        // renderSentence.
        binding.etAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateAnswerCount(s?.length ?: 0)
            }
        })
        setupSpeedControls()
    }

    private fun setupSpeedControls() {
        binding.btnSpeedSlow.setOnClickListener(ImageWritingListeningClickListener(this, 0))
        binding.btnSpeedNormal.setOnClickListener(ImageWritingListeningClickListener(this, 1))
        binding.btnSpeedFast.setOnClickListener(ImageWritingListeningClickListener(this, 2))
        selectSpeed(1f)
    }

    /**
     * The flags use exact float equality, which holds because the companion passes only the
     * literals 0.75, 1 and 1.25; exactly one button is marked for each of them, and none for any
     * other value.
     */
    private fun selectSpeed(speed: Float) {
        selectPlaybackSpeed(speed)
        binding.btnSpeedSlow.isSelected = speed == 0.75f
        binding.btnSpeedNormal.isSelected = speed == 1f
        binding.btnSpeedFast.isSelected = speed == 1.25f
    }

    /**
     * Resets the screen to the input state for the current sentence: clears the pending answer,
     * the typed text and the hint, then refreshes the title, progress and image.
     */
    private fun renderSentence() {
        pendingAnswer = null
        showAnswerInput()
        binding.etAnswer.setText("")
        binding.tvHint.text = ""
        updateAnswerCount(0)
        binding.tvStoryTitle.text = storyTitle
        updateProgress(binding.tvProgress, binding.progressReview)
        Glide.with(this)
            .load(imageUrl)
            .centerCrop()
            .into(binding.ivWritingImage)
    }

    // Ignores taps within 500 ms of the last accepted one or while audio is playing.
    private fun requestSentencePlayback() {
        val now = SystemClock.elapsedRealtime()
        if (now - lastPlaybackClickAt < 500 || isAudioPlaying()) return
        lastPlaybackClickAt = now
        playSentence()
    }

    /**
     * Input state uses a fixed 204 dp card. The submitted text is hidden and its height forced to
     * 0, so it can't reserve space in the card.
     */
    private fun showAnswerInput() {
        updateAnswerCardHeight(dp(204))
        binding.tvAnswerLabel.visibility = View.VISIBLE
        binding.etAnswer.visibility = View.VISIBLE
        binding.tvAnswerCount.visibility = View.VISIBLE
        binding.tvReferenceLabel.visibility = View.GONE
        binding.tvReferenceText.visibility = View.GONE
        binding.tvSubmittedLabel.visibility = View.GONE
        binding.tvSubmittedText.visibility = View.GONE
        binding.tvSubmittedText.layoutParams.height = 0
        binding.tvSubmittedText.requestLayout()
        binding.btnSubmit.visibility = View.VISIBLE
        binding.btnNext.visibility = View.GONE
    }

    /**
     * Result state lets the card wrap its content. The reference shows the words the answer
     * missed, and the submitted text shows the answer's errors. The check-in sound plays only when
     * both error lists are empty.
     */
    private fun showAnswerResult(result: ImageWritingSpeakingSentenceResult) {
        updateAnswerCardHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvAnswerLabel.visibility = View.GONE
        binding.etAnswer.visibility = View.GONE
        binding.tvAnswerCount.visibility = View.GONE
        binding.tvReferenceLabel.visibility = View.VISIBLE
        binding.tvReferenceText.visibility = View.VISIBLE
        binding.tvSubmittedLabel.visibility = View.VISIBLE
        binding.tvSubmittedText.visibility = View.VISIBLE
        binding.tvSubmittedText.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.tvSubmittedText.requestLayout()
        binding.tvReferenceText.text = SearchHighlighter.highlightMissing(
            text = result.referenceText,
            missing = result.referenceErrors,
            color = ContextCompat.getColor(this, R.color.image_writing_primary),
        )
        binding.tvSubmittedText.text = formatSubmittedText(result)
        if (isAnswerCompletelyCorrect(result)) {
            UiSoundEffectManager.play(this, SoundEffect.CHECK_IN)
        }
        binding.btnSubmit.visibility = View.GONE
        binding.btnNext.visibility = View.VISIBLE
        // On the last sentence the button reads finish instead of next sentence.
        binding.btnNext.setText(
            if (isLastSentence()) {
                R.string.image_writing_review_finish
            } else {
                R.string.image_writing_review_next_sentence
            }
        )
    }

    /**
     * Converts dp to pixels and truncates: at density 2.75, 204 dp gives 561 px.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * A blank or whitespace-only answer shows a toast and records nothing. Otherwise the trimmed
     * answer is compared, kept for Next, added to the results and shown. Submit is hidden
     * afterwards, so a sentence is scored once.
     */
    private fun submitCurrentAnswer() {
        val answer = binding.etAnswer.text?.toString()?.trim().orEmpty()
        if (answer.isBlank()) {
            Toast.makeText(
                this,
                R.string.image_writing_review_answer_required,
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        val sentence = currentSentence()
        val result = UiHelpers.compareSentence(sentence, answer)
        pendingAnswer = answer
        reviewViewModel.addListeningResult(result)
        showAnswerResult(result)
    }

    /**
     * Sends the answer kept from submit for the listening type and passes renderSentence as the
     * callback that resets the screen.
     */
    private fun moveToNextSentence() {
        pendingAnswer ?: return
        submitAnswer(pendingAnswer!!, ImageWritingReviewType.LISTENING) {
            renderSentence()
        }
    }

    /**
     * The submitted text marks its errors in red, and a fully correct answer also gets a check
     * icon at the end.
     */
    private fun formatSubmittedText(result: ImageWritingSpeakingSentenceResult): CharSequence {
        val highlighted = SearchHighlighter.highlightErrors(
            text = result.recognizedText,
            errors = result.recognizedErrors,
            color = ContextCompat.getColor(this, R.color.image_writing_record_red),
        )
        val isAllCorrect = isAnswerCompletelyCorrect(result)
        return if (isAllCorrect) {
            appendCorrectIcon(highlighted)
        } else {
            highlighted
        }
    }

    /**
     * If the drawable can't be loaded, the text comes back unchanged. Bounds are set to the
     * intrinsic size because the span draws within the drawable's bounds. The span covers just the
     * one placeholder character after a space.
     */
    private fun appendCorrectIcon(text: CharSequence): CharSequence {
        val drawable = ContextCompat.getDrawable(this, R.drawable.icon_sentence_right) ?: return text
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return SpannableStringBuilder(text).apply {
            append(' ')
            val start = length
            // Object replacement character, shown as the icon by the span
            append('\ufffc')
            setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, length, 0)
        }
    }

    /**
     * Counts as correct only when nothing from the reference is missing and nothing in the answer
     * is wrong.
     */
    private fun isAnswerCompletelyCorrect(result: ImageWritingSpeakingSentenceResult): Boolean {
        return result.referenceErrors.isEmpty() && result.recognizedErrors.isEmpty()
    }

    private fun updateAnswerCardHeight(height: Int) {
        binding.layoutAnswer.layoutParams.height = height
        binding.layoutAnswer.requestLayout()
    }

    private fun updateAnswerCount(count: Int) {
        binding.tvAnswerCount.text = getString(R.string.image_writing_review_current_count, count)
    }

    /**
     * Only the change to playing is counted, so each play adds one, whichever way it started.
     */
    override fun onAudioPlaybackChanged(isPlaying: Boolean) {
        if (isPlaying) {
            reviewViewModel.increaseListeningPlaybackCount()
        }
    }

    /**
     * Results are sent as a JSON string of the view model's current list, next to the playback
     * count, under fixed keys the receiver must match.
     */
    override fun addReviewResultExtras(intent: Intent) {
        intent.putExtra(
            "image_writing_review_listening_results",
            Gson().toJson(reviewViewModel.listeningResults.value),
        )
        intent.putExtra(
            "image_writing_review_listening_playback_count",
            reviewViewModel.listeningPlaybackCount.value,
        )
    }

    /**
     * Static entry points that take the activity and the tapped view. The view is never used. They
     * can reach private members such as binding because they sit inside the class.
     */
    companion object {
        @JvmStatic
        fun onSpeedSlowClicked(activity: ImageWritingListeningActivity, view: View) = activity.selectSpeed(0.75f)

        @JvmStatic
        fun onSpeedNormalClicked(activity: ImageWritingListeningActivity, view: View) = activity.selectSpeed(1f)

        @JvmStatic
        fun onSpeedFastClicked(activity: ImageWritingListeningActivity, view: View) = activity.selectSpeed(1.25f)

        @JvmStatic
        fun onBackClicked(activity: ImageWritingListeningActivity, view: View) = activity.finish()

        @JvmStatic
        fun onPlaySentenceClicked(activity: ImageWritingListeningActivity, view: View) = activity.requestSentencePlayback()

        /**
         * The hint is shown in tvHint, which renderSentence clears for each new sentence.
         */
        @JvmStatic
        fun onHintClicked(activity: ImageWritingListeningActivity, view: View) = activity.showHint(activity.binding.tvHint)

        @JvmStatic
        fun onSubmitClicked(activity: ImageWritingListeningActivity, view: View) = activity.submitCurrentAnswer()

        @JvmStatic
        fun onNextClicked(activity: ImageWritingListeningActivity, view: View) = activity.moveToNextSentence()
    }
}
