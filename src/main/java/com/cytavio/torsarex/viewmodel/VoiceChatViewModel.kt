/*
 * Runs one AI voice-chat session: it keeps the message history, task state and conversation id,
 * sends start and turn requests for either a scene or a random task, and reports results to the UI
 * through state flows and one-shot event flows. Callers set the context with initScene or
 * initRandomTask, call startChat, then add each user line with sendUserText or sendUserVoice
 * before calling chat. A failed turn removes that user line again and sends it back through
 * retryChatEvent. Task review, analysis and summary caches, TTS files and polled speech
 * recognition all read the same history and taskState, and onCleared resets them.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import android.media.MediaMetadataRetriever
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.data.model.api.CorrectTalkResponse
import com.cytavio.torsarex.data.model.api.CorrectTalkSession
import com.cytavio.torsarex.data.model.api.CorrectedTalk
import com.cytavio.torsarex.ui.activity.ExtractInlineCorrectionItemSequence
import com.cytavio.torsarex.ui.activity.extractInlineCorrection
import com.google.gson.Gson
import com.cytavio.torsarex.model.ChatReviewState
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.AiApiService
import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiChatRequest
import com.cytavio.torsarex.network.dto.AiChatReviewData
import com.cytavio.torsarex.network.dto.AiChatStartRequest
import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiRandomTaskChatRequest
import com.cytavio.torsarex.network.dto.AiRandomTaskContext
import com.cytavio.torsarex.network.dto.AiRandomTaskStartRequest
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.network.dto.AiSummaryRequest
import com.cytavio.torsarex.network.dto.AiTaskState
import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import com.cytavio.torsarex.repository.RiveRepository
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.RandomTaskPrompt
import com.cytavio.torsarex.util.SceneTaskParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import apierror.ApiErrorParser
import java.io.File

/**
 * 语音聊天 ViewModel
 */
class VoiceChatViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * SOURCE_TYPE_LIBRARY is sent only when a positive sceneId was set; CHAT_MODE_VOICE goes into
     * every scene-based start and turn request, but not into random-task requests.
     */
    companion object {
        private const val SOURCE_TYPE_LIBRARY = "LIBRARY"
        private const val CHAT_MODE_VOICE = "VOICE"
    }

    // ── 网络 ──
    private val network = NetworkClient.getApiServices(application)
    internal val api: AiApiService = network.aiApi
    internal val gameRepository: RiveRepository = RiveRepository(application)

    /**
     * True only while a start or turn request is running; the finally blocks in startChat and chat
     * reset it on success, failure and exception alike.
     */
    private val _typing = MutableStateFlow(false)
    val typing = _typing.asStateFlow()

    /**
     * Also guards reviewTask against a second concurrent review; cleared by finishTaskReview with
     * the current token, by cancelTaskReview, or by onCleared.
     */
    private val _reviewing = MutableStateFlow(false)
    val reviewing = _reviewing.asStateFlow()

    /**
     * Stays null until the first successful start, and startChat returns early while it is
     * non-null, so a session starts at most once. Each later success replaces it with
     * conversationId forced to the id already kept.
     */
    private val _chatData = MutableStateFlow<AiChatData?>(null)
    val chatData = _chatData.asStateFlow()

    internal val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    /**
     * No replay and no buffer: an emit with no collector is dropped, and an emit with collectors
     * suspends until they receive it, which is why non-suspending callers wrap emits in
     * viewModelScope.launch.
     */
    @JvmField internal val _toastEvent = MutableSharedFlow<String>()
    val toastEvent = _toastEvent.asSharedFlow()

    /**
     * Only the scene-mode start path emits here; turn failures and random-task start failures
     * always go to toastEvent.
     */
    private val _membershipLimitEvent = MutableSharedFlow<String>()
    val membershipLimitEvent = _membershipLimitEvent.asSharedFlow()

    internal val _markdownEvent = MutableSharedFlow<Pair<String, String>>()
    val markdownEvent = _markdownEvent.asSharedFlow()

    internal val _summaryEvent = MutableSharedFlow<AiSummaryData>()
    val summaryEvent = _summaryEvent.asSharedFlow()

    // 随机任务结果事件
    @JvmField internal val _randomTaskResultEvent = MutableSharedFlow<RandomTaskResultResponse>()
    val randomTaskResultEvent = _randomTaskResultEvent.asSharedFlow()

    // 对话失败回滚事件：通知界面把刚刚因失败而回滚掉的用户文案重新显示，方便修改后重发
    private val _retryChatEvent = MutableSharedFlow<String>()
    val retryChatEvent = _retryChatEvent.asSharedFlow()

    private val _uiMessages = MutableStateFlow<List<AiMessage>>(emptyList())
    val uiMessages = _uiMessages.asStateFlow()

    // ── 对话状态 ──
    private val historyMessages = mutableListOf<AiMessage>()
    /**
     * Null unless initScene got a positive id, which also decides the LIBRARY source type.
     */
    private var sceneId: Long? = null
    /**
     * Set by initRandomTask to resume a conversation, or else by the first successful response;
     * handleChatSuccess never overwrites a non-null value.
     */
    private var conversationId: String? = null
    /**
     * Replaced whenever a response or a task review carries a task state; scene-mode chat refuses
     * to send while it is null.
     */
    internal var taskState: AiTaskState? = null
    /**
     * While true, startChat, chat, sendUserText, sendUserVoice, reviewTask and handleChatSuccess
     * all do nothing. Responses and review merges set it, and onCleared resets it.
     */
    private var isConversationFinished = false
    internal var sceneTitle: String = ""
    internal var keywords: String = ""

    // 随机任务相关
    private var randomTask: AiRandomTaskContext? = null
    /**
     * Starts as the parse of a null config; initRandomTask replaces it with the parse of the
     * task's taskJson.
     */
    private var randomTaskPrompt: RandomTaskPrompt = SceneTaskParser.parseSceneConfig(null)

    /**
     * Keyed by "function|trimmed text", e.g. function 5 with " hi " gives "5|hi". Shared by
     * analyse and fetchAnalyseInternal, holds only successful results, and is emptied only in
     * onCleared.
     */
    internal val analyseCache = mutableMapOf<String, AiAnalyseData>()

    // 总结缓存（按历史指纹）：未发新消息时避免重复调用总结接口
    internal var summaryCacheKey: String? = null
    internal var summaryCacheData: AiSummaryData? = null

    // 本次会话内产生的临时音频文件，onCleared 时统一清理避免磁盘累积
    private val sessionAudioFiles = mutableListOf<File>()

    /**
     * 构造对话请求：有 sceneId 时标记来源为曲库，模式固定为语音。
     */
    internal fun buildChatRequest(state: AiTaskState): AiChatRequest {
        // The messages field is a snapshot of the history, which must already end with the new
        // user line.
        return AiChatRequest(
            scene = sceneTitle, keyword = keywords,
            messages = historyMessages.toList(), taskState = state,
            sceneId = sceneId, conversationId = conversationId,
            sourceType = if (sceneId != null) SOURCE_TYPE_LIBRARY else null,
            chatMode = CHAT_MODE_VOICE
        )
    }

    /**
     * Must run before startChat, which reads all three fields. An id of 0 or below is stored as
     * null, so requests go without a source type.
     */
    fun initScene(sceneTitle: String, keywords: String, sceneId: Long? = null) {
        this.sceneTitle = sceneTitle
        this.keywords = keywords
        this.sceneId = sceneId?.takeIf { it > 0 }
    }

    /**
     * 初始化随机任务上下文
     *
     * @param context 随机任务上下文，可为 null
     * @param conversationId 要续接的对话 ID
     */
    fun initRandomTask(context: AiRandomTaskContext?, conversationId: String?) {
        // A non-null context sends both startChat and chat to the random-task endpoints; passing
        // null turns that mode off again.
        randomTask = context
        this.conversationId = conversationId
        randomTaskPrompt = SceneTaskParser.parseSceneConfig(context?.taskJson)
    }

    /**
     * Reads the duration metadata and rounds to the nearest whole second: 1499 ms gives
     * (1499+500)/1000 = 1, while 1500 ms gives 2. Returns null when the key is missing, not a
     * number, or any step throws.
     */
    fun getAudioDurationSeconds(path: String): Int? {
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                val durationMs =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                durationMs?.let { ((it + 500L) / 1000L).toInt() }
            } finally {
                // Releases the retriever even when setDataSource or extraction throws, before the
                // outer catch turns the error into null.
                retriever.release()
            }
        } catch (e: Exception) {
            XLog.w("getAudioDurationSeconds fail", e)
            null
        }
    }

    // ═══════════════════════════════════════════════
    //  对话流程
    // ═══════════════════════════════════════════════

    /**
     * 开始对话并获取开场消息；已有对话或对话已结束时直接返回 null
     */
    suspend fun startChat(): AiChatData? {
        if (_chatData.value != null || isConversationFinished) return null
        _typing.value = true
        try {
            // 随机任务模式走专用接口
            if (randomTask != null) {
                // The return sits inside try, so the finally still resets typing for the
                // random-task start.
                return startRandomTaskChat()
            }
            val req = AiChatStartRequest(
                scene = sceneTitle, keyword = keywords,
                sceneId = sceneId, conversationId = conversationId,
                sourceType = if (sceneId != null) SOURCE_TYPE_LIBRARY else null,
                chatMode = CHAT_MODE_VOICE
            )
            // Runs the start call on the IO dispatcher; its result carries isSuccess, data, status
            // and message, which the branches below use.
            val result = withContext(Dispatchers.IO) { StartVoiceChatCoroutine(this@VoiceChatViewModel, req)() }
            val data = result.data
            if (result.isSuccess && data != null) {
                // resetHistory drops any user lines queued before the start, so the history begins
                // with the opening reply.
                handleChatSuccess(data, resetHistory = true)
                return data
            } else {
                handleStartChatFailure(result.status, result.message)
            }
        } catch (e: Exception) {
            XLog.e("startChat error", e)
            handleStartChatException(e)
        } finally {
            _typing.value = false
        }
        return null
    }

    /**
     * 开场失败：429 且带有文案时视为会员次数限制，走专属弹窗，否则普通 Toast
     */
    private suspend fun handleStartChatFailure(status: Int, message: String) {
        // E.g. status 429 with "limit reached" goes to the membership event, while 429 with a
        // blank message, or any other status, becomes a toast.
        val limitMsg = if (status == 429 && message.isNotBlank()) message else null
        if (limitMsg != null) {
            _membershipLimitEvent.emit(limitMsg)
        } else {
            _toastEvent.emit(message.ifBlank { requestFailedMessage() })
        }
    }

    /**
     * 开场异常：会员限制类错误走专属弹窗，否则普通 Toast
     */
    private suspend fun handleStartChatException(error: Throwable) {
        // A non-null result marks a membership-limit error; anything else is shown as a plain
        // request error.
        val limitMsg = ApiErrorParser.membershipLimitMessage(error)
        if (limitMsg != null) {
            _membershipLimitEvent.emit(limitMsg)
        } else {
            _toastEvent.emit(buildRequestErrorMessage(error))
        }
    }

    /**
     * 发送对话：请求期间 typing 置为 true
     */
    internal suspend fun chat(): AiChatData? {
        // The caller must have added the user line first; every failure path below removes it
        // again through rollbackLastUserMessage.
        if (isConversationFinished) return null
        _typing.value = true
        try {
            // 随机任务模式
            if (randomTask != null) {
                // The random-task path does its own failure handling, and typing is still reset by
                // the finally below.
                return callRandomTaskChat()
            }
            val state = taskState
            // taskState 尚未初始化时不发起对话，并回滚刚加入 historyMessages 的用户消息
            if (state == null) {
                val rolledBack = rollbackLastUserMessage()
                if (!rolledBack.isNullOrBlank()) {
                    _retryChatEvent.emit(rolledBack)
                }
                _toastEvent.emit("任务尚未初始化，请稍后重试")
                return null
            }
            val req = buildChatRequest(state)
            // Calls the one-argument chat overload with the prepared request on IO; it is a
            // different function from this argument-less suspend chat.
            val result = withContext(Dispatchers.IO) { chat(req) }
            val data = result.data
            if (result.isSuccess && data != null) {
                handleChatSuccess(data, resetHistory = false)
                return data
            } else {
                handleChatFailure(result.message.ifBlank { requestFailedMessage() })
            }
        } catch (e: Exception) {
            XLog.e("chat error", e)
            // 异常时同样回滚用户消息并提示失败
            handleChatFailure(buildRequestErrorMessage(e))
        } finally {
            _typing.value = false
        }
        return null
    }

    /**
     * Only records the line locally and sends nothing; chat must be called next to send it. Blank
     * text is ignored.
     */
    fun sendUserText(text: String) {
        if (isConversationFinished || text.isBlank()) return
        historyMessages.add(AiMessage(role = "user", content = text))
    }

    // 语音消息：把识别出的文本作为用户消息写入历史
    fun sendUserVoice(recognizedText: String) {
        if (isConversationFinished || recognizedText.isBlank()) return
        historyMessages.add(AiMessage(role = "user", content = recognizedText))
    }

    // ═══════════════════════════════════════════════
    //  随机任务结果查询与失败上报
    // ═══════════════════════════════════════════════

    /**
     * 查询随机任务结果，结果通过 randomTaskResultEvent 发出
     */
    fun queryRandomTaskResult(recordId: Long) {
        viewModelScope.launch {
            // A result goes to randomTaskResultEvent, a failed query becomes a toast.
            GameRecordCollector(this@VoiceChatViewModel, recordId)(this)
        }
    }

    /**
     * 上报随机任务失败
     */
    fun failRandomTask(recordId: Long) {
        viewModelScope.launch {
            // Fire-and-forget: failures are only logged.
            RecordFlowCollectLambda(this@VoiceChatViewModel, recordId)()
        }
    }

    /**
     * 随机任务模式的开场：成功后重置历史并写入开场消息
     */
    internal suspend fun startRandomTaskChat(): AiChatData? {
        // Returns null without a toast when no random task is set; typing is managed by the
        // calling startChat.
        val ctx = randomTask ?: return null
        // conversationId may come from initRandomTask, so an existing random-task conversation can
        // be resumed.
        val req = AiRandomTaskStartRequest(
            background = randomTaskPrompt.background,
            tasks = randomTaskPrompt.tasks,
            aiRole = randomTaskPrompt.aiRole,
            recordId = ctx.recordId,
            taskId = ctx.taskId,
            conversationId = conversationId,
            completeExpiresAt = ctx.completeExpiresAt
        )
        val result = withContext(Dispatchers.IO) { StartRandomTaskChatLambda(this@VoiceChatViewModel, req)() }
        val data = result.data
        if (result.isSuccess && data != null) {
            handleChatSuccess(data, resetHistory = true)
            return data
        } else {
            // Unlike the scene start, a 429 here is not turned into a membership event, and no
            // history is rolled back because no user line exists yet.
            val msg = result.message.ifBlank { requestFailedMessage() }
            _toastEvent.emit(msg)
            return null
        }
    }

    /**
     * 随机任务模式下的 AI 对话
     */
    internal suspend fun callRandomTaskChat(): AiChatData? {
        val ctx = randomTask ?: return null
        // Unlike scene-mode chat, this sends even while taskState is still null.
        val req = AiRandomTaskChatRequest(
            background = randomTaskPrompt.background,
            tasks = randomTaskPrompt.tasks,
            aiRole = randomTaskPrompt.aiRole,
            messages = historyMessages.toList(),
            taskState = taskState,
            recordId = ctx.recordId,
            taskId = ctx.taskId,
            conversationId = conversationId,
            completeExpiresAt = ctx.completeExpiresAt
        )
        val result = withContext(Dispatchers.IO) { randomTaskChatCall(this@VoiceChatViewModel, req) }
        val data = result.data
        if (result.isSuccess && data != null) {
            handleChatSuccess(data, resetHistory = false)
            return data
        } else {
            handleChatFailure(result.message.ifBlank { requestFailedMessage() })
        }
        return null
    }

    /**
     * Downloads the synthesized audio into the cache and records the file so onCleared can delete
     * it; on failure it shows a toast prefixed with the TTS failure text and returns null.
     */
    suspend fun ttsFor(text: String): java.io.File? {
        return try {
            val body = withContext(Dispatchers.IO) { tts(text) }
            downloadTtsToCache(body)?.also { sessionAudioFiles.add(it) }
        } catch (e: Exception) {
            XLog.e("tts error", e)
            _toastEvent.emit("TTS失败：${buildRequestErrorMessage(e)}")
            null
        }
    }

    /**
     * Writes under cacheDir/tts_cache with a millisecond timestamp name; use closes both streams,
     * and any I/O error is logged and returns null.
     */
    private fun downloadTtsToCache(body: okhttp3.ResponseBody): java.io.File? {
        return try {
            val cacheDir = java.io.File(getApplication<Application>().cacheDir, "tts_cache")
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val file = java.io.File(cacheDir, "${System.currentTimeMillis()}.mp3")
            file.outputStream().use { output ->
                body.byteStream().use { input -> input.copyTo(output) }
            }
            file
        } catch (e: Exception) {
            XLog.e("downloadTtsToCache error", e)
            null
        }
    }

    // 任务评审：使用独立 Job 与 token 管理，可随时取消
    private var taskReviewJob: Job? = null
    /**
     * Raised by each reviewTask and each cancelTaskReview. Any result carrying an older token is
     * ignored, e.g. review 3 is running, cancel raises the token to 4, so a late response for 3 is
     * dropped.
     */
    private var taskReviewToken = 0L

    /**
     * Does nothing while a review runs, after the conversation finished, or without a taskState. A
     * missing user id or blank conversation id shows the failure toast instead of sending a
     * request.
     */
    fun reviewTask() {
        if (_reviewing.value || isConversationFinished) return
        val state = taskState ?: return
        // 登录态或会话 ID 缺失时直接提示失败，避免发起无效请求
        val userId = KvStore.getString("user_id", "") ?: ""
        val convId = conversationId?.takeIf { it.isNotBlank() }
        if (userId.isBlank() || convId == null) {
            notifyTaskReviewFailure()
            return
        }
        _reviewing.value = true
        val token = ++taskReviewToken
        // The launched job receives its token and must report back through
        // handleTaskReviewResponse and finishTaskReview with that token.
        taskReviewJob = viewModelScope.launch { TaskReviewLambda(this@VoiceChatViewModel, token, userId, state).invoke() }
    }

    /**
     * 取消正在进行的评审：递增 token 使过期结果被丢弃，并清除评审中状态
     */
    fun cancelTaskReview() {
        // Bumping the token first means a response already in flight is ignored even if the job
        // does not stop at once.
        taskReviewToken++
        taskReviewJob?.cancel(null)
        taskReviewJob = null
        _reviewing.value = false
    }

    internal fun isTaskReviewCurrent(token: Long): Boolean {
        return token == taskReviewToken
    }

    /**
     * A stale token leaves things unchanged, so an old job finishing cannot clear the reviewing
     * flag of a newer review.
     */
    internal fun finishTaskReview(token: Long) {
        if (!isTaskReviewCurrent(token)) return
        taskReviewJob = null
        _reviewing.value = false
    }

    /**
     * Counts as a failure when the call failed or the review came back without a task state; stale
     * tokens are ignored before either branch.
     */
    internal fun handleTaskReviewResponse(
        data: com.cytavio.torsarex.network.dto.AiChatReviewData?,
        success: Boolean,
        token: Long
    ) {
        if (!isTaskReviewCurrent(token)) return
        if (success && data?.taskState != null) {
            handleTaskReviewSuccess(data)
        } else {
            notifyTaskReviewFailure()
        }
    }

    /**
     * 把评审结果合并回 chatData
     */
    private fun handleTaskReviewSuccess(
        data: com.cytavio.torsarex.network.dto.AiChatReviewData
    ) {
        // Drops the review without any notice when there is no chatData, no taskState, or a blank
        // conversation id.
        val current = _chatData.value ?: return
        val state = taskState ?: return
        // conversationId 为 null 或空串时不处理
        val sanitizedConvId = conversationId?.takeIf { it.isNotBlank() } ?: return
        // A null result from apply means the review changes nothing, and the state stays as it
        // was.
        val next = ChatReviewState(
            taskState = state,
            conversationId = sanitizedConvId,
            isFinished = isConversationFinished
        ).apply(data) ?: return
        taskState = next.taskState
        isConversationFinished = next.isFinished
        // newlyCompletedGoalIds comes straight from the review response, while every other field
        // comes from the merged state.
        _chatData.value = current.copy(
            goals = next.taskState.goals,
            completedGoalIds = next.completedGoalIds,
            newlyCompletedGoalIds = data.newlyCompletedGoalIds,
            isFinished = next.isFinished,
            finishReason = next.finishReason,
            taskState = next.taskState,
            conversationId = next.conversationId
        )
    }

    /**
     * Launched because the emit suspends and callers such as reviewTask are not suspend functions.
     */
    internal fun notifyTaskReviewFailure() {
        viewModelScope.launch { emitTaskReviewFailedToast() }
    }

    /**
     * 回滚最后一条用户消息，返回被回滚掉的原文，便于界面重填输入框后重发。
     */
    private fun rollbackLastUserMessage(): String? {
        // Takes the latest user line wherever it sits, e.g. [assistant "hello", user "hi"] removes
        // and returns "hi". Returns null when no user line exists.
        val index = historyMessages.indexOfLast { it.role == "user" }
        if (index < 0) return null
        return historyMessages.removeAt(index).content
    }

    /**
     * Ignored once the conversation is finished, so a late reply is neither recorded nor shown.
     */
    private fun handleChatSuccess(data: AiChatData, resetHistory: Boolean) {
        if (isConversationFinished) return
        if (resetHistory) {
            // 开场成功后重置历史，只保留本次返回的消息
            historyMessages.clear()
        }
        historyMessages.add(AiMessage(role = data.role, content = data.content))
        data.taskState?.let { taskState = it }
        // The first id seen wins; later responses cannot change it.
        if (conversationId == null) conversationId = data.conversationId
        isConversationFinished = data.isFinished
        _chatData.value = data.copy(conversationId = conversationId)
    }

    /**
     * Used by both modes for failed turns: the removed text is re-emitted before the toast so the
     * UI can fill the input again.
     */
    internal suspend fun handleChatFailure(message: String) {
        // 把回滚掉的用户文案回弹给 UI，用户可以直接编辑再发；没有可回滚内容时不触发事件
        val rolledBackText = rollbackLastUserMessage()
        if (!rolledBackText.isNullOrBlank()) {
            _retryChatEvent.emit(rolledBackText)
        }
        _toastEvent.emit(message)
    }

    /**
     * Empty string when the assistant has not replied yet.
     */
    fun latestAssistantText(): String {
        return historyMessages.lastOrNull { it.role == "assistant" }?.content.orEmpty()
    }

    // ─── 文本分析 ───

    /**
     * 按功能分析文本，带加载状态与超时提示
     */
    suspend fun fetchAnalyse(function: Int, text: String): com.cytavio.torsarex.network.dto.AiAnalyseData? {
        if (text.isBlank()) return null
        try {
            _loading.value = true
            return fetchAnalyseInternal(function, text)
        } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            _toastEvent.emit("请求超时，请稍后重试")
        } catch (e: Exception) {
            XLog.e("Fetch analyse error", e)
            _toastEvent.emit(buildRequestErrorMessage(e))
        } finally {
            _loading.value = false
        }
        return null
    }

    /**
     * The cache is read before launching and passed in with the same trimmed key that
     * fetchAnalyseInternal uses.
     */
    fun analyse(function: Int, text: String, title: String) {
        val key = "$function|${text.trim()}"
        val cached = analyseCache[key]
        viewModelScope.launch { AnalyseAiLambda(cached, this@VoiceChatViewModel, title, function, text, key).run() }
    }

    /**
     * 纠正用户的一句话（analyse 的纠错功能 5）：第一条结果是改正后的句子（没有时用总结，再没有就是原句）；
     * 它的 metadata 里 is_correct 说明原句是否正确，translation、romanization 是译文和读音；条目标题是讲解，
     * 总结是整体点评，examples 是接下来可以练的任务。请求失败时抛出异常。
     */
    suspend fun generateCorrectTalk(text: String): CorrectTalkResponse {
        // Not wrapped in try, so network errors and the 65-second timeout reach the caller.
        val data = fetchAnalyseInternal(5, text)
        // Uses only the first item across all sections; item stays null when no section yields
        // one, and every field read from it becomes null.
        val item = data.sections.orEmpty().asSequence().flatMap(ExtractInlineCorrectionItemSequence).firstOrNull()
        val (corrected, isCorrect) = extractInlineCorrection(data, text)
        val session = CorrectTalkSession(
            corrected, item?.metadata?.get("translation"), item?.metadata?.get("romanization"),
            item?.title, data.summary, item?.examples
        )
        // CorrectedTalk receives the negation of isCorrect, and the full analysis is added as JSON
        // text.
        return CorrectTalkResponse(CorrectedTalk(!isCorrect), session, Gson().toJson(data))
    }

    // 带缓存的分析请求，超时 65 秒
    internal suspend fun fetchAnalyseInternal(function: Int, text: String): com.cytavio.torsarex.network.dto.AiAnalyseData {
        val key = "$function|${text.trim()}"
        // A cache hit returns at once, with no network call and no timeout.
        analyseCache[key]?.let { return it }
        // withTimeout throws TimeoutCancellationException after 65000 ms, which fetchAnalyse turns
        // into its timeout toast.
        val data = kotlinx.coroutines.withTimeout(65_000L) { AnalyseTextCall(this@VoiceChatViewModel, function, text)() }
        // Stored only after the call returns, so failed or timed-out requests are never cached.
        analyseCache[key] = data
        return data
    }

    /**
     * 对话总结：有新消息才重新调用总结，未发新消息直接复用缓存
     */
    fun summarizeNow() {
        // Snapshot taken at call time; messages added while the summary request runs are not part
        // of it.
        val currentHistory = historyMessages.toList()
        if (currentHistory.isEmpty()) {
            viewModelScope.launch { _toastEvent.emit("暂无聊天记录可总结") }
            return
        }
        // 以聊天记录作为缓存指纹
        val fingerprint = currentHistory.joinToString("||", transform = AiMessageFormatter)
        // Reuses the cache only when the history is unchanged and the cached summary has content;
        // otherwise a new request is sent.
        if (summaryCacheKey == fingerprint && summaryCacheData?.hasContent() == true) {
            viewModelScope.launch { emitSummaryCoroutine() }
            return
        }
        // 失败时不写缓存
        viewModelScope.launch { SummarizeChatAction(this@VoiceChatViewModel, fingerprint, currentHistory)() }
    }

    // ═══════════════════════════════════════════════
    //  语音识别
    // ═══════════════════════════════════════════════

    /** Uploads the recording and waits for its transcript; null when any step fails. */
    suspend fun asrRecognize(audioFile: File): String? =
        withContext(Dispatchers.IO, recognizeSpeechBlock(this, audioFile))

    /** 轮询异步 ASR 任务结果：最多 30 次，每次间隔 1 秒 */
    internal suspend fun pollAsrResult(taskId: String): String? {
        // At most 30 rounds with a 1-second delay after each, so about 30 seconds of waiting plus
        // request time. Statuses other than SUCCEEDED or FAILED, unsuccessful responses and
        // exceptions all lead to another round.
        repeat(30) {
            try {
                val result = withContext(Dispatchers.IO) { VoiceChatAsrTaskResultCall(this@VoiceChatViewModel, taskId)() }
                val data = result.data
                if (result.isSuccess && data != null) {
                    when (data.taskStatus) {
                        "SUCCEEDED" -> return data.results.orEmpty().firstOrNull {
                            it.subtaskStatus == "SUCCEEDED" && !it.text.isNullOrBlank()
                        }?.text
                        "FAILED" -> return null
                    }
                }
            } catch (e: Exception) { XLog.e("pollAsrResult error", e) }
            kotlinx.coroutines.delay(1000)
        }
        return null
    }

    private fun requestFailedMessage(): String {
        return getApplication<Application>().getString(R.string.ai_chat_request_failed)
    }

    internal fun taskReviewFailedMessage(): String {
        return getApplication<Application>().getString(R.string.chat_task_review_failed)
    }

    /**
     * 取异常中的错误文本用于提示，为空时回落到通用的请求失败文案
     */
    internal fun buildRequestErrorMessage(error: Throwable): String {
        // Uses the network layer's message for the error and falls back to the generic
        // request-failed text when that message is blank.
        val derived = NetworkClient.toNetworkError(error).message
        return derived.ifBlank { requestFailedMessage() }
    }

    /**
     * Deletes recorded TTS files and ignores any error from that, then resets the caches, history
     * and flags.
     */
    override fun onCleared() {
        super.onCleared()
        // 清理本次会话产生的临时音频文件，避免磁盘累积
        try {
            for (f in sessionAudioFiles) {
                if (f.exists()) f.delete()
            }
            sessionAudioFiles.clear()
        } catch (_: Exception) {}
        analyseCache.clear()
        summaryCacheKey = null
        summaryCacheData = null
        historyMessages.clear()
        taskState = null
        isConversationFinished = false
        _reviewing.value = false
        _chatData.value = null
    }

}
