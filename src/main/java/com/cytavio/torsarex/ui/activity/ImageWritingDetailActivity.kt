/*
 * Shows one image-writing entry whose id comes from the launching intent, loads it through the
 * view model and renders its title, mode, saved date, image and story text. Three coroutines
 * collect the detail, translation and delete-result flows, and each Result state either shows the
 * progress bar, updates the screen or hides the bar and shows a toast. The story card can flip
 * between the English text and a Chinese translation; the translation is fetched on the first
 * request and kept in chineseContent until the story text changes. The isStoryFlipping flag blocks
 * a new toggle while the two 180 ms half-rotations run. The more menu offers editing, which
 * reloads the entry on return, and deletion, which closes the screen on success; the review items
 * open dictation, listening or speaking screens with the cached source sentences.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiHelpers
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingDetailBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingDictationMaterial
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.viewmodel.ImageWritingDetailViewModel
import menu.ActionMenuItem
import menu.ActionMenuStyle
import popup.showActionMenu
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class ImageWritingDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityImageWritingDetailBinding
    private val viewModel: ImageWritingDetailViewModel by viewModels()
    private var writingId: String = ""
    /**
     * Assigned only in onCreate, so the saved-at label keeps the launch value even after a reload
     * from the editor.
     */
    private var updatedAt: String = ""
    private var content: String = ""
    private var title: String = ""
    private var imageUrl: String = ""
    /**
     * Kept as an ArrayList because putStringArrayListExtra requires one; showDetail rebuilds it on
     * each successful load.
     */
    private var reviewUnits: ArrayList<String> = arrayListOf()
    private var dictationMaterial: ImageWritingDictationMaterial? = null
    private var isFullContentVisible = false
    private var isShowingChinese = false
    private var isStoryFlipping = false
    /**
     * A blank value means no translation has been fetched for the current content yet.
     */
    private var chineseContent: String = ""
    /**
     * Registered while the activity is being constructed, as registerForActivityResult requires,
     * and reloads the entry whatever result code the editor returns.
     */
    private val editorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.load(writingId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        writingId = intent.getStringExtra("image_writing_id").orEmpty()
        updatedAt = intent.getStringExtra("image_writing_updated_at").orEmpty()
        // Finishing before inflating leaves binding unset, but onCreate returns at once, so no
        // collector or click handler ever reads it.
        if (writingId.isBlank()) {
            finish()
            return
        }
        binding = ActivityImageWritingDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        setupViews()
        observeDetail()
        // The collectors are launched before the first load, so the states that load produces are
        // rendered.
        viewModel.load(writingId)
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener(ImageWritingDetailClickListener(this, 0))
        binding.btnMore.setOnClickListener(ImageWritingDetailClickListener(this, 1))
        binding.btnViewFull.setOnClickListener(ImageWritingDetailClickListener(this, 2))
        binding.btnStoryLanguage.setOnClickListener(ImageWritingDetailClickListener(this, 3))
        binding.itemDictation.setOnClickListener(ImageWritingDetailClickListener(this, 4))
        binding.itemListening.setOnClickListener(ImageWritingDetailClickListener(this, 5))
        binding.itemSpeaking.setOnClickListener(ImageWritingDetailClickListener(this, 6))
    }

    private fun observeDetail() {
        lifecycleScope.launch {
            // The null values are dropped, so only actual Result states reach the render methods.
            viewModel.detail.filterNotNull().collect { renderDetail(it) }
        }
        lifecycleScope.launch {
            viewModel.translation.filterNotNull().collect { renderTranslation(it) }
        }
        lifecycleScope.launch {
            viewModel.deleteResult.collect { renderDeleteResult(it) }
        }
    }

    /**
     * Only the Loading state shows the bar; showDetail and showError hide it again.
     */
    fun renderDetail(state: Result<ImageWritingDetail>) {
        when (state) {
            is Result.Loading -> binding.progressBar.visibility = android.view.View.VISIBLE
            is Result.Success -> showDetail(state.data)
            is Result.Error -> showError(state.message)
        }
    }

    fun renderTranslation(state: Result<ImageWritingTranslationResponse>) {
        when (state) {
            is Result.Loading -> binding.progressBar.visibility = android.view.View.VISIBLE
            is Result.Success -> showChineseStory(state.data.content)
            is Result.Error -> showTranslationError(state.message)
        }
    }

    /**
     * A successful delete closes the screen, while a failure leaves it open with a toast.
     */
    fun renderDeleteResult(result: Result<Unit>) {
        when (result) {
            is Result.Loading -> binding.progressBar.visibility = android.view.View.VISIBLE
            is Result.Success -> finish()
            is Result.Error -> showError(result.message)
        }
    }

    private fun showDetail(detail: ImageWritingDetail) {
        binding.progressBar.visibility = android.view.View.GONE
        // When a reload brings different text, for example after editing, the cached translation
        // is dropped and the card returns to English, so stale Chinese text is never shown; if the
        // text is unchanged, the current language is kept.
        if (content != detail.content) {
            chineseContent = ""
            isShowingChinese = false
        }
        content = detail.content
        title = detail.title
        imageUrl = detail.imageUrl
        dictationMaterial = detail.dictationMaterial
        // With no dictation material this becomes an empty list, and openReview then does nothing
        // for any review type.
        reviewUnits = ArrayList((dictationMaterial?.units ?: emptyList()).map { it.sourceText })
        binding.tvTitle.text = detail.title
        binding.tvMode.text = modeText(detail.writingMode)
        binding.tvSavedAt.text = getString(R.string.image_writing_saved_at, displayDate(updatedAt))
        bindStoryContent()
        // Glide loads the image asynchronously and binds it to this activity's lifecycle.
        Glide.with(this).load(detail.imageUrl).centerCrop().into(binding.ivWritingImage)
    }

    private fun modeText(mode: ImageWritingMode): String {
        return getString(
            if (mode == ImageWritingMode.GUIDED) {
                R.string.image_writing_mode_guided
            } else {
                R.string.image_writing_mode_free
            }
        )
    }

    private fun toggleContent() {
        isFullContentVisible = !isFullContentVisible
        // Collapsed, the text is limited to 4 lines; expanded, it has no practical limit.
        binding.tvContent.maxLines = if (isFullContentVisible) Int.MAX_VALUE else 4
        binding.btnViewFull.setText(
            if (isFullContentVisible) R.string.image_writing_collapse_full else R.string.image_writing_view_full
        )
    }

    private fun bindStoryContent() {
        // The title and button labels follow the same flag, so the button always names the other
        // language.
        binding.tvContent.text = if (isShowingChinese) chineseContent else content
        binding.tvStoryTitle.setText(
            if (isShowingChinese) R.string.image_writing_chinese_story_title else R.string.image_writing_story_title
        )
        binding.btnStoryLanguage.setText(
            if (isShowingChinese) R.string.image_writing_story_english else R.string.image_writing_story_chinese
        )
    }

    private fun toggleStoryLanguage() {
        // Ignores taps while an animation is running, so the language cannot be toggled twice
        // within one flip.
        if (isStoryFlipping) return
        // The first switch to Chinese only requests a translation; the flip starts later, in
        // showChineseStory, when the result arrives. After that, both directions flip at once
        // using the cache.
        if (!isShowingChinese && chineseContent.isBlank()) {
            viewModel.translateContent(content)
        } else {
            flipStory()
        }
    }

    private fun showChineseStory(value: String) {
        binding.progressBar.visibility = android.view.View.GONE
        chineseContent = value
        // Tells the view model that the result has been handled before the flip starts.
        viewModel.consumeTranslation()
        flipStory()
    }

    // Rotates the story card halfway, swaps the language, then rotates it back into view.
    private fun flipStory() {
        // Set before the animation starts and cleared only in onStoryFlipFinished.
        isStoryFlipping = true
        // The first half turns the card from its current angle to 90 degrees, edge-on, where the
        // text swap cannot be seen.
        binding.layoutStory.animate()
            .rotationY(90f)
            .setDuration(180)
            .withEndAction(ImageWritingDetailRunnable(this, 1))
            .start()
    }

    private fun showTranslationError(message: String) {
        viewModel.consumeTranslation()
        showError(message)
    }

    private fun showError(message: String) {
        binding.progressBar.visibility = android.view.View.GONE
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Keeps the first ten characters of the stored timestamp; a shorter string is returned whole.
     */
    private fun displayDate(value: String): String = value.take(10)

    private fun openReview(type: ImageWritingReviewType) {
        // Without source sentences there is nothing to practise, so the tap is ignored.
        if (reviewUnits.isEmpty()) return
        val intent = Intent(this, reviewActivity(type))
            .putExtra("image_writing_id", writingId)
            .putExtra("image_writing_title", title)
            .putExtra("image_writing_image_url", imageUrl)
            .putStringArrayListExtra("image_writing_review_units", reviewUnits)
        // Only dictation receives the full material, as a JSON string.
        putDictationMaterial(intent, type)
        startActivity(intent)
    }

    private fun reviewActivity(type: ImageWritingReviewType): Class<out BaseImageWritingReviewActivity> {
        return when (type) {
            ImageWritingReviewType.DICTATION -> ImageWritingDictationActivity::class.java
            ImageWritingReviewType.LISTENING -> ImageWritingListeningActivity::class.java
            ImageWritingReviewType.SPEAKING -> ImageWritingSpeakingActivity::class.java
        }
    }

    private fun putDictationMaterial(intent: Intent, type: ImageWritingReviewType) {
        if (type != ImageWritingReviewType.DICTATION) {
            return
        }
        // Gson serialises the whole material object; if it is null, the extra is left out.
        dictationMaterial?.let { material ->
            intent.putExtra("image_writing_dictation_material", Gson().toJson(material))
        }
    }

    /**
     * Only the id is passed, so the editor must load the entry itself; editorLauncher reloads this
     * screen when the editor returns.
     */
    fun openEditor() {
        val intent = android.content.Intent(this, ImageWritingTextEditorActivity::class.java)
            .putExtra("image_writing_id", writingId)
        editorLauncher.launch(intent)
    }

    /**
     * Confirming dismisses the dialog and starts the delete; the outcome arrives through
     * deleteResult and renderDeleteResult.
     */
    fun showDeleteConfirmDialog() {
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.image_writing_delete_title),
                message = getString(R.string.image_writing_delete_message),
                iconRes = R.drawable.ic_delete,
                positiveText = getString(R.string.image_writing_delete),
                negativeText = getString(R.string.image_writing_delete_cancel),
                onPositive = { dialog ->
                    dialog.dismiss()
                    viewModel.delete(writingId)
                }
            )
        )
    }

    private fun showMoreMenu(anchor: View) {
        showActionMenu(
            anchor,
            listOf(
                ActionMenuItem(R.id.action_edit, R.string.image_writing_edit, R.drawable.ic_edit, onClick = ::openEditor),
                ActionMenuItem(
                    R.id.action_delete,
                    R.string.image_writing_delete,
                    R.drawable.ic_delete,
                    ActionMenuStyle.Danger,
                    ::showDeleteConfirmDialog
                )
            )
        )
    }

    /**
     * The static handlers receive the activity explicitly and reach its private members from
     * inside the class.
     */
    companion object {
        @JvmStatic
        fun onBackClick(activity: ImageWritingDetailActivity, view: View) = activity.finish()

        @JvmStatic
        fun onMoreClick(activity: ImageWritingDetailActivity, view: View) = activity.showMoreMenu(view)

        @JvmStatic
        fun onViewFullClick(activity: ImageWritingDetailActivity, view: View) = activity.toggleContent()

        @JvmStatic
        fun onStoryLanguageClick(activity: ImageWritingDetailActivity, view: View) = activity.toggleStoryLanguage()

        @JvmStatic
        fun onDictationClick(activity: ImageWritingDetailActivity, view: View) = activity.openReview(ImageWritingReviewType.DICTATION)

        @JvmStatic
        fun onListeningClick(activity: ImageWritingDetailActivity, view: View) = activity.openReview(ImageWritingReviewType.LISTENING)

        @JvmStatic
        fun onSpeakingClick(activity: ImageWritingDetailActivity, view: View) = activity.openReview(ImageWritingReviewType.SPEAKING)

        @JvmStatic
        fun onStoryFlipMidpoint(activity: ImageWritingDetailActivity) = with(activity) {
            isShowingChinese = !isShowingChinese
            bindStoryContent()
            binding.layoutStory.rotationY = -90f
            binding.layoutStory.animate()
                .rotationY(0f)
                .setDuration(180)
                .withEndAction(ImageWritingDetailRunnable(this, 0))
                .start()
        }

        @JvmStatic
        fun onStoryFlipFinished(activity: ImageWritingDetailActivity) {
            activity.isStoryFlipping = false
        }
    }
}
