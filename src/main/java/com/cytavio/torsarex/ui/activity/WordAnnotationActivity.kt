/*
 * Lets the user place, edit and remove words on an image before going on to the scene description;
 * the view model holds the annotations and does all server work. onCreate reads the creation
 * extras, wires the buttons to small listener objects and collects nine view model flows that call
 * back into the public methods here. Image recognition drives an overlay with a repeating scan
 * line and adds each recognized word as an ordinary annotation. The examples dialog can be updated
 * only while its binding is held. Leaving either hands off to the next screen or reports
 * abandonment at most once.
 */
package com.cytavio.torsarex.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsTracker
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityWordAnnotationBinding
import com.cytavio.torsarex.databinding.DialogAiExamplesBinding
import com.cytavio.torsarex.model.AiExpandLimitPrompt
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AiExpandItem
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.ui.dialog.WordInputDialog
import com.cytavio.torsarex.viewmodel.RecognitionError
import com.cytavio.torsarex.viewmodel.Processing
import com.cytavio.torsarex.viewmodel.ViewEvent
import com.cytavio.torsarex.viewmodel.WordAnnotationViewModel
import kotlinx.coroutines.launch

/**
 * 单词标注：在上传好的场景图上点一下添加英文单词，点单词修改或删除；AI 识图自动标出图里的
 * 东西（可取消），AI 例句，最后去填写场景描述。
 */
class WordAnnotationActivity : BaseActivity() {
    internal lateinit var binding: ActivityWordAnnotationBinding
    internal val viewModel: WordAnnotationViewModel by viewModels()

    private var imageAccessUrl = ""
    private var imagePath = ""
    private var folderId = 0L
    private var folderName = ""
    private var creationSessionId = ""
    /**
     * The open examples dialog, if any. It is dismissed on close, on confirm and before the limit
     * dialog is shown.
     */
    private var aiDialog: AlertDialog? = null
    /**
     * Set only while the examples dialog is built or open. Render and loading updates do nothing
     * while it is null.
     */
    private var aiDialogBinding: DialogAiExamplesBinding? = null
    /** Words added by recognition whose one-by-one toasts are folded into one summary. */
    private var silentRecognitionToasts = 0
    /**
     * Limits the abandonment event to at most one per activity.
     */
    private var hasReportedAbandonment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWordAnnotationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)

        imagePath = intent.getStringExtra("image_path").orEmpty()
        imageAccessUrl = intent.getStringExtra("image_access_url").orEmpty()
        folderId = intent.getLongExtra("folder_id", 0L)
        folderName = intent.getStringExtra("folder_name").orEmpty()
        creationSessionId = intent.getStringExtra("scene_creation_session_id").orEmpty()
        XLog.d("WordAnnotationActivity created, image: $imageAccessUrl, folderId: $folderId")

        initViews()
        observeViewModel()
        // Without an image path, no image is handed to the view model.
        if (imagePath.isNotEmpty()) viewModel.setImage(Uri.parse(imagePath))
    }

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener(WordAnnotationClickListener(this, 0))
        // Back is always intercepted, so every exit by back goes through exitCreation and its
        // abandonment report.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = exitCreation()
        })
        binding.btnSave.setOnClickListener(WordAnnotationClickListener(this, 1))
        binding.btnClear.setOnClickListener(WordAnnotationClickListener(this, 2))
        binding.btnRecognize.setOnClickListener(WordAnnotationClickListener(this, 3))
        binding.btnCancelRecognition.setOnClickListener(WordAnnotationClickListener(this, 4))
        binding.btnGenerateExamples.setOnClickListener(WordAnnotationClickListener(this, 5))
        binding.annotationView.setOnAnnotationAddListener { x, y -> showWordInputDialog(null, x, y) }
        binding.annotationView.setOnAnnotationClickListener { showWordInputDialog(it, it.positionX, it.positionY) }
        binding.annotationView.setOnAnnotationDeleteListener { viewModel.removeAnnotation(it) }
        // Shows the count and the tip before the first annotation list arrives.
        updateAnnotationCount(0)
    }

    private fun observeViewModel() {
        val activity = this
        lifecycleScope.launch { viewModel.imageUri.collect(ObserveViewModelUriCollector(activity)) }
        lifecycleScope.launch { viewModel.annotations.collect(ObserveViewModelAnnotationsCollector(activity)) }
        lifecycleScope.launch { viewModel.operationResult.collect(ObserveViewModelToastCollector(activity)) }
        lifecycleScope.launch { viewModel.recognitionState.collect(ObserveViewModelViewEventCollector(activity)) }
        lifecycleScope.launch { viewModel.recognitionResult.collect(ObserveViewModelRecognitionCollector(activity)) }
        lifecycleScope.launch { viewModel.showAiExpandDialogEvent.collect(ObserveViewModelAiDialogCollector(activity)) }
        lifecycleScope.launch { viewModel.aiExamples.collect(ObserveViewModelAiExamplesCollector(activity)) }
        lifecycleScope.launch { viewModel.aiExpandLoading.collect(ObserveViewModelLoadingCollector(activity)) }
        lifecycleScope.launch { viewModel.aiExpandLimitEvent.collect(ObserveViewModelLimitCollector(activity)) }
    }

    fun updateAnnotationCount(count: Int) {
        binding.tvAnnotationCount.text = getString(R.string.word_annotation_count_format, count)
        // The tip shows while fewer than five words are placed: at 3 it shows, at 5 it hides.
        binding.tvBestAnnotationTip.isVisible = count < BEST_ANNOTATION_COUNT
    }

    /**
     * A tap on empty image adds a word at the tapped point; a tap on an existing word edits it and
     * passes that word's own position.
     */
    private fun showWordInputDialog(existing: AnnotationResponse?, x: Float, y: Float) =
        WordInputDialog.show(supportFragmentManager, existing, x, y) { word ->
            when {
                // null asks to delete the annotation being edited.
                word == null -> existing?.let { viewModel.removeAnnotation(it) }
                // An existing annotation means edit; x and y are then ignored and only the word
                // changes.
                existing != null -> viewModel.updateAnnotation(existing, word)
                else -> viewModel.addAnnotation(x, y, word)
            }
        }

    // ===== AI 识图 =====

    fun handleRecognitionState(state: ViewEvent) {
        val running = state is Processing
        binding.layoutRecognitionOverlay.isVisible = running
        // The status panel stays up after a failure so the error text remains readable; the
        // overlay and the cancel button show only while recognition runs.
        binding.layoutRecognitionStatusPanel.isVisible = running || state is RecognitionError
        binding.btnCancelRecognition.isVisible = running
        binding.btnRecognize.isEnabled = !running
        binding.tvRecognitionStatus.text = when (state) {
            is Processing -> getString(R.string.recognizing)
            is RecognitionError -> state.message
            else -> ""
        }
        // Each Processing state schedules the scan start 600 ms later, and that delayed step
        // checks that the overlay is still visible.
        if (running) binding.root.postDelayed(WordAnnotationRunnable(this, 0), SCAN_DELAY_MS)
    }

    /** Recognized objects join the words already placed; their own toasts fold into one summary. */
    fun handleRecognitionResult(result: Result<List<AnnotationResponse>>) {
        when (result) {
            is Result.Success -> {
                // The counter is raised before the adds, so the add-annotation messages that
                // follow can be swallowed. For example, 3 objects set it to absorb 3 such
                // messages, and one toast reports 3.
                silentRecognitionToasts += result.data.size
                result.data.forEach { viewModel.addAnnotation(it.positionX, it.positionY, it.word) }
                Toast.makeText(this, getString(R.string.word_annotation_recognized_format, result.data.size), Toast.LENGTH_SHORT).show()
            }
            is Result.Error -> Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
            is Result.Loading -> Unit
        }
    }

    fun consumeSilentRecognitionAnnotationToast(message: String): Boolean {
        // Returns true when the message should be dropped. With no pending count, or a message
        // without the add prefix, the message is kept, and the count never goes below zero.
        if (silentRecognitionToasts == 0 || !message.startsWith("添加单词标注")) return false
        silentRecognitionToasts--
        return true
    }

    // ===== AI 例句 =====

    fun showAiExamplesDialog() {
        val dialogBinding = DialogAiExamplesBinding.inflate(layoutInflater)
        // Stored so that flow updates can reach the open dialog.
        aiDialogBinding = dialogBinding
        val keywords = viewModel.getAnnotatedKeywords()
        // The scene field starts with the folder name.
        dialogBinding.etAiScene.setText(folderName)
        dialogBinding.tvAiKeywordSummary.text = getString(R.string.ai_examples_keyword_summary_format, keywords)
        dialogBinding.progressAiGenerating.isVisible = false
        dialogBinding.btnAiGenerate.setOnClickListener(MultiActionClickListener(6, this, dialogBinding))
        dialogBinding.btnAiClose.setOnClickListener(WordAnnotationClickListener(this, 6))
        dialogBinding.btnAiConfirm.setOnClickListener(WordAnnotationClickListener(this, 7))
        // Examples that were already generated show at once.
        renderAiExamplesInDialog(viewModel.aiExamples.value)
        aiDialog = AlertDialog.Builder(this).setView(dialogBinding.root).create().apply {
            setOnDismissListener(BaseActivityDismissListener(this@WordAnnotationActivity, 2))
            show()
        }
    }

    fun renderAiExamplesInDialog(examples: List<AiExpandItem>) {
        // The list is rebuilt from scratch each time, so repeated emissions never duplicate rows.
        val dialogBinding = aiDialogBinding ?: return
        dialogBinding.llAiDialogResult.removeAllViews()
        examples.forEach { item ->
            dialogBinding.llAiDialogResult.addView(TextView(this).apply {
                text = "${item.sentence}\n${item.translation}"
                // This padding is 12 raw pixels, not dp.
                setPadding(0, 12, 0, 12)
            })
        }
    }

    fun updateAiExpandLoading(loading: Boolean) {
        // While loading, the generate button is disabled and relabeled.
        val dialogBinding = aiDialogBinding ?: return
        dialogBinding.progressAiGenerating.isVisible = loading
        dialogBinding.btnAiGenerate.isEnabled = !loading
        dialogBinding.btnAiGenerate.text = getString(if (loading) R.string.ai_examples_generate_loading else R.string.ai_examples_generate)
    }

    fun showAiExpandLimitDialog(prompt: AiExpandLimitPrompt) {
        // The examples dialog is closed before the limit dialog opens, so the two never stack.
        aiDialog?.dismiss()
        // A blank server message falls back to the local text.
        showFeatureLimitDialog(prompt.serverMessage.ifBlank { getString(R.string.ai_expand_limit_message_fallback) })
    }

    // ===== 下一步 =====

    /** Goes on to the title and category with the words placed; at least one word is needed. */
    private fun openSceneDescription() {
        val annotations = viewModel.annotations.value
        // With no words placed, a toast shows and the screen stays open.
        if (annotations.isEmpty()) {
            Toast.makeText(this, R.string.word_annotation_empty, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(Intent(this, SceneDescriptionActivity::class.java).apply {
            putExtra("image_access_url", imageAccessUrl)
            putExtra("image_path", imagePath)
            // The list is copied into an ArrayList, which is Serializable, to fit the extra.
            putExtra("annotations", ArrayList(annotations))
            putExtra("folder_id", folderId)
            putExtra("folder_name", folderName)
            // The examples JSON is sent only when examples exist.
            if (viewModel.aiExamples.value.isNotEmpty()) putExtra("ai_examples_json", viewModel.getAiExamplesJson())
            putExtra("scene_creation_session_id", creationSessionId)
        })
        // This screen finishes once the next one is started, so going back from there does not
        // return here.
        finish()
    }

    private fun exitCreation() {
        // Reports only when a session id exists, and at most once; the flag is set either way.
        if (!hasReportedAbandonment && creationSessionId.isNotBlank()) {
            AnalyticsTracker.trackEvent(
                this, "scene_creation_abandoned",
                mapOf("scene_creation_session_id" to creationSessionId, "exit_step" to "annotation")
            )
        }
        hasReportedAbandonment = true
        finish()
    }

    companion object {
        // AI 例句弹窗：生成，关键词是已标注的单词
        @JvmStatic
        fun onGenerateAiExamplesClicked(activity: WordAnnotationActivity, dialogBinding: DialogAiExamplesBinding, view: View) = with(activity) {
            // A blank scene puts an error on the field and requests nothing. A filled one clears
            // the error and asks for examples built from the current words.
            val scene = dialogBinding.etAiScene.text?.toString()?.trim().orEmpty()
            if (scene.isEmpty()) {
                dialogBinding.tilAiScene.error = getString(R.string.ai_examples_scene_required)
            } else {
                dialogBinding.tilAiScene.error = null
                viewModel.generateAiExamples(scene, viewModel.getAnnotatedKeywords())
            }
        }

        @JvmStatic
        fun onAiDialogDismiss(activity: WordAnnotationActivity, dialog: DialogInterface) {
            // Drops the binding so later flow updates no longer touch the closed dialog's views.
            activity.aiDialogBinding = null
        }

        private const val BEST_ANNOTATION_COUNT = 5
        private const val SCAN_DELAY_MS = 600L

        @JvmStatic
        fun onBackClick(activity: WordAnnotationActivity, view: View) = activity.exitCreation()

        @JvmStatic
        fun onSceneDescriptionClick(activity: WordAnnotationActivity, view: View) = activity.openSceneDescription()

        @JvmStatic
        fun onClearAllClick(activity: WordAnnotationActivity, view: View) = activity.viewModel.clearAllAnnotations()

        @JvmStatic
        fun onRecognizeClick(activity: WordAnnotationActivity, view: View) =
            activity.viewModel.startImageRecognition(activity.imageAccessUrl)

        @JvmStatic
        fun onCancelRecognitionClick(activity: WordAnnotationActivity, view: View) = activity.viewModel.cancelRecognition()

        // AI 例句：先要有标注的单词
        @JvmStatic
        fun onAiExpandClick(activity: WordAnnotationActivity, view: View) {
            // Examples need at least one word; otherwise a toast explains why and no access check
            // is made.
            if (activity.viewModel.annotations.value.isEmpty()) {
                Toast.makeText(activity, R.string.word_annotation_empty, Toast.LENGTH_SHORT).show()
            } else {
                activity.viewModel.requestAiExpandAccess()
            }
        }

        // AI 例句弹窗：关闭时放弃还在生成的例句
        @JvmStatic
        fun onAiCloseClick(activity: WordAnnotationActivity, view: View) {
            activity.viewModel.cancelAiExamples()
            activity.aiDialog?.dismiss()
        }

        // AI 例句弹窗：确定，例句随场景一起保存
        @JvmStatic
        fun onAiConfirmClick(activity: WordAnnotationActivity, view: View) {
            activity.aiDialog?.dismiss()
        }

        // 识图时扫描线在识别面板出现后开始移动
        @JvmStatic
        fun onRecognitionOverlayDelayed(activity: WordAnnotationActivity) {
            // If recognition ended within the delay, the overlay is hidden and no scan starts.
            if (activity.binding.layoutRecognitionOverlay.isVisible) activity.binding.root.post(WordAnnotationRunnable(activity, 1))
        }

        @JvmStatic
        fun onScanAnimationPosted(activity: WordAnnotationActivity) {
            val line = activity.binding.viewScanLine
            val height = activity.binding.layoutRecognitionOverlay.height.toFloat()
            // Each sweep restarts from the top and runs down the overlay's current height over
            // 1200 ms.
            line.translationY = 0f
            line.animate().translationY(height).setDuration(SCAN_DURATION_MS).start()
            // The next sweep is timed on the looper, not on the animation's end, which comes at once
            // when animations are switched off.
            activity.binding.root.postDelayed(WordAnnotationRunnable(activity, 2), SCAN_DURATION_MS)
        }

        // 一轮扫描结束，还在识别就再扫一轮
        @JvmStatic
        fun onRetryScanAnimation(activity: WordAnnotationActivity) {
            // The sweep repeats only while the overlay is visible, so hiding the overlay when
            // recognition ends stops the loop.
            if (activity.binding.layoutRecognitionOverlay.isVisible) onScanAnimationPosted(activity)
        }

        private const val SCAN_DURATION_MS = 1200L
    }
}
