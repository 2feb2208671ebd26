package stubserver

import com.cytavio.torsarex.network.dto.ImageWritingCheck
import com.cytavio.torsarex.network.dto.ImageWritingCheckRequest
import com.cytavio.torsarex.network.dto.ImageWritingCheckSummary
import com.cytavio.torsarex.network.dto.ImageWritingGuide
import com.cytavio.torsarex.network.dto.ImageWritingGuideRequest
import com.cytavio.torsarex.network.dto.ImageWritingGuideResponse
import com.cytavio.torsarex.network.dto.ImageWritingInspirationItem
import com.cytavio.torsarex.network.dto.ImageWritingInspirationRequest
import com.cytavio.torsarex.network.dto.ImageWritingInspirationResponse
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import com.cytavio.torsarex.network.dto.ImageWritingSuggestion
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.network.dto.ImageWritingVocabulary
import com.cytavio.torsarex.network.dto.TtsRequest

/**
 * Stand-in backend (not the real service): the AI part of image writing (ImageWritingApiService's
 * guides, checks, translations, samples and inspirations; AiApiService's image-writing speech).
 * No language model, translator or speech engine can be had here, so every answer is a plain
 * stand-in built from the request alone: guides ask one question per sentence about the title with
 * the request's own English words as vocabulary; a check suggests what simple rules find (a
 * sentence that starts in lower case, a lone "i", a missing final stop); a translation marks the
 * asked text with its target language; samples and inspirations are made from the title, the
 * prompts and the text's words. Speech is silence as long as the text (as v1/ai/tts), and
 * recognition (of a recording uploaded as in AiRoutes.kt) "hears" the text the account last had
 * read aloud. Translations count against AI_RECOMMEND, recognition against AI_WRITING_ASR (40303
 * once used up).
 */
fun StubServer.imageWritingAiRoutes() {
    route("POST", "v1/ai/image-writings/guides") {
        val req = body<ImageWritingGuideRequest>()
        val words = englishWords(req.title + " " + req.content)
        ImageWritingGuideResponse(GUIDE_QUESTIONS.mapIndexed { i, question ->
            val vocabulary = words.filterIndexed { n, _ -> n % GUIDE_QUESTIONS.size == i }.take(3)
            ImageWritingGuide(i + 1, "第${i + 1}句：$question（${req.title}）",
                vocabulary.map { ImageWritingVocabulary(it, translated(it, "zh")) },
                vocabulary.map { "I can see $it in the picture." }, vocabulary.map { translated("I can see $it in the picture.", "zh") })
        })
    }
    route("POST", "v1/ai/image-writings/checks") {
        val req = body<ImageWritingCheckRequest>()
        val suggestions = check(req.content)
        ImageWritingCheck(req.content, ImageWritingCheckSummary(suggestions.size, suggestions.size), suggestions)
    }
    route("POST", "v1/ai/image-writings/translations") {
        val req = body<ImageWritingTranslationRequest>()
        useFeature("AI_RECOMMEND")
        ImageWritingTranslationResponse(translated(req.text.trim().ifEmpty { fail(400, "文本不能为空") }, req.targetLanguage))
    }
    route("POST", "v1/ai/image-writings/samples") {
        val req = body<ImageWritingSampleRequest>()
        val parts = req.guidePrompts.ifEmpty { listOf(req.title) }.mapIndexed { i, prompt ->
            "Sentence ${i + 1} answers \"${prompt.trim()}\"."
        }
        ImageWritingSampleResponse(parts.joinToString(" "), parts)
    }
    route("POST", "v1/ai/image-writings/inspirations") {
        val req = body<ImageWritingInspirationRequest>()
        val words = englishWords(req.title + " " + req.content).take(6)
            .map { ImageWritingInspirationItem("WORD", it, translated(it, "zh"), "I can see $it in the picture.") }
        val patterns = sentences(req.content).take(3)
            .map { ImageWritingInspirationItem("PATTERN", it, translated(it, "zh")) }
        ImageWritingInspirationResponse(req.focus, words + patterns, words, patterns)
    }
    route("POST", "v1/ai/image-writings/tts") {
        val text = body<TtsRequest>().text.trim().ifEmpty { fail(400, "文本不能为空") }
        store.imageWriting.spoken[account.id] = text
        Raw(silentMp3(text.length * 5 / 2 + 4), "audio/mpeg")
    }
    route("POST", "v1/ai/image-writings/asr-tasks") {
        useFeature("AI_WRITING_ASR")
        asrTask(store.imageWriting.spoken[account.id])
    }
    route("POST", "v1/ai/image-writings/asr-tasks/{task_id}") { asrTaskResult() }
}

private val GUIDE_QUESTIONS = listOf("图中有谁或有什么？", "他们在做什么？", "你有什么感受？")

/** The stand-in's "translation": the asked text, marked with the language it was asked in. */
fun translated(text: String, targetLanguage: String): String = "[$targetLanguage] $text"

/** The distinct English words of three letters or more in [text], in the order they come. */
private fun englishWords(text: String): List<String> =
    Regex("[A-Za-z]{3,}").findAll(text).map { it.value.lowercase() }.distinct().toList()

/** Suggestions from simple rules: a sentence's lower-case first letter, a lone "i", no final stop. */
private fun check(content: String): List<ImageWritingSuggestion> {
    val found = mutableListOf<ImageWritingSuggestion>()
    fun suggest(type: String, range: IntRange, replacement: String, why: String) {
        found += ImageWritingSuggestion("s${found.size + 1}", type, "LOW", content.substring(range), replacement, why, range.first, range.last + 1)
    }
    Regex("""(?:^|[.!?]\s+)([a-z]\w*)""").findAll(content).forEach { m ->
        val word = m.groups[1]!!
        suggest("CAPITALIZATION", word.range, word.value.replaceFirstChar { it.uppercase() }, "句首字母应大写")
    }
    Regex("""(?<=\s)i(?=[\s,.!?])""").findAll(content).filter { m -> found.none { it.startIndex == m.range.first } }
        .forEach { suggest("GRAMMAR", it.range, "I", "代词 I 应大写") }
    Regex("""(\w+)\s*$""").find(content)?.groups?.get(1)?.let { suggest("PUNCTUATION", it.range, it.value + ".", "句末缺少标点") }
    return found
}
