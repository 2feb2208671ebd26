/*
 * Runs one image-writing dictation review: for each sentence the learner types what they hear, and
 * a comparison against the reference sentence marks errors on both texts. Hints come from
 * dictation material that may arrive with the launching intent or be requested from and delivered
 * by the shared review view model; `dictationMaterial` and `keywordIndex` hold that state.
 * Submitting stores `pendingAnswer` and shows the result. The next-sentence tap hands
 * `pendingAnswer` to the base class and re-renders on its callback. Results and the hint count go
 * back to the caller as JSON and an integer extra.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingDictationBinding
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.model.ImageWritingSpeakingSentenceResult
import com.cytavio.torsarex.network.dto.ImageWritingDictationMaterial
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.network.dto.ImageWritingReviewUnit
import com.cytavio.torsarex.util.SearchHighlighter
import com.bumptech.glide.Glide
import com.bumptech.glide.UiHelpers
import com.google.gson.Gson
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class ImageWritingDictationActivity : BaseImageWritingReviewActivity() {
    private lateinit var binding: ActivityImageWritingDictationBinding
    /**
     * Set only by a non-blank submit and cleared by `renderSentence`, so a next tap before
     * submitting does nothing.
     */
    private var pendingAnswer: String? = null
    private var dictationMaterial: ImageWritingDictationMaterial? = null
    /**
     * True once material generation was requested here, which is the only case where
     * `queryPendingMaterial` reloads.
     */
    private var hasPreparedMaterial = false
    /**
     * Position in the current sentence's keyword list for the keyword hint; reset to 0 for each
     * sentence.
     */
    private var keywordIndex = 0

    /**
     * Passes `renderSentence` as the callback, so the screen is rebuilt from the base class state
     * only after `submitAnswer` calls back.
     */
    private fun moveToNextSentence() {
        val answer = pendingAnswer ?: return
        submitAnswer(answer, ImageWritingReviewType.DICTATION) {
            renderSentence()
        }
    }

    private fun setupViews() {
        // Each button gets the same listener type with its own integer.
        binding.btnBack.setOnClickListener(ImageWritingDictationClickListener(this, 0))
        binding.btnHint.setOnClickListener(ImageWritingDictationClickListener(this, 1))
        binding.btnHintMeaning.setOnClickListener(ImageWritingDictationClickListener(this, 2))
        binding.btnHintKeywords.setOnClickListener(ImageWritingDictationClickListener(this, 3))
        binding.btnHintPattern.setOnClickListener(ImageWritingDictationClickListener(this, 4))
        binding.btnHintOriginal.setOnClickListener(ImageWritingDictationClickListener(this, 5))
        binding.btnChangeHint.setOnClickListener(ImageWritingDictationClickListener(this, 6))
        binding.btnCloseHint.setOnClickListener(ImageWritingDictationClickListener(this, 7))
        binding.btnSubmit.setOnClickListener(ImageWritingDictationClickListener(this, 8))
        binding.btnNext.setOnClickListener(ImageWritingDictationClickListener(this, 9))
        binding.etAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Unit
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Unit
            }

            override fun afterTextChanged(s: Editable?) {
                // Keeps the character counter in step with every edit, including the programmatic
                // clear in `renderSentence`.
                updateAnswerCount(s?.length ?: 0)
            }
        })
        binding.etAnswer.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // When the field gains focus, the hint button is scrolled above the keyboard if
                // covered.
                scrollHintIntoView()
            }
        }
        setupKeyboardInsets()
    }

    /**
     * Returns the screen to input mode for `sentenceIndex`: clears the answer, the keyword
     * position and any hint. The label shows the index plus one, so index 0 reads as sentence 1.
     */
    private fun renderSentence() {
        pendingAnswer = null
        showAnswerInput()
        binding.etAnswer.setText("")
        keywordIndex = 0
        resetHint()
        updateAnswerCount(0)
        binding.tvStoryTitle.text = storyTitle
        binding.tvAnswerLabel.text = getString(R.string.image_writing_review_dictation_write_label, sentenceIndex + 1)
        updateProgress(binding.tvProgress, binding.progressReview)
        Glide.with(this)
            .load(imageUrl)
            .centerCrop()
            .into(binding.ivWritingImage)
    }

    private fun showAnswerInput() {
        // A fixed card height in input mode; at density 2.75, `dp(300)` gives 825 px, while the
        // result view switches to wrap content.
        updateAnswerCardHeight(dp(300))
        binding.tvAnswerLabel.isVisible = true
        binding.etAnswer.isVisible = true
        binding.tvAnswerCount.isVisible = true
        binding.layoutHintPanel.isVisible = true
        binding.tvReferenceLabel.isVisible = false
        binding.tvReferenceText.isVisible = false
        binding.tvSubmittedLabel.isVisible = false
        binding.tvSubmittedText.isVisible = false
        binding.btnSubmit.isVisible = true
        binding.btnNext.isVisible = false
    }

    private fun showAnswerResult(result: ImageWritingSpeakingSentenceResult) {
        updateAnswerCardHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvAnswerLabel.isVisible = false
        binding.etAnswer.isVisible = false
        binding.tvAnswerCount.isVisible = false
        // The hint content and panel are hidden together so no hint stays visible over the
        // comparison.
        binding.layoutHintContent.isVisible = false
        binding.layoutHintPanel.isVisible = false
        binding.tvReferenceLabel.isVisible = true
        binding.tvReferenceText.isVisible = true
        binding.tvSubmittedLabel.isVisible = true
        binding.tvSubmittedText.isVisible = true
        bindComparisonResult(result)
        // The sound plays only when neither side has any error, the same test that adds the check
        // mark.
        if (isAnswerCompletelyCorrect(result)) {
            UiSoundEffectManager.play(this, SoundEffect.CHECK_IN)
        }
        binding.btnSubmit.isVisible = false
        binding.btnNext.isVisible = true
        binding.btnNext.setText(
            if (isLastSentence()) R.string.image_writing_review_finish
            else R.string.image_writing_review_next_sentence
        )
    }

    private fun bindComparisonResult(result: ImageWritingSpeakingSentenceResult) {
        // The reference text uses the primary color for words the answer missed, while wrong typed
        // words use red.
        val normalColor = ContextCompat.getColor(this, R.color.image_writing_primary)
        val errorColor = ContextCompat.getColor(this, R.color.image_writing_record_red)
        binding.tvReferenceText.text = SearchHighlighter.highlightMissing(
            result.referenceText,
            result.referenceErrors,
            normalColor
        )
        binding.tvSubmittedText.text = formatSubmittedText(result, errorColor)
    }

    private fun formatSubmittedText(
        result: ImageWritingSpeakingSentenceResult,
        errorColor: Int
    ): CharSequence {
        // Errors are highlighted first; a check icon is appended only for a fully correct answer,
        // and a missing drawable leaves the highlighted text as is.
        val highlighted = SearchHighlighter.highlightErrors(
            result.recognizedText,
            result.recognizedErrors,
            errorColor
        )
        if (!isAnswerCompletelyCorrect(result)) {
            return highlighted
        }
        val check = ContextCompat.getDrawable(this, R.drawable.icon_sentence_right) ?: return highlighted
        // `ImageSpan` draws the drawable within its bounds, so they are set to its intrinsic size
        // first.
        check.setBounds(0, 0, check.intrinsicWidth, check.intrinsicHeight)
        val output = SpannableStringBuilder(highlighted)
        // A space separates the icon from the last word; the span then covers just the single
        // character appended after it.
        output.append(' ')
        val start = output.length
        // Object replacement character that carries the check-mark image span
        output.append('\uFFFC')
        output.setSpan(ImageSpan(check, ImageSpan.ALIGN_BOTTOM), start, output.length, 0)
        return output
    }

    private fun isAnswerCompletelyCorrect(result: ImageWritingSpeakingSentenceResult): Boolean {
        // Both lists must be empty: the reference side for missing words and the recognized side
        // for wrong ones.
        return result.referenceErrors.isEmpty() && result.recognizedErrors.isEmpty()
    }

    private fun showHintChoices() {
        val material = currentMaterial()
        // Meaning and pattern buttons are shown or hidden together, only when the current unit has
        // both values.
        val canShowPattern = material?.meaningZh != null && material.sentencePattern != null
        binding.layoutHintContent.isVisible = false
        binding.layoutHintOptions.isVisible = true
        binding.btnHintKeywords.isVisible = true
        binding.btnHintOriginal.isVisible = true
        binding.btnHintMeaning.isVisible = canShowPattern
        binding.btnHintPattern.isVisible = canShowPattern
        animateHintOptions()
    }

    private fun toggleHintChoices() {
        // Tapping the hint button while options are open closes them; otherwise it asks for
        // material and opens them.
        if (binding.layoutHintOptions.isVisible) {
            dismissHintOptions()
        } else {
            requestHint()
        }
    }

    private fun requestHint() {
        binding.layoutHintContent.isVisible = false
        // May start a reload of material still being generated; the options open at once and are
        // refreshed in `updateDictationMaterial` when new material arrives.
        queryPendingMaterial()
        showHintChoices()
    }

    private fun dismissHintOptions() {
        binding.layoutHintOptions.isVisible = false
        hintChoiceViews().forEach { it.isVisible = false }
    }

    private fun showHintContent(titleRes: Int, content: String) {
        dismissHintOptions()
        // Every hint shown counts, so each tap on the keyword hint adds one.
        reviewViewModel.increaseDictationHintCount()
        binding.tvHintContentTitle.setText(titleRes)
        // Lifts any line limit and ellipsis so the full hint shows.
        binding.tvHintContent.maxLines = Int.MAX_VALUE
        binding.tvHintContent.ellipsize = null
        binding.tvHintContent.text = content
        binding.layoutHintContent.isVisible = true
    }

    private fun showMeaningHint() {
        showHintContent(R.string.image_writing_review_hint_meaning, currentMaterial()?.meaningZh.orEmpty())
    }

    private fun showKeywordsHint() {
        showHintContent(R.string.image_writing_review_hint_keywords, nextKeyword())
    }

    private fun showPatternHint() {
        showHintContent(R.string.image_writing_review_hint_pattern, currentMaterial()?.sentencePattern.orEmpty())
    }

    private fun showOriginalHint() {
        showHintContent(R.string.image_writing_review_hint_original, currentSentence())
    }

    // Returns the sentence's words one after another, staying on the last one
    private fun nextKeyword(): String {
        // Words are runs of ASCII letters and apostrophes; for "It's a big cat." the list is It's,
        // a, big, cat. Successive calls give It's, a, big, cat, then cat again.
        val keywords = currentSentence()
            .split(Regex("[^A-Za-z']+"))
            .filter { it.isNotBlank() }
        // With no letters in the sentence, the whole sentence is the hint.
        if (keywords.isEmpty()) return currentSentence()
        val current = keywords[keywordIndex.coerceAtMost(keywords.lastIndex)]
        if (keywordIndex < keywords.lastIndex) {
            keywordIndex++
        }
        return current
    }

    private fun closeHintContent() {
        binding.layoutHintContent.isVisible = false
    }

    private fun resetHint() {
        binding.btnHint.isVisible = true
        dismissHintOptions()
        binding.layoutHintContent.isVisible = false
    }

    private fun submitCurrentAnswer() {
        // Leading and trailing spaces are trimmed; a null or blank input gets a toast and is not
        // compared.
        val answer = binding.etAnswer.text?.toString()?.trim().orEmpty()
        if (answer.isBlank()) {
            Toast.makeText(this, R.string.image_writing_review_answer_required, Toast.LENGTH_SHORT).show()
            return
        }
        // The comparison is recorded in the view model before the result is shown, so it is
        // included in the extras sent back.
        val result = UiHelpers.compareSentence(currentSentence(), answer)
        pendingAnswer = answer
        reviewViewModel.addDictationResult(result)
        showAnswerResult(result)
    }

    private fun currentMaterial(): ImageWritingReviewUnit? {
        // Units are matched to sentences by index; a missing material or out-of-range index gives
        // null, and the meaning and pattern hints then fall back to empty text.
        return dictationMaterial?.units?.getOrNull(sentenceIndex)
    }

    private fun initialDictationMaterial(): ImageWritingDictationMaterial? {
        // Malformed JSON in the extra ends up as null instead of throwing.
        return runCatching {
            Gson().fromJson(
                intent.getStringExtra("image_writing_dictation_material").orEmpty(),
                ImageWritingDictationMaterial::class.java
            )
        }.getOrNull()
    }

    private fun prepareMaterialIfNeeded() {
        // Only material already marked READY skips the request, so absent or still-generating
        // material triggers preparation.
        if (dictationMaterial?.generationStatus == "READY") {
            return
        }
        hasPreparedMaterial = true
        reviewViewModel.prepareDictationMaterial(writingId)
    }

    private fun observeDictationMaterial() {
        lifecycleScope.launch {
            // Null emissions are skipped, and only successful results are applied.
            reviewViewModel.dictationMaterial.filterNotNull().collect(::renderMaterialState)
        }
    }

    private fun renderMaterialState(state: com.cytavio.torsarex.model.Result<ImageWritingDictationMaterial>) {
        if (state is com.cytavio.torsarex.model.Result.Success) {
            updateDictationMaterial(state.data)
        }
    }

    private fun queryPendingMaterial() {
        val status = dictationMaterial?.generationStatus
        // Reloads only after this screen asked for generation and the latest material is still not
        // READY.
        if (hasPreparedMaterial && status != "READY") {
            reviewViewModel.loadDictationMaterial(writingId)
        }
    }

    private fun updateDictationMaterial(material: ImageWritingDictationMaterial) {
        dictationMaterial = material
        // If the options are open, they are rebuilt so the meaning and pattern buttons reflect the
        // new unit.
        if (binding.layoutHintOptions.isVisible) {
            showHintChoices()
        }
    }

    private fun updateAnswerCount(length: Int) {
        binding.tvAnswerCount.text = getString(R.string.image_writing_review_current_count, length)
    }

    private fun updateAnswerCardHeight(height: Int) {
        binding.layoutAnswer.layoutParams.height = height
        binding.layoutAnswer.requestLayout()
    }
    private fun animateHintOptions() {
        // Visible buttons fade and slide in from 24 px right, each 45 ms after the previous. With
        // all four shown the delays are 0, 45, 90 and 135 ms; with only original and keywords, 0
        // and 45.
        val items = listOf(
            binding.btnHintOriginal,
            binding.btnHintPattern,
            binding.btnHintMeaning,
            binding.btnHintKeywords
        ).filter { it.isVisible }
        items.forEachIndexed { index, view ->
            view.alpha = 0f
            view.translationX = 24f
            view.animate()
                .alpha(1f)
                .translationX(0f)
                .setStartDelay(index * 45L)
                .setDuration(180)
                .start()
        }
    }

    // A touch outside the hint button and its options closes the options
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Checked before children get the event, on the down action only. The hint button counts
        // as inside so its own toggle is not undone by a dismiss first.
        if (event.action == MotionEvent.ACTION_DOWN && shouldDismissHintOptions(event)) {
            dismissHintOptions()
        }
        return super.dispatchTouchEvent(event)
    }

    private fun setupKeyboardInsets() {
        // The starting padding is captured once so repeated inset passes don't stack. Padding 16
        // with an 800 px keyboard gives 816, and it returns to 16 when the keyboard closes.
        val initialPaddingBottom = binding.scrollReview.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            binding.scrollReview.updatePadding(bottom = initialPaddingBottom + bottomInset)
            if (bottomInset > 0 && binding.etAnswer.hasFocus()) {
                // Posted so the scroll runs after the new padding has been laid out.
                binding.scrollReview.post { scrollHintIntoView() }
            }
            insets
        }
        // Asks for an inset pass so the listener runs at once, not only on the next change.
        ViewCompat.requestApplyInsets(binding.root)
    }

    private fun scrollHintIntoView() {
        val visibleFrame = Rect()
        binding.root.getWindowVisibleDisplayFrame(visibleFrame)
        val hintRect = Rect()
        if (!binding.btnHint.getGlobalVisibleRect(hintRect)) {
            return
        }
        // The distance the hint button extends below the visible window area. For a bottom of 1500
        // against a frame bottom of 1200 at density 3, the scroll is 300 plus a 36 px margin, 336
        // px.
        val overlap = hintRect.bottom - visibleFrame.bottom
        if (overlap > 0) {
            binding.scrollReview.smoothScrollBy(0, overlap + hintSafeMargin)
        }
    }

    private fun shouldDismissHintOptions(ev: MotionEvent): Boolean {
        if (!binding.layoutHintOptions.isVisible) {
            return false
        }
        // Any touch outside the hint button and all four choices dismisses them.
        return hintOptionViews().none { it.contains(ev) }
    }

    private fun hintChoiceViews(): List<View> {
        return listOf(
            binding.btnHintKeywords,
            binding.btnHintOriginal,
            binding.btnHintPattern,
            binding.btnHintMeaning
        )
    }

    private fun hintOptionViews(): List<View> {
        return listOf(binding.btnHint) + hintChoiceViews()
    }

    private fun View.contains(ev: MotionEvent): Boolean {
        val rect = Rect()
        // Compares screen-raw touch coordinates with the view's on-screen rectangle; a view with
        // no visible area never matches.
        return getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    private val hintSafeMargin: Int
        get() = (12 * resources.displayMetrics.density).toInt()

    override fun addReviewResultExtras(intent: Intent) {
        // The results list goes out as JSON and the hint count as its current value.
        intent.putExtra("image_writing_review_dictation_results", Gson().toJson(reviewViewModel.dictationResults.value))
        intent.putExtra("image_writing_review_dictation_hint_count", reviewViewModel.dictationHintCount.value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without valid review arguments the screen closes before any view is inflated.
        if (!loadReviewArguments()) {
            finish()
            return
        }
        binding = ActivityImageWritingDictationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        // Results are cleared only on a fresh start, so a recreated activity keeps those already
        // collected.
        if (savedInstanceState == null) {
            reviewViewModel.clearDictationResults()
        }
        setupViews()
        UiSoundEffectManager.load(this, SoundEffect.CHECK_IN)
        preloadNextSentenceSound()
        // The first sentence is shown before any material is known; hints then draw on material
        // from the intent or from the view model.
        renderSentence()
        observeDictationMaterial()
        dictationMaterial = initialDictationMaterial()
        prepareMaterialIfNeeded()
        observeReview(ImageWritingReviewType.DICTATION)
    }

    override fun onDestroy() {
        // Releases the sound manager's shared pool and clears its load bookkeeping, so a later
        // screen must load its effects again.
        UiSoundEffectManager.soundPool?.release()
        UiSoundEffectManager.soundPool = null
        UiSoundEffectManager.pendingEffects.clear()
        UiSoundEffectManager.loadedSoundIds.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Static entry points, one per action, each forwarding the tap to the given activity.
         */
        @JvmStatic
        fun onBackClick(activity: ImageWritingDictationActivity, view: View) = activity.finish()

        @JvmStatic
        fun onToggleHintClick(activity: ImageWritingDictationActivity, view: View) = activity.toggleHintChoices()

        @JvmStatic
        fun onMeaningHintClick(activity: ImageWritingDictationActivity, view: View) = activity.showMeaningHint()

        @JvmStatic
        fun onKeywordsHintClick(activity: ImageWritingDictationActivity, view: View) = activity.showKeywordsHint()

        @JvmStatic
        fun onPatternHintClick(activity: ImageWritingDictationActivity, view: View) = activity.showPatternHint()

        @JvmStatic
        fun onOriginalHintClick(activity: ImageWritingDictationActivity, view: View) = activity.showOriginalHint()

        @JvmStatic
        fun onHintChoicesClick(activity: ImageWritingDictationActivity, view: View) = activity.showHintChoices()

        @JvmStatic
        fun onCloseHintClick(activity: ImageWritingDictationActivity, view: View) = activity.closeHintContent()

        @JvmStatic
        fun onSubmitClick(activity: ImageWritingDictationActivity, view: View) = activity.submitCurrentAnswer()

        @JvmStatic
        fun onNextSentenceClick(activity: ImageWritingDictationActivity, view: View) = activity.moveToNextSentence()
    }
}
