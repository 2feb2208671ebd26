package stubserver

import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.network.dto.AiAnalyseItem
import com.cytavio.torsarex.network.dto.AiAnalyseRequest
import com.cytavio.torsarex.network.dto.AiAnalyseSection
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiChatEvent
import com.cytavio.torsarex.network.dto.AiChatRequest
import com.cytavio.torsarex.network.dto.AiChatReviewData
import com.cytavio.torsarex.network.dto.AiChatStartRequest
import com.cytavio.torsarex.network.dto.AiGoalItem
import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiRandomTaskChatRequest
import com.cytavio.torsarex.network.dto.AiRandomTaskStartRequest
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.network.dto.AiSummaryItem
import com.cytavio.torsarex.network.dto.AiSummaryRequest
import com.cytavio.torsarex.network.dto.AiSummarySection
import com.cytavio.torsarex.network.dto.AiTaskState

/**
 * Stand-in backend (not the real service): AiApiService's role-play chat, its task review, summary
 * and text analysis. No language model can be had here, so the "AI" is a plain stand-in that builds
 * every answer from the request:
 * - a chat about a scene sets one goal per keyword (use the word in a reply); a random task's chat
 *   sets one goal per task, and a reply of three words or more fulfils the next open one;
 * - the opener greets the user in the scene; each reply quotes what the user said, praises the goal
 *   words used and asks for the next open one; the chat ends when every goal is done (a random
 *   task then reports RANDOM_TASK_COMPLETED) or its turns run out (RANDOM_TASK_FAILED);
 * - the review re-checks the goals against everything the user said, the summary lists the user's
 *   sentences and the goals, and the analysis (v1/ai/analyse: 1 grammar, 2 similar expressions,
 *   3 translation, 4 reply advice, 5 correction) reworks the text it is given.
 * Each account keeps its conversations (Account.chats) with what was said. Starting a chat uses
 * one of the account's daily AI_CHAT quota; once it is used up the start is refused with HTTP 429 and
 * the quota's message, which the chats read as their own limit.
 */
private fun Call.useChat() = try {
    useFeature("AI_CHAT")
} catch (e: ApiError) {
    throw ApiError(429, e.message, 429)
}

fun StubServer.chatRoutes() {
    route("POST", "v1/ai/chat/start") {
        val request = body<AiChatStartRequest>()
        useChat()
        val words = request.keyword.split(',', '，', ';', ' ').map { it.trim() }.filter { it.isNotEmpty() }.distinct().take(3)
        val goals = words.mapIndexed { i, word -> ChatGoal("g${i + 1}", "在对话中用上 \"$word\"", word) }
        val chat = startChat(request.conversationId, request.scene.ifBlank { "日常对话" }, "你在「${request.scene}」，用英语和 AI 聊一聊这个场景。", goals, 2 * goals.size + 4, null)
        opener(chat, "Hi! Welcome to ${chat.scene}. Let's talk about it" +
            (if (words.isEmpty()) "." else " — try to use ${words.joinToString(", ") { "\"$it\"" }}.") + " How would you start?")
    }
    route("POST", "v1/ai/chat/random-task/start") {
        val request = body<AiRandomTaskStartRequest>()
        useChat()
        val goals = request.tasks.filter { it.isNotBlank() }.mapIndexed { i, task -> ChatGoal("t${i + 1}", task, null) }
        val chat = startChat(request.conversationId, request.background.ifBlank { "随机任务" }, request.background, goals, request.maxTurns, request.recordId)
        opener(chat, "Hi, I'm ${request.aiRole.ifBlank { "your partner" }}. ${request.background} Your first task: ${goals.firstOrNull()?.text ?: "say hello"}.")
    }
    route("POST", "v1/ai/chat") { val r = body<AiChatRequest>(); reply(r.conversationId, r.messages) }
    route("POST", "v1/ai/chat/random-task") { val r = body<AiRandomTaskChatRequest>(); reply(r.conversationId, r.messages) }
    route("POST", "v1/ai/chat/review") {
        val chat = chat(body<AiChatRequest>().conversationId)
        val before = chat.goals.filter { it.done }.map { it.id }.toSet()
        chat.said().forEach(chat::fulfil)
        chat.finished = chat.finished || chat.goals.all { it.done }
        val state = chat.state()
        AiChatReviewData(chat.id, state.goals, chat.doneIds(), chat.doneIds() - before, chat.finished, chat.finishReason(), state)
    }
    route("POST", "v1/ai/summarize") {
        val messages = body<AiSummaryRequest>().messages
        val chat = account.chats.values.lastOrNull { it.messages.firstOrNull()?.content == messages.firstOrNull()?.content }
        val sentences = messages.filter { it.role == "user" }.map { it.content.trim() }.filter { it.isNotEmpty() }
        val goals = chat?.goals.orEmpty()
        AiSummaryData(
            title = "「${chat?.scene ?: "本轮"}」对话总结",
            summary = "本轮你说了 ${sentences.size} 句英语，完成了 ${goals.count { it.done }}/${goals.size} 个目标。",
            sections = listOf(
                AiSummarySection("said", "notes", "你说过的句子", null,
                    sentences.mapIndexed { i, s -> AiSummaryItem("said_$i", "", "point", "第 ${i + 1} 句", s) }),
                AiSummarySection("goals", "notes", "对话目标", null,
                    goals.map { AiSummaryItem(it.id, "", "point", if (it.done) "已完成" else "未完成", it.text) })
            )
        )
    }
    route("POST", "v1/ai/analyse") { analyse(body()) }
}

/** A conversation as the stand-in keeps it: its goals and every message of it. */
class ChatConversation(val id: String, val scene: String, val scenario: String, val goals: List<ChatGoal>, val maxTurns: Int, val recordId: Long?) {
    val messages = mutableListOf<AiMessage>()
    var finished = false

    fun said() = messages.filter { it.role == "user" }.map { it.content }

    /** Marks what [text] fulfils: the goals whose word it uses, or (for tasks) the next open one. */
    fun fulfil(text: String): List<ChatGoal> {
        val byWord = goals.filter { !it.done && it.word != null && Regex("\\b${Regex.escape(it.word)}\\b", RegexOption.IGNORE_CASE).containsMatchIn(text) }
        val byTask = goals.firstOrNull { !it.done && it.word == null }?.takeIf { text.trim().split(Regex("\\s+")).size >= 3 }
        return (byWord + listOfNotNull(byTask)).onEach { it.done = true }
    }

    fun doneIds() = goals.filter { it.done }.map { it.id }
    fun turnsLeft() = (maxTurns - said().size).coerceAtLeast(0)
    fun finishReason() = when { !finished -> null; goals.all { it.done } -> "GOALS_COMPLETED"; else -> "MAX_TURNS" }
    fun state() = AiTaskState(scenario, goals.map { AiGoalItem(it.id, it.text, it.done) }, maxTurns)
}

class ChatGoal(val id: String, val text: String, val word: String?) {
    var done = false
}

/** A new conversation, under the id the app asks for (a random task names its own) or a new one. */
private fun Call.startChat(id: String?, scene: String, scenario: String, goals: List<ChatGoal>, maxTurns: Int, recordId: Long?) =
    ChatConversation(id?.takeIf { it.isNotBlank() } ?: "chat-${store.nextId()}", scene, scenario, goals, maxTurns, recordId).also { account.chats[it.id] = it }

private fun Call.chat(id: String?) = account.chats[id] ?: fail(404, "对话不存在")

private fun opener(chat: ChatConversation, content: String): AiChatData {
    chat.messages += AiMessage("assistant", content)
    return data(chat, content, emptyList())
}

/** Answers the last user message of [messages] (the conversation so far, as the app keeps it). */
private fun Call.reply(id: String?, messages: List<AiMessage>): AiChatData {
    val chat = chat(id)
    if (chat.finished) fail(409, "本轮对话已结束")
    val text = messages.lastOrNull { it.role == "user" }?.content?.trim() ?: fail(400, "请先说点什么")
    chat.messages.clear()
    chat.messages += messages
    val newly = chat.fulfil(text)
    val next = chat.goals.firstOrNull { !it.done }
    chat.finished = next == null || chat.turnsLeft() == 0
    // A random task whose every goal is done is completed (RandomTaskRoutes.kt reports it).
    if (next == null) store.randomTasks.records.firstOrNull { it.id == chat.recordId && it.userId == account.id && it.status == "ACCEPTED" }?.status = "COMPLETED"
    val content = buildString {
        append("You said: \"$text\". ")
        if (newly.isNotEmpty()) append("Nice — ${newly.joinToString(", ") { it.word?.let { w -> "\"$w\"" } ?: it.text }} done! ")
        append(if (next == null) "You've finished every goal, great job!" else if (chat.finished) "We're out of time for today." else "Next: ${next.word?.let { "try using \"$it\"." } ?: next.text}")
    }
    chat.messages += AiMessage("assistant", content)
    return data(chat, content, newly.map { it.id })
}

private fun data(chat: ChatConversation, content: String, newly: List<String>): AiChatData {
    val state = chat.state()
    val events = chat.recordId?.takeIf { chat.finished }?.let {
        listOf(AiChatEvent(if (chat.goals.all { g -> g.done }) "RANDOM_TASK_COMPLETED" else "RANDOM_TASK_FAILED", it))
    }.orEmpty()
    return AiChatData(
        "assistant", content, chat.scenario, state.goals, chat.doneIds(), newly, chat.finished, chat.finishReason(),
        if (chat.finished) "END" else null, chat.said().size + 1, chat.turnsLeft(), state, chat.id, events
    )
}

private fun analyse(request: AiAnalyseRequest): AiAnalyseData {
    val text = request.text.trim().ifEmpty { fail(400, "文本不能为空") }
    val words = text.split(Regex("\\s+"))
    fun item(id: String, title: String, content: String, metadata: Map<String, String> = emptyMap(), examples: List<String> = emptyList()) =
        AiAnalyseItem(id, "", "point", title, content, examples, metadata)
    fun result(title: String, summary: String?, items: List<AiAnalyseItem>) =
        AiAnalyseData(request.function, title, title, summary, listOf(AiAnalyseSection("main", "notes", title, null, items)))
    return when (request.function) {
        1 -> {
            val roles = listOf("subject" to "主语", "predicate" to "谓语", "object" to "宾语")
            val parts = listOf(words.first(), words.getOrNull(1), words.drop(2).joinToString(" ").takeIf { it.isNotEmpty() })
            result("句子分析", roles.zip(parts).filter { it.second != null }.joinToString(" + ") { it.first.second },
                roles.zip(parts).mapNotNull { (role, part) -> part?.let { item(role.first, role.second, it, mapOf("role" to role.first, "label_cn" to role.second)) } })
        }
        2 -> result("相似表达", null, listOf(
            item("s1", "更口语", "Well, ${text.replaceFirstChar { it.lowercase() }}", mapOf("usage" to "先缓一下再说，更像日常聊天")),
            item("s2", "更随意", "${text.trimEnd('.', '!', '?')}, you know?", mapOf("usage" to "结尾加 you know，和朋友聊天时用")),
            item("s3", "更真诚", "Honestly, ${text.replaceFirstChar { it.lowercase() }}", mapOf("usage" to "强调这是你的真实想法"))))
        3 -> result("翻译句子", null, listOf(item("t1", "译文", "（中文）$text")))
        4 -> result("回答建议", "可以接着对方的话说下去", listOf(item("a1", "可以这样回答",
            "That sounds great! ${request.keyword?.split(',')?.firstOrNull { it.isNotBlank() }?.let { "Let me tell you about the ${it.trim()}." } ?: "Let me tell you more."}")))
        else -> {
            val corrected = words.joinToString(" ") { if (it == "i") "I" else it }.replaceFirstChar { it.uppercase() }
                .let { if (it.last() in ".!?") it else "$it." }
            val lowerStart = text.first().isLowerCase()
            val noStop = text.last() !in ".!?"
            val loneI = "i" in words
            val fixes = listOfNotNull("首字母大写".takeIf { lowerStart }, "句末加标点".takeIf { noStop }, "i 要大写".takeIf { loneI })
            // The item's title explains what was corrected in this sentence.
            val explanation = listOfNotNull("句首的 \"${words.first()}\" 首字母要大写".takeIf { lowerStart },
                "代词 i 任何时候都写成大写的 I".takeIf { loneI }, "句末要加上标点，这里用句号".takeIf { noStop })
                .joinToString("；").ifEmpty { "\"$text\" 没有需要改正的地方" }
            result("纠正错误", fixes.joinToString("；").ifEmpty { "这句话没有问题" }, listOf(item("c1", explanation, corrected,
                mapOf("is_correct" to (corrected == text).toString()), listOf("再说一遍：$corrected"))))
        }
    }
}
