/*
 * The view model's flows feed this screen. The first draft either shows its saved guides or
 * requests new ones. The guides build one progress segment per question and open the first
 * unanswered step, and each step loads its saved answer into the one shared editor. Typing saves
 * the current step's answer only while isAnswerTracked is true, and showStep turns that flag off
 * while it fills the editor. Switching steps saves the editor text first; completing the last step
 * passes the content returned by saveGuideAnswer to openCheck.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingEditorBinding
import com.cytavio.torsarex.model.ImageWritingLocalDraft
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingGuide
import com.cytavio.torsarex.network.dto.ImageWritingGuideRequest
import com.cytavio.torsarex.network.dto.ImageWritingGuideResponse
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import com.cytavio.torsarex.network.dto.ImageWritingVocabulary
import com.cytavio.torsarex.viewmodel.ImageWritingGuidedEditorViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The guided editor: the AI's guide questions about the picture, answered one sentence each. Each
 * question offers vocabulary and sentence patterns as hints; sample, translation and voice input
 * help. Answers are kept in the local draft as they are typed; the last step hands the answers,
 * joined, to the AI check.
 */
class ImageWritingGuidedEditorActivity : BaseImageWritingEditorActivity() {
    private lateinit var binding: ActivityImageWritingEditorBinding
    private val viewModel: ImageWritingGuidedEditorViewModel by viewModels()
    /**
     * Null only until the first draft arrives; renderDraft uses that to tell the first draft from
     * later ones, and it is the only place this field is replaced.
     */
    private var draft: ImageWritingLocalDraft? = null
    /**
     * Empty until showGuides runs; showStep, saveAndShowStep, completeStep and the text watcher
     * all treat empty as no questions yet.
     */
    private var guides: List<ImageWritingGuide> = emptyList()
    /**
     * Index of the question shown, kept inside guides.indices by showStep.
     */
    private var step = 0
    /** False while the step's saved answer is put in the editor, so that doesn't save it again. */
    private var isAnswerTracked = false
    /**
     * Mirrors the hint panel's visibility so onHintClick can flip it.
     */
    private var areHintsShown = false

    override val answerInput: EditText get() = binding.etContent
    override val translateButton: TextView get() = binding.btnTranslate
    override val voiceInputButton: ImageView get() = binding.btnVoiceInput

    /**
     * setupViews and observeState run before loadDraft, so the watcher and the collectors are in
     * place when the first draft and guides come in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageWritingEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        setupViews()
        observeState()
        // A missing extra becomes an empty id; draft.value is read right after this call, so a
        // draft not set by then closes the screen.
        viewModel.loadDraft(intent.getStringExtra("image_writing_draft_id").orEmpty())
        if (viewModel.draft.value == null) {
            toast(R.string.image_writing_check_content_invalid)
            finish()
            return
        }
        // Quotas are loaded only after the draft check has passed.
        translationQuotaViewModel.checkQuota()
        voiceQuotaViewModel.loadQuota()
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener(ImageWritingGuidedClickListener(this, 0))
        binding.btnSaveDraft.setOnClickListener(ImageWritingGuidedClickListener(this, 1))
        binding.btnGenerateSample.setOnClickListener(ImageWritingGuidedClickListener(this, 2))
        binding.btnTranslate.setOnClickListener(ImageWritingGuidedClickListener(this, 3))
        binding.btnVoiceInput.setOnClickListener(ImageWritingGuidedClickListener(this, 4))
        binding.btnGuideHints.setOnClickListener(ImageWritingGuidedClickListener(this, 5))
        // Fires for typing and for the setText in showStep; the count always updates, but an
        // answer is saved only while tracked and once guides exist.
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                binding.tvContentCount.text = getString(R.string.image_writing_content_count, ImageWritingTextEditorActivity.wordCount(text))
                if (isAnswerTracked && guides.isNotEmpty()) {
                    // Saves the untrimmed text on every change; saveAndShowStep and completeStep
                    // save it trimmed.
                    viewModel.saveGuideAnswer(step, text, guides.size)
                    updateProgress()
                }
            }
        })
        // Gaining focus posts the same runnable (type 0) that showStep posts last.
        binding.etContent.setOnFocusChangeListener { _, hasFocus -> onEditorFocusChanged(hasFocus) }
        // Hints start hidden, so areHintsShown and the panel agree from the start.
        showHints(false)
    }

    private fun observeState() {
        // Draft, guides, sample and translation are null-filtered, so only real values reach the
        // screen; the two quota states below are collected unfiltered.
        lifecycleScope.launch { viewModel.draft.filterNotNull().collect(ObserveStateDraftCollector(this@ImageWritingGuidedEditorActivity)) }
        lifecycleScope.launch { viewModel.guides.filterNotNull().collect(ObserveStateGuidesCollector(this@ImageWritingGuidedEditorActivity)) }
        lifecycleScope.launch { viewModel.sample.filterNotNull().collect(ObserveStateSampleCollector(this@ImageWritingGuidedEditorActivity)) }
        lifecycleScope.launch {
            viewModel.translation.filterNotNull().collect(ObserveStateTranslationCollector(this@ImageWritingGuidedEditorActivity))
        }
        lifecycleScope.launch {
            translationQuotaViewModel.quotaState.collect(ObserveStateTranslationQuotaCollector(this@ImageWritingGuidedEditorActivity))
        }
        lifecycleScope.launch { voiceQuotaViewModel.quotaState.collect(ObserveVoiceInputQuotaCollector(this@ImageWritingGuidedEditorActivity)) }
    }

    /**
     * The first draft shows the picture and either its saved guides or, when there are none yet,
     * asks for them; later drafts (each saved answer) only update what the screen keeps.
     */
    fun renderDraft(value: ImageWritingLocalDraft) {
        // Whether this is the first draft is decided before the field is replaced; later drafts
        // return early, so the title, picture and guides are set up once.
        val first = draft == null
        draft = value
        if (!first) return
        binding.tvTitle.text = value.title
        // A local imageUri is shown in preference to imageAccessUrl.
        showImage(value.imageUri ?: value.imageAccessUrl, binding.ivImage)
        // Saved guides are reused only when guidesGeneratedByAi is set and the list is not empty;
        // otherwise new guides are requested.
        if (value.guidesGeneratedByAi && value.guides.isNotEmpty()) {
            showGuides(value.guides)
        } else {
            requestGuides()
        }
    }

    private fun requestGuides() {
        val current = draft ?: return
        viewModel.markGuideGenerationRequested(current.content)
        // The request carries imageAccessUrl, not the local imageUri shown on screen.
        viewModel.loadGuides(ImageWritingGuideRequest(current.title, ImageWritingMode.GUIDED, current.content, current.imageAccessUrl))
    }

    fun renderGuides(state: Result<ImageWritingGuideResponse>) {
        // The overlay is visible only while loading and hidden on success or error.
        binding.editorLoadingOverlay.isVisible = state is Result.Loading
        when (state) {
            is Result.Loading -> binding.tvEditorLoading.setText(R.string.image_writing_outline_preparing)
            is Result.Success -> {
                // Guides are stored through the view model with the draft's content before they
                // are shown.
                viewModel.saveGuides(state.data.guides, draft?.content.orEmpty())
                showGuides(state.data.guides)
            }
            is Result.Error -> {
                toast(state.message)
                // Guides stay empty after an error, so completeStep asks for them again instead of
                // checking an answer.
                binding.btnSaveDraft.setText(R.string.image_writing_regenerate_outline)
            }
        }
    }

    private fun showGuides(value: List<ImageWritingGuide>) {
        guides = value
        binding.layoutGuideSegments.removeAllViews()
        // One segment per guide, each with weight 1 and 6dp high, so they share the row equally;
        // tapping one saves the current answer and jumps to it.
        value.indices.forEach { index ->
            val segment = View(this)
            segment.layoutParams = LinearLayout.LayoutParams(0, dp(6), 1f).apply { marginEnd = dp(4) }
            segment.setOnClickListener { saveAndShowStep(index) }
            binding.layoutGuideSegments.addView(segment)
        }
        // The first step still without an answer, so a restored draft goes on where it stopped.
        val answers = draft?.guideAnswers.orEmpty()
        // E.g. answers ["a", "", "c"] for three guides opens step 1, and a missing entry counts as
        // blank; when every answer is filled, the last step opens.
        showStep(value.indices.firstOrNull { answers.getOrNull(it).isNullOrBlank() } ?: value.lastIndex)
    }

    private fun showStep(index: Int) {
        // Without guides there is no step to show, and step stays unchanged.
        if (guides.isEmpty()) return
        // E.g. index 5 with three guides becomes 2.
        step = index.coerceIn(guides.indices)
        val guide = guides[step]
        binding.tvGuideStep.text = getString(R.string.image_writing_guide_step, step + 1, guides.size)
        binding.tvGuideQuestion.text = guide.promptZh
        // At most three words and three patterns are shown; getOrNull gives null for a missing
        // one, which hides its row.
        bindHint(binding.btnGuideWordOne, binding.tvGuideWordOneMeaning, guide.vocabulary.getOrNull(0))
        bindHint(binding.btnGuideWordTwo, binding.tvGuideWordTwoMeaning, guide.vocabulary.getOrNull(1))
        bindHint(binding.btnGuideWordThree, binding.tvGuideWordThreeMeaning, guide.vocabulary.getOrNull(2))
        bindPattern(binding.btnGuideSuggestionOne, binding.tvGuideSuggestionOneMeaning, guide, 0)
        bindPattern(binding.btnGuideSuggestionTwo, binding.tvGuideSuggestionTwoMeaning, guide, 1)
        bindPattern(binding.btnGuideSuggestionThree, binding.tvGuideSuggestionThreeMeaning, guide, 2)
        // Without this, setText would trigger afterTextChanged and save the loaded answer straight
        // back.
        isAnswerTracked = false
        binding.etContent.setText(draft?.guideAnswers?.getOrNull(step).orEmpty())
        // Puts the cursor at the end of the loaded answer.
        binding.etContent.setSelection(binding.etContent.text.length)
        isAnswerTracked = true
        // Both runnables are posted, so they run after this method returns.
        binding.root.post(ImageWritingGuidedEditorRunnable(this, 2))
        binding.root.post(ImageWritingGuidedEditorRunnable(this, 0))
    }

    private fun bindHint(button: TextView, meaning: TextView, word: ImageWritingVocabulary?) {
        (button.parent as View).isVisible = word != null
        word ?: return
        button.text = word.word
        meaning.text = word.meaningZh
        button.setOnClickListener(MultiActionClickListener(2, this, word))
    }

    private fun bindPattern(button: TextView, meaning: TextView, guide: ImageWritingGuide, index: Int) {
        val pattern = guide.sentencePatterns.getOrNull(index)
        (button.parent as View).isVisible = pattern != null
        pattern ?: return
        button.text = pattern
        // A pattern without a translation shows an empty meaning.
        meaning.text = guide.sentencePatternTranslations.getOrNull(index).orEmpty()
        button.setOnClickListener(MultiActionClickListener(1, this, pattern))
    }

    private fun showHints(show: Boolean) {
        areHintsShown = show
        // The four hint views are shown or hidden together, and the button label follows.
        binding.tvGuideSupport.isVisible = show
        binding.layoutVocabulary.isVisible = show
        binding.tvTryPhrase.isVisible = show
        binding.layoutSuggestions.isVisible = show
        binding.btnGuideHints.setText(if (show) R.string.image_writing_hide_hints else R.string.image_writing_show_hints)
    }

    /** Answered steps' segments in the writing colour, the current one darker. */
    private fun updateProgress() {
        val answers = draft?.guideAnswers.orEmpty()
        // E.g. answers ["x", " ", "y"] for four guides counts 2, giving 2 of 4.
        val answered = guides.indices.count { !answers.getOrNull(it).isNullOrBlank() }
        binding.tvGuideProgress.text = getString(R.string.image_writing_guided_writing_progress, answered, guides.size)
        (0 until binding.layoutGuideSegments.childCount).forEach { index ->
            val color = when {
                // The current step takes the title colour even when it is already answered.
                index == step -> R.color.image_writing_title
                !answers.getOrNull(index).isNullOrBlank() -> R.color.image_writing_primary
                else -> R.color.image_writing_review_track
            }
            binding.layoutGuideSegments.getChildAt(index).setBackgroundColor(ContextCompat.getColor(this, color))
        }
    }

    private fun saveAndShowStep(index: Int) {
        if (guides.isEmpty()) return
        // The current text is saved trimmed before switching; tapping the current segment saves it
        // and reloads it.
        viewModel.saveGuideAnswer(step, binding.etContent.text.toString().trim(), guides.size)
        showStep(index)
    }

    /** The step's answer is needed to go on; the last step goes on to the check. */
    private fun completeStep() {
        // With no guides yet, for example after a failed request, completing asks for guides
        // again.
        if (guides.isEmpty()) {
            requestGuides()
            return
        }
        val answer = binding.etContent.text.toString().trim()
        if (answer.isBlank()) {
            toast(R.string.image_writing_guide_step_required)
            return
        }
        // The returned content is what the check receives when this is the last step.
        val content = viewModel.saveGuideAnswer(step, answer, guides.size)
        // Any step before the last moves on to the next question.
        if (step < guides.lastIndex) {
            showStep(step + 1)
            return
        }
        val current = draft ?: return
        // The writing id is empty because this starts from a draft; every guide's question goes
        // along as the prompts.
        openCheck(current.title, ImageWritingMode.GUIDED, content, current.draftId, "", guides.map { it.promptZh })
    }

    /** A sample answers every question; it takes the place of the answers after asking. */
    fun renderSample(state: Result<ImageWritingSampleResponse>) {
        // The bar is visible only while loading.
        binding.progressBar.isVisible = state is Result.Loading
        when (state) {
            is Result.Loading -> Unit
            is Result.Success -> {
                viewModel.consumeSample()
                // Sample contents are fitted to the guide count: two contents for three guides
                // leave the third answer empty, and extra contents are dropped.
                val answers = guides.indices.map { state.data.guideContents.getOrNull(it).orEmpty() }
                // The dialog is shown only when at least one saved answer is not blank; otherwise
                // the sample is applied at once.
                confirmSampleReplace(draft?.guideAnswers.orEmpty().any { it.isNotBlank() }) {
                    viewModel.saveGuideAnswers(answers)
                    // Reloading the same step puts its new answer into the editor without saving
                    // it again.
                    showStep(step)
                }
            }
            is Result.Error -> {
                viewModel.consumeSample()
                toast(state.message)
            }
        }
    }

    /**
     * The base class stores the range to replace before calling this.
     */
    override fun requestTranslation(text: String) = viewModel.translateToEnglish(text)

    /**
     * Called by renderTranslation after success and after error alike.
     */
    override fun consumeTranslation() = viewModel.consumeTranslation()

    private fun onEditorFocusChanged(hasFocus: Boolean) {
        // Losing focus posts nothing.
        if (hasFocus) binding.root.post(ImageWritingGuidedEditorRunnable(this, 0))
    }

    /**
     * Truncates toward zero: 6dp at density 2.75 gives 16.5, stored as 16.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        // Static entry points that take the activity and the clicked view, so they can reach its
        // private state.
        @JvmStatic
        fun onBackClick(activity: ImageWritingGuidedEditorActivity, view: View) = activity.finish()

        // 句型提示：点一下插入光标处
        @JvmStatic
        fun onPatternHintClicked(activity: ImageWritingGuidedEditorActivity, pattern: String, view: View) =
            activity.insertAtCursor(pattern)

        // 词汇提示：点一下插入光标处
        @JvmStatic
        fun onVocabularyHintClicked(activity: ImageWritingGuidedEditorActivity, word: ImageWritingVocabulary, view: View) =
            activity.insertAtCursor(word.word)

        // Runs completeStep: it validates and saves the current answer, then moves on or opens the
        // check.
        @JvmStatic
        fun onCompleteClick(activity: ImageWritingGuidedEditorActivity, view: View) = activity.completeStep()

        @JvmStatic
        fun onSampleClick(activity: ImageWritingGuidedEditorActivity, view: View) = with(activity) {
            // Without a draft there is no title, and nothing is requested.
            val title = draft?.title ?: return@with
            // The sample request carries every guide's question, so the sample can answer each
            // one.
            viewModel.generateSample(ImageWritingSampleRequest(title, ImageWritingMode.GUIDED, guides.map { it.promptZh }))
        }

        @JvmStatic
        fun onTranslateClick(activity: ImageWritingGuidedEditorActivity, view: View) = activity.translateAnswer()

        @JvmStatic
        fun onVoiceInputClick(activity: ImageWritingGuidedEditorActivity, view: View) = activity.toggleVoiceInput()

        // Flips the current visibility held in areHintsShown.
        @JvmStatic
        fun onHintClick(activity: ImageWritingGuidedEditorActivity, view: View) = activity.showHints(!activity.areHintsShown)

        /** Brings the answer into view. */
        @JvmStatic
        fun scrollToCurrentSentence(activity: ImageWritingGuidedEditorActivity) = with(activity.binding) {
            // Scrolls to the top of layoutAnswer inside scrollContent.
            scrollContent.smoothScrollTo(0, layoutAnswer.top)
        }

        @JvmStatic
        fun showSoftKeyboard(activity: ImageWritingGuidedEditorActivity) = with(activity) {
            binding.etContent.requestFocus()
            // If the input method service is not available, the safe call skips showing the
            // keyboard.
            getSystemService(InputMethodManager::class.java)?.showSoftInput(binding.etContent, InputMethodManager.SHOW_IMPLICIT)
        }

        /** The step's progress and its button: the next question, or the end of the writing. */
        @JvmStatic
        fun updateEditorLayout(activity: ImageWritingGuidedEditorActivity) = with(activity) {
            // Every step before the last offers the next question; the last one finishes the
            // writing.
            binding.btnSaveDraft.setText(
                if (step < guides.lastIndex) R.string.image_writing_next else R.string.image_writing_complete_writing
            )
            updateProgress()
        }
    }
}
