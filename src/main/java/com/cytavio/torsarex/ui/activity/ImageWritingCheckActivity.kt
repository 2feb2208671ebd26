/*
 * Drives the screen that walks a user through writing suggestions one at a time, then shows the
 * final text with a translation and publishes it. onCreate checks the intent extras and, if they
 * are valid, starts the view model. Three view-model streams (check, translation, publish) feed
 * the render methods, which switch between a per-suggestion panel and a final-content panel. The
 * cursor `index`, the fetched `check`, and the two flags are the shared state. Accepting or
 * keeping a suggestion moves the cursor; running past the last suggestion opens the final view and
 * requests a translation. Publishing is offered only once a translation has succeeded or failed.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingCheckBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingCheck
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.viewmodel.ImageWritingCheckViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class ImageWritingCheckActivity : BaseActivity() {
    private val viewModel: ImageWritingCheckViewModel by viewModels()
    private lateinit var binding: ActivityImageWritingCheckBinding
    /**
     * At least one of writingId and draftId must be non-blank for the screen to start; both are
     * passed to publish as given.
     */
    private var writingId: String = ""
    private var draftId: String = ""
    /**
     * Null until a successful check result arrives; processSuggestion does nothing while it is
     * null.
     */
    private var check: ImageWritingCheck? = null
    /**
     * Zero-based cursor into check.suggestions. It only ever increases, and only after a keep or a
     * successful accept.
     */
    private var index: Int = 0
    /**
     * Latch that makes showReviewComplete run once, so the final view is not rebuilt and the
     * translation is not requested again.
     */
    private var isReviewComplete = false
    private var isFinalContentEditing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = intent.getStringExtra("image_writing_content").orEmpty()
        val title = intent.getStringExtra("image_writing_title").orEmpty()
        writingId = intent.getStringExtra("image_writing_id").orEmpty()
        draftId = intent.getStringExtra("image_writing_draft_id").orEmpty()
        // Any value that is not an ImageWritingMode constant, or a missing extra, becomes null
        // here instead of throwing, and then fails the check below.
        val mode = intent.getStringExtra("image_writing_mode")?.let { raw ->
            runCatching { ImageWritingMode.valueOf(raw) }.getOrNull()
        }
        val prompts = intent.getStringArrayListExtra("image_writing_guide_prompts").orEmpty()
        binding = ActivityImageWritingCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        binding.btnBack.setOnClickListener(ImageWritingCheckClickListener(this, 0))
        binding.btnAccept.setOnClickListener(ImageWritingCheckClickListener(this, 1))
        binding.btnKeep.setOnClickListener(ImageWritingCheckClickListener(this, 2))
        binding.btnFinishCheck.setOnClickListener(ImageWritingCheckClickListener(this, 3))
        binding.btnEditContent.setOnClickListener(ImageWritingCheckClickListener(this, 4))
        // The collectors are launched before validation, so they are active even when the input
        // turns out to be invalid and start is never called.
        lifecycleScope.launch { viewModel.check.filterNotNull().collect { renderCheck(it) } }
        lifecycleScope.launch { viewModel.translation.filterNotNull().collect { renderTranslation(it) } }
        lifecycleScope.launch { viewModel.publish.filterNotNull().collect { renderPublish(it) } }
        // Because && binds tighter than ||, the last clause fails only when both ids are blank.
        if (content.isBlank() || title.isBlank() || mode == null || writingId.isBlank() && draftId.isBlank()) {
            showError(getString(R.string.image_writing_check_content_invalid))
            return
        }
        viewModel.start(title, mode, content, prompts)
    }

    private fun processSuggestion(accepted: Boolean) {
        val current = check ?: return
        val suggestion = current.suggestions.getOrNull(index) ?: return
        // A failed accept shows an error and returns without moving the cursor, so the same
        // suggestion stays on screen and can be retried or kept.
        if (accepted && !viewModel.accept(suggestion)) {
            showError(getString(R.string.image_writing_suggestion_replace_failed))
            return
        }
        index += 1
        showSuggestion()
    }

    private fun finishCheck() {
        viewModel.publish(draftId, writingId)
    }

    /**
     * An empty suggestion list skips straight to the final view.
     */
    private fun showCheck(data: ImageWritingCheck) {
        hideCheckLoading()
        check = data
        if (data.suggestions.isEmpty()) showReviewComplete() else showSuggestion()
    }

    private fun showSuggestion() {
        // Running past the end yields null and ends the review. For example, with 3 suggestions
        // and index 3, getOrNull returns null.
        val suggestion = check?.suggestions?.getOrNull(index)
        if (suggestion == null) {
            showReviewComplete()
            return
        }
        binding.layoutSuggestion.isVisible = true
        binding.layoutFinalContent.isVisible = false
        binding.layoutTranslation.isVisible = false
        binding.tvCheckContentLabel.setText(R.string.image_writing_original)
        // Passes a one-based position and the total, for example index 0 of 3 suggestions gives 1
        // and 3.
        binding.tvProgress.text = getString(
            R.string.image_writing_check_progress,
            index + 1,
            check?.suggestions?.size ?: 0
        )
        binding.tvSource.text = suggestion.original
        binding.tvIssue.text = suggestion.explanationZh
        binding.tvSuggested.text = suggestion.replacement
        binding.tvSuggested.isVisible = true
        binding.btnAccept.isVisible = true
        binding.btnKeep.isVisible = true
        // The finish button stays hidden during the review. It appears only after a translation
        // outcome.
        binding.btnFinishCheck.isVisible = false
    }

    /**
     * Reached from showCheck or from showSuggestion when the cursor passes the end. It reads the
     * view model's current content, which includes any accepted replacements.
     */
    private fun showReviewComplete() {
        if (isReviewComplete) return
        isReviewComplete = true
        binding.tvProgress.isVisible = false
        binding.layoutSuggestion.isVisible = false
        binding.layoutFinalContent.isVisible = true
        binding.layoutTranslation.isVisible = true
        binding.tvFinalContent.text = viewModel.content()
        binding.tvFinalTranslation.setText(R.string.image_writing_translation_loading)
        binding.btnAccept.isVisible = false
        binding.btnKeep.isVisible = false
        viewModel.translateContent()
    }

    /**
     * The edit button acts as a toggle: the first press opens the editor, and the next press saves
     * and closes it.
     */
    private fun toggleFinalContentEditing() {
        if (isFinalContentEditing) saveFinalContent() else startFinalContentEditing()
    }

    private fun startFinalContentEditing() {
        isFinalContentEditing = true
        // The editor is always seeded from the view model rather than the text view, so it starts
        // from the stored content.
        binding.etFinalContent.setText(viewModel.content())
        binding.etFinalContent.isVisible = true
        binding.tvFinalContent.isVisible = false
        binding.btnEditContent.setImageResource(R.drawable.ic_check)
        binding.btnEditContent.contentDescription =
            getString(R.string.image_writing_save_full_content)
        binding.etFinalContent.requestFocus()
    }

    private fun saveFinalContent() {
        // Surrounding whitespace is removed, and blank text is rejected while edit mode stays
        // open.
        val content = binding.etFinalContent.text?.toString()?.trim().orEmpty()
        if (content.isBlank()) {
            showError(getString(R.string.image_writing_content_required))
            return
        }
        viewModel.updateContent(content)
        finishFinalContentEditing(content)
        binding.tvFinalTranslation.setText(R.string.image_writing_translation_loading)
        // Hides publishing again until the new translation comes back, so the shown translation
        // and the published text stay in step.
        binding.btnFinishCheck.isVisible = false
        viewModel.translateContent()
    }

    private fun finishFinalContentEditing(content: String) {
        isFinalContentEditing = false
        binding.tvFinalContent.text = content
        binding.tvFinalContent.isVisible = true
        binding.etFinalContent.isVisible = false
        binding.btnEditContent.setImageResource(R.drawable.ic_edit)
        binding.btnEditContent.contentDescription =
            getString(R.string.image_writing_edit_full_content)
    }

    private fun showTranslation(content: String) {
        hideCheckLoading()
        binding.tvFinalTranslation.text = content
        binding.btnFinishCheck.isVisible = true
        // consumeTranslation is called after both success and failure.
        viewModel.consumeTranslation()
    }

    private fun showTranslationError(message: String) {
        hideCheckLoading()
        binding.tvFinalTranslation.setText(R.string.image_writing_translation_failed)
        // Publishing is still allowed after a translation error.
        binding.btnFinishCheck.isVisible = true
        viewModel.consumeTranslation()
        showError(message)
    }

    private fun finishPublishing() {
        hideCheckLoading()
        Toast.makeText(this, R.string.image_writing_saved, Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun showCheckLoading() {
        binding.checkLoadingOverlay.isVisible = true
    }

    private fun hideCheckLoading() {
        binding.checkLoadingOverlay.isVisible = false
    }

    /**
     * Hides the overlay first so that an error during any load does not leave the screen blocked.
     */
    private fun showError(message: String) {
        hideCheckLoading()
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The three render methods share one loading overlay: any Loading shows it, and every Success
     * or Error path hides it.
     */
    internal fun renderCheck(state: Result<ImageWritingCheck>) {
        when (state) {
            is Result.Loading -> showCheckLoading()
            is Result.Success -> showCheck(state.data)
            is Result.Error -> showError(state.message)
        }
    }

    internal fun renderTranslation(state: Result<ImageWritingTranslationResponse>) {
        when (state) {
            is Result.Loading -> showCheckLoading()
            is Result.Success -> showTranslation(state.data.content)
            is Result.Error -> showTranslationError(state.message)
        }
    }

    internal fun renderPublish(state: Result<ImageWritingDetail>) {
        when (state) {
            is Result.Loading -> showCheckLoading()
            is Result.Success -> finishPublishing()
            is Result.Error -> showError(state.message)
        }
    }

    /**
     * Static entry points that take the activity and the clicked view and forward to the matching
     * private action.
     */
    companion object {
        @JvmStatic
        fun onBackClick(activity: ImageWritingCheckActivity, view: View) = activity.finish()

        @JvmStatic
        fun onAcceptClick(activity: ImageWritingCheckActivity, view: View) = activity.processSuggestion(accepted = true)

        @JvmStatic
        fun onKeepClick(activity: ImageWritingCheckActivity, view: View) = activity.processSuggestion(accepted = false)

        @JvmStatic
        fun onFinishCheckClick(activity: ImageWritingCheckActivity, view: View) = activity.finishCheck()

        @JvmStatic
        fun onEditContentClick(activity: ImageWritingCheckActivity, view: View) = activity.toggleFinalContentEditing()
    }
}
