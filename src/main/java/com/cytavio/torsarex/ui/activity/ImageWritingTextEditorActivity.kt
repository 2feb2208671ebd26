/*
 * Runs the free-text editor for one image writing, which starts from a draft id or a writing id in
 * the intent and closes at once if both are blank. Views are wired and view-model flows are
 * collected before any load starts, so the first draft or detail emission reaches showWriting
 * through renderDraft or renderDetail. After the first content is shown, each edit updates the
 * word count and, when draftId is set, is saved back through the view model. The recommendations
 * bottom sheet keeps its dialog and binding in two fields, and the dismiss handler clears them.
 * Completing trims the text and passes it to the base class's check flow with the title, mode and
 * both ids.
 */
package com.cytavio.torsarex.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingTextEditorBinding
import com.cytavio.torsarex.databinding.ItemImageWritingRecommendationBinding
import com.cytavio.torsarex.databinding.LayoutImageWritingRecommendationsBinding
import com.cytavio.torsarex.model.ImageWritingLocalDraft
import com.cytavio.torsarex.model.ImageWritingRecommendations
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingInspirationItem
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import com.cytavio.torsarex.viewmodel.ImageWritingTextEditorViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The free editor: the story about the picture in one text. A new writing is kept as the local
 * draft while it is typed (image_writing_draft_id); an existing one (image_writing_id) is loaded to
 * be edited. Sample, translation, inspirations and voice input help; complete hands the text to the
 * AI check, which creates the writing or saves the edit.
 */
class ImageWritingTextEditorActivity : BaseImageWritingEditorActivity() {
    /**
     * Inflated in onCreate only after the id check passes, so the early-finish path must not reach
     * anything that reads it.
     */
    private lateinit var binding: ActivityImageWritingTextEditorBinding
    private val viewModel: ImageWritingTextEditorViewModel by viewModels()
    /**
     * Missing extras become "". A non-blank writingId wins in onCreate and loads the writing. If
     * both ids are given, the watcher still saves drafts because it only tests draftId.
     */
    private var draftId = ""
    private var writingId = ""
    /**
     * Filled by showWriting from the loaded draft or detail. Until then, the sample request, the
     * recommendations and the check get an empty title and FREE mode.
     */
    private var writingTitle = ""
    private var mode = ImageWritingMode.FREE
    /** The text is put in the editor once; later draft saves must not move the cursor. */
    private var isContentLoaded = false
    /**
     * Both are non-null only while a recommendations sheet is open. renderRecommendations returns
     * early on a null binding, so results that arrive after dismissal are dropped.
     */
    private var recommendationDialog: BottomSheetDialog? = null
    private var recommendationsBinding: LayoutImageWritingRecommendationsBinding? = null

    /**
     * These three views are handed to the base editor through overrides, so the base class's
     * translation and voice input work on this screen's editor and buttons.
     */
    override val answerInput: EditText get() = binding.etContent
    override val translateButton: TextView get() = binding.btnTranslate
    override val voiceInputButton: ImageView get() = binding.btnVoiceInput

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        draftId = intent.getStringExtra("image_writing_draft_id").orEmpty()
        writingId = intent.getStringExtra("image_writing_id").orEmpty()
        // Blank covers both an absent extra and an empty one, because both became "" above.
        if (draftId.isBlank() && writingId.isBlank()) {
            finish()
            return
        }
        binding = ActivityImageWritingTextEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        // Listeners and collectors go in before loadWriting or loadDraft, so the first state those
        // calls emit finds the render methods already attached.
        setupViews()
        observeState()
        if (writingId.isNotBlank()) {
            binding.tvTitle.setText(R.string.image_writing_edit)
            binding.btnSaveDraft.setText(R.string.image_writing_update)
            viewModel.loadWriting(writingId)
        } else {
            viewModel.loadDraft(draftId)
            // The draft collector sits behind filterNotNull and never sees null. If draft is still
            // null right after loadDraft returns, renderDraft(null) is called here by hand to
            // toast and close.
            if (viewModel.draft.value == null) renderDraft(null)
        }
        // Both quota loads run for new and edited writings alike.
        translationQuotaViewModel.checkQuota()
        voiceQuotaViewModel.loadQuota()
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener(ImageWritingTextClickListener(this, 0))
        binding.btnSaveDraft.setOnClickListener(ImageWritingTextClickListener(this, 1))
        binding.btnGenerateSample.setOnClickListener(ImageWritingTextClickListener(this, 2))
        binding.btnTranslate.setOnClickListener(ImageWritingTextClickListener(this, 3))
        binding.btnVoiceInput.setOnClickListener(ImageWritingTextClickListener(this, 4))
        binding.btnWritingRecommendations.setOnClickListener(ImageWritingTextClickListener(this, 5))
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                binding.tvContentCount.text = getString(R.string.image_writing_content_count, wordCount(text))
                // A new writing is kept as the draft with every change; an edit is kept only when saved.
                if (isContentLoaded && draftId.isNotBlank()) viewModel.saveDraft(text)
            }
        })
    }

    private fun observeState() {
        // Each flow is handed to its own collector object built around this activity. The
        // filterNotNull calls drop nulls, so those collectors only get real values, while the two
        // quota flows are collected unfiltered. All collection follows lifecycleScope and stops
        // when the activity is destroyed.
        lifecycleScope.launch { viewModel.draft.filterNotNull().collect(ImageWritingDraftCollector(this@ImageWritingTextEditorActivity)) }
        lifecycleScope.launch { viewModel.detail.filterNotNull().collect(ImageWritingDetailCollector(this@ImageWritingTextEditorActivity)) }
        lifecycleScope.launch { viewModel.sample.filterNotNull().collect(ImageWritingSampleCollector(this@ImageWritingTextEditorActivity)) }
        lifecycleScope.launch { viewModel.translation.filterNotNull().collect(ImageWritingTranslationCollector(this@ImageWritingTextEditorActivity)) }
        lifecycleScope.launch {
            viewModel.recommendations.filterNotNull().collect(ImageWritingRecommendationsCollector(this@ImageWritingTextEditorActivity))
        }
        lifecycleScope.launch {
            translationQuotaViewModel.quotaState.collect(ImageWritingTranslationQuotaCollector(this@ImageWritingTextEditorActivity))
        }
        lifecycleScope.launch { voiceQuotaViewModel.quotaState.collect(ImageWritingVoiceQuotaCollector(this@ImageWritingTextEditorActivity)) }
    }

    /** A missing draft (cleared, or another one saved since) can't be written on. */
    fun renderDraft(draft: ImageWritingLocalDraft?) {
        // It is called for every non-null draft emission and once with null from onCreate. It
        // returns early after the first load, so drafts emitted by saveDraft leave the editor
        // alone.
        if (draft == null) {
            toast(R.string.image_writing_check_content_invalid)
            finish()
            return
        }
        if (isContentLoaded) return
        // A local imageUri is shown in preference to imageAccessUrl when both exist.
        showWriting(draft.title, draft.writingMode, draft.imageUri ?: draft.imageAccessUrl, draft.content)
    }

    /**
     * Loading shows the spinner, and Success hides it inside showWriting. Unlike renderDraft, this
     * method has no isContentLoaded guard, so every Success replaces the editor text.
     */
    fun renderDetail(state: Result<ImageWritingDetail>) {
        when (state) {
            is Result.Loading -> binding.progressBar.isVisible = true
            is Result.Success -> state.data.let { showWriting(it.title, it.writingMode, it.imageUrl, it.content) }
            is Result.Error -> {
                binding.progressBar.isVisible = false
                toast(state.message)
            }
        }
    }

    /**
     * setSelection(content.length) puts the cursor after the last character. isContentLoaded is
     * set last, so the watcher run caused by setText still sees false.
     */
    private fun showWriting(title: String, writingMode: ImageWritingMode, image: String, content: String) {
        binding.progressBar.isVisible = false
        writingTitle = title
        mode = writingMode
        binding.tvWritingTitle.text = title
        showImage(image, binding.ivWritingImage)
        binding.etContent.setText(content)
        binding.etContent.setSelection(content.length)
        isContentLoaded = true
    }

    /**
     * consumeSample runs on both Success and Error before the result is used. The replacement
     * lambda goes to confirmSampleReplace together with whether the editor already holds non-blank
     * text.
     */
    fun renderSample(state: Result<ImageWritingSampleResponse>) {
        when (state) {
            is Result.Loading -> binding.progressBar.isVisible = true
            is Result.Success -> {
                binding.progressBar.isVisible = false
                viewModel.consumeSample()
                confirmSampleReplace(binding.etContent.text.isNotBlank()) { binding.etContent.setText(state.data.content) }
            }
            is Result.Error -> {
                binding.progressBar.isVisible = false
                viewModel.consumeSample()
                toast(state.message)
            }
        }
    }

    /**
     * Translation requests and their clearing go to this editor's view model.
     */
    override fun requestTranslation(text: String) = viewModel.translateToEnglish(text)

    override fun consumeTranslation() = viewModel.consumeTranslation()

    /**
     * Each open inflates a fresh sheet and stores it in the two fields. It then asks for
     * recommendations from the current title and untrimmed text with forceRefresh = false. The
     * refresh button repeats the request with forceRefresh = true.
     */
    private fun openRecommendations() {
        val sheet = LayoutImageWritingRecommendationsBinding.inflate(layoutInflater)
        sheet.btnRecommendationClose.setOnClickListener(ImageWritingTextClickListener(this, 6))
        sheet.btnRecommendationRefresh.setOnClickListener(ImageWritingTextClickListener(this, 7))
        recommendationsBinding = sheet
        recommendationDialog = BottomSheetDialog(this).apply {
            setContentView(sheet.root)
            setOnDismissListener(BaseActivityDismissListener(this@ImageWritingTextEditorActivity, 0))
            show()
        }
        viewModel.loadRecommendations(writingTitle, binding.etContent.text.toString(), forceRefresh = false)
    }

    /**
     * The progress shows and refresh is disabled only while Loading. On Success, the empty message
     * shows only when both lists are empty: 0 words and 2 patterns hides it. On Error, the same
     * text view shows the message instead.
     */
    fun renderRecommendations(state: Result<ImageWritingRecommendations>) {
        val sheet = recommendationsBinding ?: return
        sheet.progressRecommendations.isVisible = state is Result.Loading
        sheet.btnRecommendationRefresh.isEnabled = state !is Result.Loading
        when (state) {
            is Result.Loading -> sheet.tvRecommendationsEmpty.isVisible = false
            is Result.Success -> {
                addRecommendations(sheet.layoutRecommendationWords, state.data.vocabulary)
                addRecommendations(sheet.layoutRecommendationPatterns, state.data.patterns)
                sheet.tvRecommendationsEmpty.setText(R.string.image_writing_recommendation_empty)
                sheet.tvRecommendationsEmpty.isVisible = state.data.vocabulary.isEmpty() && state.data.patterns.isEmpty()
            }
            is Result.Error -> {
                sheet.tvRecommendationsEmpty.text = state.message
                sheet.tvRecommendationsEmpty.isVisible = true
            }
        }
    }

    /** Each item shows its text and meaning; tapping it puts the text into the story. */
    private fun addRecommendations(container: LinearLayout, items: List<ImageWritingInspirationItem>) {
        // Rows from an earlier result are removed first, so a refresh replaces the list instead of
        // appending to it.
        container.removeAllViews()
        items.forEach { item ->
            val row = ItemImageWritingRecommendationBinding.inflate(layoutInflater, container, false)
            row.tvRecommendationText.text = item.text
            row.tvRecommendationMeaning.text = item.meaningZh.orEmpty()
            // The meaning line is hidden when meaningZh is null or blank, instead of leaving an
            // empty line under the text.
            row.tvRecommendationMeaning.isVisible = !item.meaningZh.isNullOrBlank()
            row.root.setOnClickListener(MultiActionClickListener(4, this, item.text))
            container.addView(row.root)
        }
    }

    private fun complete() {
        // The text is trimmed before both the blank check and openCheck. A whitespace-only story
        // is refused, and leading or trailing spaces are never sent.
        val content = binding.etContent.text.toString().trim()
        if (content.isBlank()) {
            toast(R.string.image_writing_content_required)
            return
        }
        openCheck(writingTitle, mode, content, draftId, writingId, emptyList())
    }

    /**
     * These are static entry points for the listener objects, which call them with the activity.
     * Because they sit in the companion, they can reach the activity's private members through
     * that parameter.
     */
    companion object {
        @JvmStatic
        fun onRecommendationClicked(activity: ImageWritingTextEditorActivity, text: String, view: View) = with(activity) {
            insertAtCursor(text)
            toast(R.string.image_writing_recommendation_inserted)
        }

        /**
         * The fields are cleared only when the dismissed dialog is the one stored. Dismissing an
         * older sheet after a newer one opened therefore keeps the newer binding.
         * consumeRecommendations runs either way.
         */
        @JvmStatic
        fun onRecommendationDialogDismissed(activity: ImageWritingTextEditorActivity, dialog: DialogInterface) = with(activity) {
            if (recommendationDialog === dialog) {
                recommendationDialog = null
                recommendationsBinding = null
            }
            viewModel.consumeRecommendations()
        }

        /** Words are runs of letters, digits or apostrophes; "It's a sunny day." has 4. */
        fun wordCount(text: String): Int = Regex("[A-Za-z0-9']+").findAll(text).count()

        @JvmStatic
        fun handleBackClick(activity: ImageWritingTextEditorActivity, view: View) = activity.finish()

        @JvmStatic
        fun handleCompleteClick(activity: ImageWritingTextEditorActivity, view: View) = activity.complete()

        @JvmStatic
        fun handleSampleClick(activity: ImageWritingTextEditorActivity, view: View) = with(activity) {
            // The sample is requested from the title and mode only; the current text is not sent.
            viewModel.generateSample(ImageWritingSampleRequest(writingTitle, mode))
        }

        @JvmStatic
        fun handleTranslateClick(activity: ImageWritingTextEditorActivity, view: View) = activity.translateAnswer()

        @JvmStatic
        fun handleVoiceInputClick(activity: ImageWritingTextEditorActivity, view: View) = activity.toggleVoiceInput()

        @JvmStatic
        fun handleRecommendationsClick(activity: ImageWritingTextEditorActivity, view: View) = activity.openRecommendations()

        @JvmStatic
        fun handleRecommendationCloseClick(activity: ImageWritingTextEditorActivity, view: View) {
            // Does nothing when no sheet is open.
            activity.recommendationDialog?.dismiss()
        }

        @JvmStatic
        fun handleRecommendationRefreshClick(activity: ImageWritingTextEditorActivity, view: View) = with(activity) {
            // It sends the current untrimmed text with forceRefresh = true, unlike the first load
            // from openRecommendations.
            viewModel.loadRecommendations(writingTitle, binding.etContent.text.toString(), forceRefresh = true)
        }
    }
}
