/*
 * Runs a word-memory test over a scene's annotated words. A scene detail, whether applied directly
 * or pushed by the repository for the same server scene id, resets the per-word maps and counters
 * and sets every word to PENDING. Answers and hints move a PENDING word to COMPLETED, UNFAMILIAR
 * or UNKNOWN exactly once. Each change refreshes progressStats and checks whether every word has
 * settled. UI outcomes go out through the events SharedFlow, and the timer start must be set
 * before completion so that the elapsed time is meaningful.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.network.dto.TopicStats
import com.cytavio.torsarex.repository.MembershipRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WordMemoryTestViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val ERROR_SECURITY_EXPIRED = 1000
        internal const val ERROR_INSUFFICIENT_ENERGY = 1002
    }
    
    private val networkConfig = com.cytavio.torsarex.network.NetworkClient.getApiServices(application)

    val sceneRepository = com.cytavio.torsarex.repository.FolderRepository(application)
    val membershipRepository = MembershipRepository(networkConfig.membershipApi)
    val gameRepository = com.cytavio.torsarex.repository.RiveRepository(application)
    
    // 场景详情状态
    private val _sceneDetail = MutableStateFlow<SceneDetailResponse?>(null)
    val sceneDetail: StateFlow<SceneDetailResponse?> = _sceneDetail.asStateFlow()

    private val _annotations = MutableStateFlow<List<AnnotationResponse>>(emptyList())
    val annotations: StateFlow<List<AnnotationResponse>> = _annotations.asStateFlow()

    private val _progressStats = MutableStateFlow(ProgressStats())
    val progressStats: StateFlow<ProgressStats> = _progressStats.asStateFlow()

    /**
     * The default MutableSharedFlow has no replay, so a collector that subscribes after the emit
     * never sees the load result.
     */
    internal val _sceneLoadState = MutableSharedFlow<Result<Unit>>()
    val sceneLoadState: SharedFlow<Result<Unit>> = _sceneLoadState.asSharedFlow()


    internal val _events = MutableSharedFlow<SessionState>()
    val events: SharedFlow<SessionState> = _events.asSharedFlow()

    /**
     * -1 means no server scene is known yet. applySceneDetail only fills it in while it still
     * holds this value.
     */
    val _serverSceneId = MutableStateFlow(-1L)
    val serverSceneId: StateFlow<Long> = _serverSceneId.asStateFlow()
    var sceneId = -1L

    /**
     * Both maps are keyed by word text, so annotations that share a word share one entry.
     * wordAttempts counts wrong answers only.
     */
    private val wordAttempts = mutableMapOf<String, Int>()
    private val wordStatus = mutableMapOf<String, FamiliarityStatus>()
    private var startTime = 0L
    private var completedWords = 0
    private var unknownWords = 0
    private var unfamiliarWords = 0

    init {
        observeSceneDetailUpdates()
    }

    /**
     * The order matters here. The detail is published, the annotations and counters are reset,
     * success is emitted, and only then does the test start.
     */
    suspend fun applySceneDetail(sceneDetail: SceneDetailResponse){
        _sceneDetail.value = sceneDetail
        if (_serverSceneId.value == -1L) {
            _serverSceneId.value = sceneDetail.serverSceneId
        }
        
        // 设置标注区域
        setupAnnotations(sceneDetail.annotations ?: emptyList())
        
        _sceneLoadState.emit(Result.Success(Unit))
        // The challenge starts on a ready board, so its timer starts here.
        startWordMemoryTest(this)
    }
    

    private fun observeSceneDetailUpdates() {
        viewModelScope.launch {
            _sceneDetail.collect { detail ->
                if (detail != null) {
                    XLog.d("Scene detail updated: ${detail.serverSceneId}")
                }
            }
        }
        // A detail fetched from the server in the background is applied when it is this scene's.
        viewModelScope.launch {
            // Updates for other server scenes are ignored. A matching update re-runs
            // applySceneDetail and so discards any progress already made.
            sceneRepository.sceneDetailUpdated.collect { detail ->
                if (detail.serverSceneId == _serverSceneId.value) applySceneDetail(detail)
            }
        }
    }
    
    /**
     * Duplicate words collapse into one map entry. When that happens, wordStatus.size can be
     * smaller than the annotations count used as the total.
     */
    private fun setupAnnotations(annotations: List<AnnotationResponse>) {
        _annotations.value = annotations
        wordAttempts.clear()
        wordStatus.clear()
        completedWords = 0
        unknownWords = 0
        unfamiliarWords = 0

        // 初始化每个单词的状态为 PENDING
        annotations.forEach { annotation ->
            wordStatus[annotation.word] = FamiliarityStatus.PENDING
            wordAttempts[annotation.word] = 0
        }

        updateProgressStats()
        XLog.d("Setup ${annotations.size} annotation areas")
    }

    fun startLevel(levelId: Int, isRetry: Boolean = false) {
        viewModelScope.launch {
            XLog.d("Starting level: $levelId, isRetry: $isRetry")
            StartLevelFetchKeyLambda(this, levelId, isRetry, this@WordMemoryTestViewModel).invoke()
        }
    }

    private fun updateProgressStats() {
        val total = _annotations.value.size
        // 只要不是 PENDING 状态，就视为“已结算”单词
        val settled = wordStatus.values.count { it != FamiliarityStatus.PENDING }
        // remaining is the number of words still PENDING. For example, 8 words with 5 settled
        // gives 3.
        val remaining = (wordStatus.size - settled).coerceAtLeast(0)

        // completed, unknown, unfamiliar, remaining, total
        _progressStats.value = ProgressStats(
            completedWords,
            unknownWords,
            unfamiliarWords,
            remaining,
            total
        )
    }

    fun getTopicStats(): TopicStats {
        val total = _annotations.value.size
        // When words are unique, this equals the completed count. For example, total 10, unknown
        // 2, unfamiliar 1 and remaining 3 give 4.
        val fail = total - unknownWords - unfamiliarWords - (_progressStats.value.remaining)
        return TopicStats(total, fail)
    }

    fun loadSceneData() {
        viewModelScope.launch {
            // Fetching is skipped when a preloaded detail with at least one annotation is already
            // applied.
            val applied = _sceneDetail.value != null && _annotations.value.isNotEmpty()
            XLog.d("loadSceneData appliedPreloadedData: $applied")
            if (!applied) WordMemoryTestLoadSceneLambda(this@WordMemoryTestViewModel).invoke(this)
        }
    }

    internal suspend fun emitVoiceChatEvent(isMember: Boolean, sceneTitle: String, keywords: String){
        if (isMember) {
            _events.emit(NavigateToVoiceChat(sceneTitle, keywords))
        } else {
            // The membership prompt.
            _events.emit(PlainState.MEMBERSHIP_REQUIRED)
        }
    }

    /**
     * This is only called right after a word leaves PENDING, so it fires once, when the last open
     * word settles.
     */
    private fun checkAllWordsCompleted() {
        val total = wordStatus.size
        val settled = wordStatus.values.count { it != FamiliarityStatus.PENDING }

        // 只要全部单词都不在 PENDING 状态（即都经历了答对或查看单词释义），就结算
        if (settled == total) {
            // Measured from the most recent startTimer call on the monotonic clock. It is
            // unaffected by wall-clock changes.
            val elapsed = SystemClock.elapsedRealtime() - startTime
            // The counts behind the summary are in progressStats.
            viewModelScope.launch {
                _events.emit(AllCompletedState(elapsed))
            }
        }
    }

    fun startTimer() {
        startTime = SystemClock.elapsedRealtime()
    }
    
    fun setSceneIds(sceneId: Long, serverSceneId: Long) {
        this.sceneId = sceneId
        _serverSceneId.value = serverSceneId
    }
    
    fun requestVoiceChat(sceneTitle: String, keywords: String) {
        viewModelScope.launch {
            VoiceChatPermissionCheck(this@WordMemoryTestViewModel, sceneTitle, keywords).run()
        }
    }

    /**
     * Matching ignores surrounding whitespace, letter case and dash style. Returns whether the
     * input matched.
     */
    fun submitAnswer(annotation: AnnotationResponse, inputWord: String) : Boolean {
        // 兼容连字符样式差异（如 en-dash "–" 与 hyphen "-"）
        val isCorrect = normalizeAnswerWord(inputWord) == normalizeAnswerWord(annotation.word)

        return if (isCorrect) {
            handleCorrectAnswer(annotation)
            true
        } else {
            handleWrongAnswer(annotation)
            false
        }
    }

    private fun handleCorrectAnswer(annotation: AnnotationResponse) {
        val attempts = wordAttempts[annotation.word] ?: 0
        val currentStatus = wordStatus[annotation.word]

        // 如果该单词已经结算过，直接拦截，不再重复增加数量
        if (currentStatus == FamiliarityStatus.PENDING) {
            // Fewer than three earlier wrong answers earns COMPLETED. For example, two wrong
            // answers and then the right one gives COMPLETED, while three wrong answers first
            // gives UNFAMILIAR.
            if (attempts < 3) {
                wordStatus[annotation.word] = FamiliarityStatus.COMPLETED
                completedWords++
                XLog.d("Word marked as COMPLETED: ${annotation.word}, attempts: $attempts")
            } else {
                wordStatus[annotation.word] = FamiliarityStatus.UNFAMILIAR
                unfamiliarWords++
                XLog.d("Word marked as UNFAMILIAR: ${annotation.word}, attempts: $attempts")
            }
            updateProgressStats()
            viewModelScope.launch {
                // 触发 UI 变色
                WordAnnotationAction(this@WordMemoryTestViewModel, annotation)()
            }
            // Runs synchronously after the counters change, so progressStats is already current
            // when the completion event is sent.
            checkAllWordsCompleted()
        } else {
            // 如果已经不是 PENDING 了，拦截不更新数字
            XLog.d("Word already finalized with status=$currentStatus, ignore re-count: ${annotation.word}")

        }
        XLog.d("Correct answer for word: ${annotation.word}, attempts: $attempts")
    }

    private fun handleWrongAnswer(annotation: AnnotationResponse) {
        // Attempts keep counting even after a word has settled. They only affect the status when a
        // later correct answer arrives while the word is still PENDING.
        val attempts = (wordAttempts[annotation.word] ?: 0) + 1
        wordAttempts[annotation.word] = attempts

        viewModelScope.launch {
            _events.emit(WordIncorrectAction(annotation.word, attempts))
        }
        XLog.d("Wrong answer for word: ${annotation.word}, attempts: $attempts")
    }
    
    fun onHintUsed(annotation: AnnotationResponse) {
        // 点击提示时，只有当该单词是全新的（PENDING 状态）才算作一个新的不认识的单词
        val currentStatus = wordStatus[annotation.word]
        // Only a PENDING word becomes UNKNOWN, so a hint after a correct answer, or a second hint,
        // changes nothing.
        if (currentStatus == FamiliarityStatus.PENDING) {
            wordStatus[annotation.word] = FamiliarityStatus.UNKNOWN
            unknownWords++
            updateProgressStats()

            viewModelScope.launch {
                // 触发 UI 变色
                WordAnnotationAction(this@WordMemoryTestViewModel, annotation)()
            }
            XLog.d("Hint used, mark word as UNKNOWN and update UI: ${annotation.word}")
            // A hint on the last open word settles the test as well.
            checkAllWordsCompleted()
        } else {
            // 如果已经结算过了，就不重复计数
            XLog.d("Hint clicked, but word already finalized with status=$currentStatus: ${annotation.word}")
        }
    }
    
    fun reportLocalWordPracticeCompleted(durationSeconds: Int) {
        val currentServerSceneId = _serverSceneId.value
        // Nothing is reported until a positive server scene id is set.
        if (currentServerSceneId <= 0L) return
        // The stats are captured before launching, so the report reflects the state at the time of
        // this call.
        val stats = _progressStats.value
        viewModelScope.launch {
            XLog.d("Report local word practice completed: scene=$currentServerSceneId, $stats")
            ReportWordPracticeLambda(this@WordMemoryTestViewModel, currentServerSceneId, durationSeconds, stats)()
        }
    }

    /**
     * 对比答案忽略各种连字符差异
     */
    private fun normalizeAnswerWord(value: String): String {
        // Trims, lowercases, and maps each listed dash variant to an ASCII hyphen. For example, "
        // Well–Known " becomes "well-known".
        return value.trim()
            .lowercase()
            .replace('‐', '-')
            .replace('‑', '-')
            .replace('‒', '-')
            .replace('–', '-')
            .replace('—', '-')
            .replace('－', '-')
    }
}
