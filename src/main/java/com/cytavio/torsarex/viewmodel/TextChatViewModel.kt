/*
 * Runs a text conversation with an AI service, for either a library scene or a random task.
 * Conversation state is exposed as StateFlows, and one-off UI signals such as toasts, markdown,
 * summaries, membership limits, input restores and random task results go out as SharedFlows.
 * Callers set context with initScene or initRandomTask, then call startChat; sendUserMessage shows
 * the user's line at once before any request is made. callChat sends the request to the scene
 * endpoint or the random-task endpoint, and handleChatSuccess keeps taskState, conversationId and
 * the finished flag current. Task review runs apart from chat, and a generation counter discards
 * results from cancelled or superseded reviews.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import apierror.ApiErrorParser
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.ChatReviewState
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.AiApiService
import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.network.dto.AiAnalyseRequest
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiChatRequest
import com.cytavio.torsarex.network.dto.AiChatReviewData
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
import com.cytavio.torsarex.util.SceneTaskParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Holds the state of one conversation screen in memory, and onCleared resets most of it.
 */
class TextChatViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Sent as sourceType only when a sceneId is set; without a sceneId, sourceType is null.
         */
        private const val SOURCE_TYPE_LIBRARY = "LIBRARY"
        /**
         * Every scene chat request built by buildChatRequest carries this chat mode.
         */
        private const val CHAT_MODE_TEXT = "TEXT"
    }

    /**
     * These are internal rather than private, so other code in the module that holds this
     * ViewModel can reach them.
     */
    private val network = NetworkClient.getApiServices(application)
    internal val api: AiApiService = network.aiApi
    internal val gameRepository = RiveRepository(application)

    /**
     * Each update builds a new list and assigns it. A StateFlow emits only when the new value
     * differs from the old one, so changing the same list in place would not reach collectors.
     */
    private val _messages = MutableStateFlow<List<AiMessage>>(emptyList())
    val messages: StateFlow<List<AiMessage>> = _messages.asStateFlow()
    internal val _typing = MutableStateFlow(false)
    val typing: StateFlow<Boolean> = _typing.asStateFlow()
    private val _reviewing = MutableStateFlow(false)
    val reviewing: StateFlow<Boolean> = _reviewing.asStateFlow()
    private val _chatData = MutableStateFlow<AiChatData?>(null)
    val chatData: StateFlow<AiChatData?> = _chatData.asStateFlow()
    internal val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    /**
     * These SharedFlows have no replay or buffer. An event emitted while nothing collects is lost,
     * and emit suspends until every active collector has taken it.
     */
    internal val _markdownEvent = MutableSharedFlow<Pair<String, String>>()
    val markdownEvent: SharedFlow<Pair<String, String>> = _markdownEvent.asSharedFlow()
    internal val _summaryEvent = MutableSharedFlow<AiSummaryData>()
    val summaryEvent: SharedFlow<AiSummaryData> = _summaryEvent.asSharedFlow()
    @JvmField internal val _toastEvent = MutableSharedFlow<String>()
    val toastEvent: SharedFlow<String> = _toastEvent.asSharedFlow()
    private val _membershipLimitEvent = MutableSharedFlow<String>()
    val membershipLimitEvent: SharedFlow<String> = _membershipLimitEvent.asSharedFlow()
    private val _restoreInputEvent = MutableSharedFlow<String>()
    val restoreInputEvent: SharedFlow<String> = _restoreInputEvent.asSharedFlow()
    @JvmField internal val _randomTaskResultEvent = MutableSharedFlow<RandomTaskResultResponse>()
    val randomTaskResultEvent: SharedFlow<RandomTaskResultResponse> = _randomTaskResultEvent.asSharedFlow()

    internal var sceneTitle = ""
    internal var keywords = ""
    /**
     * Stays null unless initScene gets a positive id.
     */
    internal var sceneId: Long? = null
    /**
     * buildChatRequest needs this value. A reply without a task state keeps the previous value.
     */
    internal var taskState: AiTaskState? = null
    /**
     * Once set, this is kept; handleChatSuccess fills it only while it is still null.
     */
    internal var conversationId: String? = null
    /**
     * Once true, startChat, sendUserMessage, reviewTask, callChat and handleChatSuccess all return
     * early. A successful review can set it, and onCleared resets it.
     */
    private var isConversationFinished = false
    // Bumped on every review start or cancel so that stale review results are ignored.
    private var reviewGeneration = 0L
    /**
     * Kept so that cancelTaskReview can cancel the running review coroutine.
     */
    private var reviewJob: Job? = null
    internal var randomTask: AiRandomTaskContext? = null
    /**
     * Starts as the parse of null and is parsed again from taskJson in initRandomTask. It supplies
     * background, tasks and aiRole to both random-task requests.
     */
    private var randomTaskPrompt = SceneTaskParser.parseSceneConfig(null)
    /**
     * Holds the joined transcript that was last summarized. summarizeNow reuses summaryCacheData
     * only when the transcript matches exactly.
     */
    internal var summaryCacheKey: String? = null
    internal var summaryCacheData: AiSummaryData? = null

    /**
     * The key is the function number, a bar, then the trimmed text: function 2 with "  hi " gives
     * "2|hi". The map has no size limit and is emptied only in onCleared.
     */
    internal val analyseCache = mutableMapOf<String, AiAnalyseData>()

    /**
     * A sceneId of 0 or less is stored as null, which also makes buildChatRequest send a null
     * sourceType.
     */
    fun initScene(title: String, kw: String, sceneId: Long? = null) {
        sceneTitle = title
        keywords = kw
        this.sceneId = sceneId?.takeIf { it > 0L }
    }

    /**
     * Passing a null context sends callChat back to the scene endpoint and parses the prompt from
     * null.
     */
    fun initRandomTask(context: AiRandomTaskContext?, conversationId: String?) {
        randomTask = context
        this.conversationId = conversationId
        randomTaskPrompt = SceneTaskParser.parseSceneConfig(context?.taskJson)
    }

    /**
     * Does nothing once reply data exists or the conversation has ended, so a second call after
     * the first reply cannot start a new chat.
     */
    fun startChat() {
        if (_chatData.value != null || isConversationFinished) return
        viewModelScope.launch { StartTextChatLambda(this@TextChatViewModel)() }
    }

    fun sendUserMessage(text: String) {
        // The user's message is added before the request starts so it shows at once. The chat
        // calls remove it again when they get this text as failedUserText and the request fails.
        if (isConversationFinished || text.isBlank()) return
        appendUserMessage(text)
        viewModelScope.launch { SendTextChatLambda(this@TextChatViewModel, text).invoke(this) }
    }

    private fun appendUserMessage(text: String) {
        _messages.value = _messages.value.toMutableList().apply {
            add(AiMessage("user", text))
        }
    }

    /**
     * Needs no review already running, an unfinished conversation, a task state (so
     * buildChatRequest returns a request), a non-blank conversationId and a stored user_id. If any
     * is missing, only a failure toast is shown.
     */
    fun reviewTask() {
        if (_reviewing.value || isConversationFinished) return
        val request = buildChatRequest(_messages.value.toList())
        val userId = KvStore.getString("user_id", "") ?: ""
        if (
            request == null ||
            conversationId.isNullOrBlank() ||
            userId.isBlank()
        ) {
            notifyTaskReviewFailure()
            return
        }
        // The reviewing flag is set before the launch, so a second tap is ignored. The captured
        // generation lets the launched job's results be checked later.
        _reviewing.value = true
        val generation = ++reviewGeneration
        reviewJob = viewModelScope.launch { ReviewTaskLambda(this@TextChatViewModel, generation, userId, request).invoke() }
    }

    /**
     * The generation goes up first, so any result already on its way fails isTaskReviewCurrent,
     * even if the cancel does not stop the job in time.
     */
    fun cancelTaskReview() {
        reviewGeneration += 1
        reviewJob?.cancel()
        reviewJob = null
        _reviewing.value = false
    }

    /**
     * Only the current generation clears the flags, so a stale job that finishes after a newer
     * review started leaves the newer review's state alone.
     */
    internal fun finishTaskReview(generation: Long) {
        if (!isTaskReviewCurrent(generation)) return
        reviewJob = null
        _reviewing.value = false
    }

    /**
     * Stale results are dropped silently. A current result counts as success only when the flag is
     * true and taskState is non-null; anything else shows the failure toast.
     */
    internal fun handleTaskReviewResponse(data: AiChatReviewData?, success: Boolean, generation: Long) {
        if (!isTaskReviewCurrent(generation)) return
        if (success && data?.taskState != null) {
            handleTaskReviewSuccess(data)
        } else {
            notifyTaskReviewFailure()
        }
    }

    /**
     * Does nothing if there is no chat data, no task state or a blank conversationId, or if
     * ChatReviewState.apply returns null.
     */
    private fun handleTaskReviewSuccess(data: AiChatReviewData) {
        val currentData = _chatData.value ?: return
        val currentTaskState = taskState ?: return
        val currentConversationId = conversationId?.takeIf { it.isNotBlank() } ?: return
        val reviewState = ChatReviewState(
            taskState = currentTaskState,
            conversationId = currentConversationId,
            isFinished = isConversationFinished
        ).apply(data) ?: return
        taskState = reviewState.taskState
        isConversationFinished = reviewState.isFinished
        // newlyCompletedGoalIds comes straight from the review data; the other fields come from
        // the merged review state.
        _chatData.value = currentData.copy(
            taskState = reviewState.taskState,
            goals = reviewState.taskState.goals,
            completedGoalIds = reviewState.completedGoalIds,
            newlyCompletedGoalIds = data.newlyCompletedGoalIds,
            isFinished = reviewState.isFinished,
            finishReason = reviewState.finishReason,
            conversationId = reviewState.conversationId
        )
    }

    internal fun isTaskReviewCurrent(generation: Long): Boolean {
        return generation == reviewGeneration
    }

    internal fun taskReviewFailedMessage(): String {
        return getApplication<Application>().getString(R.string.chat_task_review_failed)
    }

    /**
     * The emit runs in a launched coroutine because emitting suspends and callers such as
     * reviewTask are not suspend functions.
     */
    internal fun notifyTaskReviewFailure() {
        viewModelScope.launch { TaskReviewFailedToastEmitter(this@TextChatViewModel).run() }
    }

    /**
     * Any role starting with "user" gets the user label, and every other role gets the AI label.
     * Messages are joined with "||", so a user turn followed by an assistant turn gives two
     * labelled segments.
     */
    fun summarizeNow() {
        val source = _messages.value
        if (source.isEmpty()) {
            viewModelScope.launch { _toastEvent.emit("当前暂无可总结的对话") }
            return
        }
        val raw = source.joinToString("||") { m ->
            "${if (m.role.startsWith("user")) "用户" else "AI"}说：${m.content}"
        }
        // A cached summary is reused only when the transcript is identical and the cached data has
        // content.
        if (summaryCacheKey == raw && summaryCacheData?.hasContent() == true) {
            viewModelScope.launch { SummaryEmitter(this@TextChatViewModel)(this) }
            return
        }
        viewModelScope.launch { SummarizeChatLambda(this@TextChatViewModel, raw, source)() }
    }

    internal suspend fun summarizeMessages(messages: List<AiMessage>): AiSummaryData = SummarizeMessagesLambda(this, messages).invoke()

    /**
     * Returns null for blank text or any failure. A timeout gets its own toast and must be caught
     * before the general Exception, since it is a subclass of it. The finally block clears loading
     * on every path, including the successful return.
     */
    suspend fun fetchAnalyse(function: Int, text: String): AiAnalyseData? {
        if (text.isBlank()) return null
        try {
            _loading.value = true
            return fetchAnalyseInternal(function, text)
        } catch (_: TimeoutCancellationException) {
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
     * Uses the same key format as fetchAnalyseInternal. A cache hit emits markdown without any
     * request; a miss passes the title on to analyseText.
     */
    fun analyse(function: Int, text: String, title: String) {
        val cacheKey = "$function|${text.trim()}"
        val cached = analyseCache[cacheKey]
        if (cached != null) {
            viewModelScope.launch { EmitMarkdownLambda(this@TextChatViewModel, cached, title).invoke() }
            return
        }
        analyseText(text, function, title)
    }

    fun queryRandomTaskResult(recordId: Long) {
        viewModelScope.launch { CollectGameRecordLambda(this@TextChatViewModel, recordId)() }
    }

    fun failRandomTask(recordId: Long) {
        viewModelScope.launch { LoadGameRecordAction(this@TextChatViewModel, recordId)() }
    }

    /**
     * Once the conversation has finished, this does nothing. With a random task set, it goes to
     * the random-task endpoint. The request is built from a snapshot that already holds the user
     * message added earlier. Any exception is logged and handled as a failure, which rolls back
     * that message.
     */
    internal suspend fun callChat(failedUserText: String? = null) {
        if (isConversationFinished) return
        if (randomTask != null) {
            callRandomTaskChat(failedUserText)
            return
        }
        try {
            val request = buildChatRequest(_messages.value.toList())
            if (request == null) {
                handleChatFailure(failedUserText, "任务尚未初始化，请稍后重试")
                return
            }
            // The network call runs on the IO dispatcher, and the result is handled back on the
            // caller's context.
            val result = withContext(Dispatchers.IO) { TextChatRequestLambda(this@TextChatViewModel, request)() }
            if (result.isSuccess && result.data != null) handleChatSuccess(result.data, resetMessages = false)
            else handleChatFailure(failedUserText, result.message.ifBlank { requestFailedMessage() })
        } catch (e: Exception) {
            XLog.e("Chat error", e)
            handleChatFailure(failedUserText, buildRequestErrorMessage(e))
        }
    }

    /**
     * Returns null while there is no task state. sourceType is set only when there is a sceneId.
     */
    private fun buildChatRequest(messages: List<AiMessage>): AiChatRequest? {
        val currentTaskState = taskState ?: return null
        return AiChatRequest(
            scene = sceneTitle,
            keyword = keywords,
            messages = messages,
            taskState = currentTaskState,
            sceneId = sceneId,
            conversationId = conversationId,
            sourceType = sceneId?.let { SOURCE_TYPE_LIBRARY },
            chatMode = CHAT_MODE_TEXT
        )
    }

    /**
     * Unlike the scene path, taskState can be null in this request.
     */
    internal suspend fun callRandomTaskChat(failedUserText: String?) {
        val context = randomTask ?: return
        val request = AiRandomTaskChatRequest(
            background = randomTaskPrompt.background,
            tasks = randomTaskPrompt.tasks,
            aiRole = randomTaskPrompt.aiRole,
            messages = _messages.value.toList(),
            taskState = taskState,
            recordId = context.recordId,
            taskId = context.taskId,
            conversationId = conversationId,
            completeExpiresAt = context.completeExpiresAt
        )
        try {
            val result = withContext(Dispatchers.IO) { RandomTaskChatContinuation(this@TextChatViewModel, request).run() }
            if (result.isSuccess && result.data != null) handleChatSuccess(result.data, resetMessages = false)
            else handleChatFailure(failedUserText, result.message.ifBlank { requestFailedMessage() })
        } catch (e: Exception) {
            XLog.e("Random task chat error", e)
            handleChatFailure(failedUserText, buildRequestErrorMessage(e))
        }
    }

    /**
     * A successful start replaces the message list with the opening reply alone. A failed result
     * only shows a toast. Exceptions are not caught here and pass to the caller.
     */
    internal suspend fun callRandomTaskStart() {
        val context = randomTask ?: return
        val request = AiRandomTaskStartRequest(
            background = randomTaskPrompt.background,
            tasks = randomTaskPrompt.tasks,
            aiRole = randomTaskPrompt.aiRole,
            recordId = context.recordId,
            taskId = context.taskId,
            conversationId = conversationId,
            completeExpiresAt = context.completeExpiresAt
        )
        val result = withContext(Dispatchers.IO) { RandomTaskChatAction(this@TextChatViewModel, request)(this) }
        if (result.isSuccess && result.data != null) {
            handleChatSuccess(result.data, resetMessages = true)
            return
        }
        _toastEvent.emit(result.message.ifBlank { requestFailedMessage() })
    }

    /**
     * Ignored once the conversation has finished. The first conversationId is kept, and chatData
     * is republished with it, so the UI sees one id even when a later reply carries a different
     * one.
     */
    internal fun handleChatSuccess(data: AiChatData, resetMessages: Boolean) {
        if (isConversationFinished) return
        val base = if (resetMessages) mutableListOf<AiMessage>() else _messages.value.toMutableList()
        base.add(AiMessage(data.role, data.content))
        _messages.value = base
        taskState = data.taskState ?: taskState
        conversationId = conversationId ?: data.conversationId
        isConversationFinished = data.isFinished
        _chatData.value = data.copy(conversationId = conversationId)
    }

    /**
     * Runs in this order: roll back the optimistic message, restore the text to the input box,
     * then show the toast.
     */
    private suspend fun handleChatFailure(failedUserText: String?, message: String) {
        rollbackFailedUserMessage(failedUserText)
        failedUserText?.takeIf { it.isNotBlank() }?.let { _restoreInputEvent.emit(it) }
        _toastEvent.emit(message)
    }

    /**
     * A membership limit found in the error goes to its own event; anything else becomes a generic
     * toast.
     */
    internal suspend fun handleStartChatException(error: Throwable) {
        ApiErrorParser.membershipLimitMessage(error)?.let {
            _membershipLimitEvent.emit(it)
            return
        }
        _toastEvent.emit(buildRequestErrorMessage(error))
    }

    /**
     * A blank message falls back to the generic failure string, so a 429 with no message becomes a
     * toast.
     */
    internal suspend fun handleStartChatFailure(status: Int, message: String) {
        // HTTP 429 with a message means the membership chat limit was reached.
        if (status == 429 && message.isNotBlank()) {
            _membershipLimitEvent.emit(message)
            return
        }
        _toastEvent.emit(message.ifBlank { requestFailedMessage() })
    }

    /**
     * Removes only the last user message with exactly this text. If "ok" was sent twice, only the
     * second one is removed.
     */
    private fun rollbackFailedUserMessage(failedUserText: String?) {
        if (failedUserText.isNullOrBlank()) return
        val next = _messages.value.toMutableList()
        val index = next.indexOfLast { it.role.startsWith("user") && it.content == failedUserText }
        if (index >= 0) {
            next.removeAt(index)
            _messages.value = next
        }
    }

    /**
     * Falls back to the generic failure string when the network error message is blank.
     */
    internal fun buildRequestErrorMessage(error: Throwable): String {
        return NetworkClient.toNetworkError(error).message.ifBlank { requestFailedMessage() }
    }

    private fun requestFailedMessage(): String {
        return getApplication<Application>().getString(R.string.ai_chat_request_failed)
    }

    /**
     * Checks the cache again because it can be called directly, not only through analyse. Only
     * successful results are cached; a timeout propagates and leaves the cache unchanged.
     */
    internal suspend fun fetchAnalyseInternal(function: Int, raw: String): AiAnalyseData {
        val cacheKey = "$function|${raw.trim()}"
        val cached = analyseCache[cacheKey]
        if (cached != null) return cached
        // withTimeout wraps the dispatcher switch, so the 65,000 ms limit covers the whole call
        // off the main thread.
        val data = withTimeout(65_000L) {
            withContext(Dispatchers.IO) { analyseText(function, raw) }
        }
        analyseCache[cacheKey] = data
        return data
    }

    /**
     * Matches any role that starts with "assistant" and returns the newest one, or null.
     */
    fun latestAssistantMessage(): AiMessage? = _messages.value.findLast { it.role.startsWith("assistant") }

    /**
     * Empties the messages, both caches, the task state and the chat data, and resets the finished
     * and reviewing flags.
     */
    public override fun onCleared() {
        super.onCleared()
        _messages.value = emptyList()
        analyseCache.clear()
        summaryCacheKey = null
        summaryCacheData = null
        taskState = null
        isConversationFinished = false
        _reviewing.value = false
        _chatData.value = null
    }
}
