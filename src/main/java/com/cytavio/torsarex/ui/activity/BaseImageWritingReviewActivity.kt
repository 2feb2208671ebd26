/*
 * Runs a sentence-by-sentence review of one image writing piece and opens a result page when it is
 * done. loadReviewArguments reads the id, title, image URL and sentences from the launching
 * intent, and it must return true before the sentence-based methods are used, since
 * currentSentence indexes the list directly. Each non-blank answer is scored against the current
 * sentence by word overlap and added to a running total. On the last sentence, the average goes to
 * the review view model, and a successful result from it opens the result page and finishes this
 * one. All audio shares the single MediaPlayer in audioPlayer, and subclasses react to it through
 * onAudioPlaybackChanged.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingPracticeResult
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.ui.view.SegmentedProgressView
import com.cytavio.torsarex.viewmodel.ImageWritingReviewViewModel
import com.cytavio.torsarex.viewmodel.SentencesMemoryViewModel
import java.util.Locale
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * 图片创作复盘公共页面。
 *
 * 功能说明：
 * - 参数：接收写作作品标识、作品标题、图片和复盘句子列表。
 * - 返回：提供句子切换、提示、音频播放、答案提交和结果打开能力。
 * - 校验规则：答案为空不提交；最后一个句子提交后通过 ViewModel 完成复盘。
 */
abstract class BaseImageWritingReviewActivity : BaseActivity() {

    lateinit var writingId: String
    var storyTitle: String = ""
    var imageUrl: String = ""
    /**
     * Zero-based position in sentences. It stays within 0..lastIndex because advanceSentence only
     * runs when the current sentence is not the last.
     */
    var sentenceIndex: Int = 0

    val reviewViewModel: ImageWritingReviewViewModel by viewModels()
    val voiceViewModel: SentencesMemoryViewModel by viewModels()

    private var sentences: List<String> = emptyList()
    /**
     * Hash of the trimmed sentences joined by newlines. It feeds imageWritingTtsCacheScope, so any
     * change to the text gives a different cache scope.
     */
    private var contentFingerprint: Int = 0
    /**
     * Sum of per-sentence similarity scores, each between 0 and 1, for the sentences submitted so
     * far.
     */
    private var totalSimilarity: Double = 0.0
    private var audioPlayer: MediaPlayer? = null
    private var playbackSpeed: Float = 1f

    /** 读取公共复盘参数，作品标识为空或句子集合为空时无法组成复盘任务。 */
    fun loadReviewArguments(): Boolean {
        writingId = intent.getStringExtra(EXTRA_WRITING_ID).orEmpty()
        storyTitle = intent.getStringExtra(EXTRA_WRITING_TITLE).orEmpty()
        imageUrl = intent.getStringExtra(EXTRA_WRITING_IMAGE_URL).orEmpty()
        sentences = intent.getStringArrayListExtra(EXTRA_REVIEW_UNITS)
            .orEmpty()
            .map { it.trim() }
            .filter { it.isNotBlank() }
        // The hash is computed after trimming and dropping blank entries, so whitespace-only edits
        // leave it unchanged.
        contentFingerprint = sentences.joinToString("\n").hashCode()
        return writingId.isNotBlank() && sentences.isNotEmpty()
    }

    /** 观察复盘结果和音频事件。 */
    fun observeReview(type: ImageWritingReviewType) {
        // Each call starts two new collectors in the lifecycle scope, so this should be called
        // once per activity. filterNotNull skips the view model's null state until a result
        // arrives.
        lifecycleScope.launch {
            reviewViewModel.result.filterNotNull().collect { result -> openResult(result, type) }
        }
        lifecycleScope.launch {
            voiceViewModel.playAudioEvent.collect { playAudio(it.absolutePath) }
        }
    }

    /** 当前句子文本。 */
    fun currentSentence(): String = sentences[sentenceIndex]

    /** 当前句子是否最后一句。 */
    fun isLastSentence(): Boolean = sentenceIndex == sentences.lastIndex

    /** 当前作品 TTS 缓存作用域，内容变化时随指纹变化。 */
    fun imageWritingTtsCacheScope(): String = "image_writing_${writingId}_$contentFingerprint"

    /** 播放当前作品的 TTS 句子朗读音频。 */
    fun playSentence() {
        voiceViewModel.playImageWritingTts(currentSentence())
    }

    /** 播放指定录音。 */
    fun playRecording(path: String) {
        playAudio(path)
    }

    /** 是否正在播放复盘音频。 */
    fun isAudioPlaying(): Boolean {
        return audioPlayer?.isPlaying == true
    }

    /** 预加载句子切换音效。 */
    fun preloadNextSentenceSound() {
        UiSoundEffectManager.load(this, SoundEffect.SWITCH_TAB)
    }

    /** 更新纯文本进度文案。 */
    fun updateProgress(progress: TextView, progressBar: ProgressBar) {
        // Shows the 1-based position. For example, index 2 of 5 sentences shows 3 of 5, and the
        // bar gets max 5 and progress 3.
        progress.text = getString(
            R.string.image_writing_review_progress,
            sentenceIndex + 1,
            sentences.size
        )
        progressBar.max = sentences.size
        progressBar.progress = sentenceIndex + 1
    }

    /** 更新分段进度文案。 */
    fun updateProgress(progress: TextView, progressBar: SegmentedProgressView) {
        progress.text = getString(
            R.string.image_writing_review_progress,
            sentenceIndex + 1,
            sentences.size
        )
        progressBar.setProgress(sentences.size, sentenceIndex + 1)
    }

    /** 显示当前句子首词提示。 */
    fun showHint(target: TextView) {
        // Sentences were trimmed on load, so the first token is the first word with its
        // punctuation. For example, "Hello, world." gives "Hello,".
        target.text = currentSentence()
            .split(Regex("""\s+"""))
            .firstOrNull()
            .orEmpty()
    }

    /** 提交当前句子评分，最后一句提交后完成整篇复盘。 */
    fun submitAnswer(
        answer: String,
        type: ImageWritingReviewType,
        onNext: () -> Unit
    ) {
        // A blank answer only shows a toast, so neither the score nor the position changes.
        if (answer.isBlank()) {
            Toast.makeText(
                this,
                R.string.image_writing_review_answer_required,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val previousTotal = totalSimilarity
        totalSimilarity += similarity(currentSentence(), answer)
        if (isLastSentence()) {
            completeReview(type)
            // The last sentence may be submitted again if completion does not finish the page.
            totalSimilarity = previousTotal
        } else {
            advanceSentence(type, onNext)
        }
    }

    /** 记录播放速度。 */
    fun selectPlaybackSpeed(speed: Float) {
        playbackSpeed = speed
    }

    /** 停止并释放复盘音频播放器。 */
    fun stopAudioPlayback() {
        releaseAudioPlayer()
    }

    /** 子类补充结果页的额外参数，复盘类型、平均分与练习次数已由当前页面补齐。 */
    open fun addReviewResultExtras(intent: Intent) = Unit

    /** 播放状态变化回调，默认不处理。 */
    open fun onAudioPlaybackChanged(isPlaying: Boolean) = Unit

    private fun completeReview(type: ImageWritingReviewType) {
        // Divides the total by the number of sentences. For example, scores 1.0, 0.5 and 0.0
        // average to 0.5. The list is non-empty whenever loadReviewArguments returned true.
        reviewViewModel.complete(
            writingId,
            type,
            totalSimilarity / sentences.size
        )
    }

    private fun advanceSentence(type: ImageWritingReviewType, onNext: () -> Unit) {
        // The index moves before onNext runs, so the caller's refresh already sees the next
        // sentence.
        sentenceIndex++
        playNextSentenceSound(type)
        onNext()
    }

    private fun playNextSentenceSound(type: ImageWritingReviewType) {
        // Speaking reviews advance without the tab-switch sound effect.
        if (type == ImageWritingReviewType.SPEAKING) return
        UiSoundEffectManager.play(this, SoundEffect.SWITCH_TAB)
    }

    private fun openResult(
        result: Result<ImageWritingPracticeResult>,
        type: ImageWritingReviewType
    ) {
        // Any result other than Success, such as an error, leaves the page open so the user can
        // submit again.
        if (result !is Result.Success) return
        setResult(RESULT_OK)
        startActivity(
            Intent(this, ImageWritingReviewResultActivity::class.java).apply {
                putExtra(EXTRA_REVIEW_TYPE_NAME, reviewTypeName(type))
                putExtra(EXTRA_AVERAGE_SCORE, result.data.averageScore)
                putExtra(EXTRA_PRACTICE_COUNT, result.data.practiceCount)
                addReviewResultExtras(this)
            }
        )
        // The review page closes after launching the result page, which gets the type name,
        // average score and practice count plus any subclass extras.
        finish()
    }

    private fun reviewTypeName(type: ImageWritingReviewType): String {
        return when (type) {
            ImageWritingReviewType.DICTATION -> getString(R.string.image_writing_review_dictation)
            ImageWritingReviewType.LISTENING -> getString(R.string.image_writing_review_listening)
            ImageWritingReviewType.SPEAKING -> getString(R.string.image_writing_review_speaking)
        }
    }

    private fun playAudio(absolutePath: String) {
        // A new request is dropped, not queued, while audio is playing.
        if (isAudioPlaying()) return
        releaseAudioPlayer()
        val player = MediaPlayer()
        try {
            // audioPlayer is assigned only after the whole setup succeeds, so on an exception it
            // stays null from the earlier release. Only the new player needs releasing then.
            audioPlayer = player.apply {
                setDataSource(absolutePath)
                setOnCompletionListener(BaseActivityCompletionListener(this@BaseImageWritingReviewActivity, 0))
                prepare()
                // The speed stored by selectPlaybackSpeed is applied after prepare and before
                // start. A later speed change affects only the next playback.
                playbackParams = PlaybackParams().setSpeed(playbackSpeed)
                start()
            }
        } catch (_: Exception) {
            player.release()
            return
        }
        onAudioPlaybackChanged(true)
    }

    private fun releaseAudioPlayer() {
        audioPlayer?.release()
        audioPlayer = null
        // Listeners are told that playback stopped even when no player existed.
        onAudioPlaybackChanged(false)
    }

    override fun onDestroy() {
        releaseAudioPlayer()
        super.onDestroy()
    }

    private fun similarity(expected: String, actual: String): Double {
        val expectedWords = words(expected)
        // Each answer word removes at most one matching occurrence from a copy of the expected
        // words, so what is left is the expected words the answer missed.
        val restoredWords = words(actual).fold(expectedWords.toMutableList()) { remaining, word ->
            remaining.also { it.remove(word) }
        }
        // Example: expected "The cat sat" gives [the, cat, sat], and the answer "cat the dog"
        // removes "the" and "cat", leaving [sat]. The score is (3 − 1) / 3 ≈ 0.67. Extra or
        // repeated answer words do not lower the score.
        return if (expectedWords.isEmpty()) {
            0.0
        } else {
            (expectedWords.size - restoredWords.size).toDouble() / expectedWords.size
        }
    }

    private fun words(value: String): List<String> {
        // After lowercasing, every character other than a–z, digits, apostrophe and space becomes
        // a space. This includes accented letters, tabs and newlines. A string with nothing left
        // yields an empty list, not [""].
        return value.lowercase(Locale.ROOT)
            .replace("""[^a-z0-9' ]""".toRegex(), " ")
            .trim()
            .takeIf { it.isNotEmpty() }
            ?.split(Regex("""\s+""")) ?: emptyList()
    }

    companion object {
        private const val EXTRA_WRITING_ID = "image_writing_id"
        private const val EXTRA_WRITING_TITLE = "image_writing_title"
        private const val EXTRA_WRITING_IMAGE_URL = "image_writing_image_url"
        private const val EXTRA_REVIEW_UNITS = "image_writing_review_units"
        private const val EXTRA_REVIEW_TYPE_NAME = "image_writing_review_type_name"
        private const val EXTRA_AVERAGE_SCORE = "image_writing_review_average_score"
        private const val EXTRA_PRACTICE_COUNT = "image_writing_review_practice_count"

        /** 播放完成时释放该播放器，仅在它仍是当前播放器时清空引用。 */
        @JvmStatic
        fun handlePlaybackCompletion(activity: BaseImageWritingReviewActivity, player: MediaPlayer) = with(activity) {
            // The field is cleared only if it still holds this player, so finishing an older
            // player cannot drop a newer one. The finished player is released either way.
            if (audioPlayer == player) {
                audioPlayer = null
            }
            onAudioPlaybackChanged(false)
            player.release()
        }
    }
}
