/*
 * Looks up English words and Chinese-to-English candidates through two Youdao endpoints: the
 * suggest endpoint, via fetchSuggestions, feeds fetchWordData and the Chinese-to-English path,
 * while the jsonapi endpoint, in fetchJsonWord, supplies phonetics and ec-dictionary translations.
 * mergeWordData prefers caller-supplied data and falls back to a single suggest lookup.
 * fetchCnToEnSuggestions splits a suggest entry's explanation into English candidates and enriches
 * each one through jsonapi. firstNonBlank and unescapeNewlines normalise the text fields along the
 * way, and the class keeps no state beyond the API service.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.api.WordApiService
import com.cytavio.torsarex.network.dto.QuickCnToEnItem
import com.cytavio.torsarex.network.dto.QuickWordData
import com.cytavio.torsarex.network.dto.YoudaoSuggestResponse

/**
 * 单词 API 仓库
 *
 * 调用链路：
 * 1) youdaoSuggest（联想）
 * 2) youdaoJsonApi（词典详情）
 */
class WordRepository(
    private val wordApi: WordApiService
) {
    // 合并前台词条和联想结果，再补全发音和释义
    suspend fun mergeWordData(
        word: String,
        foregroundData: QuickWordData?
    ): Result<QuickWordData> {
        // A foreground entry that already has a non-blank translation is returned as is, untrimmed
        // and without any network call.
        if (foregroundData != null && !foregroundData.translation.isNullOrBlank()) {
            return Result.Success(foregroundData)
        }

        // Null when suggest fails, returns no entry, or returns an entry with a blank explanation;
        // the fields below then come from foregroundData or their defaults.
        val dict = fetchWordData(word)

        // Foreground values win field by field, and the word falls back to the raw query; for
        // example, with foregroundData null and dict null the result is word.
        val finalWord = firstNonBlank(
            foregroundData?.word,
            dict?.word
        ) ?: word

        val finalUkphone = firstNonBlank(
            foregroundData?.ukphone,
            dict?.ukphone
        )

        val finalUsphone = firstNonBlank(
            foregroundData?.usphone,
            dict?.usphone
        )

        // Literal backslash-n sequences become real line breaks only after the choice is made, and
        // a missing translation becomes an empty string.
        val finalTranslation = firstNonBlank(
            foregroundData?.translation,
            dict?.translation
        ).orEmpty().unescapeNewlines()

        val merged = QuickWordData(
            word = finalWord,
            ukphone = finalUkphone,
            usphone = finalUsphone,
            translation = finalTranslation
        )

        // A translation that is still blank after merging is reported as error 404 instead of
        // returning an entry without a meaning.
        return if (merged.translation.isBlank()) {
            Result.Error(404, "未找到单词释义")
        } else {
            Result.Success(merged)
        }
    }

    /**
     * Trims and returns the first argument that is neither null nor blank, so ("  ", " cat ")
     * gives "cat"; returns null when every argument is null or blank.
     */
    private fun firstNonBlank(vararg values: String?): String? {
        values.forEach {
            if (!it.isNullOrBlank()) return it.trim()
        }
        return null
    }

    /**
     * Replaces the two characters backslash and n with a newline, then trims the outer whitespace.
     */
    private fun String.unescapeNewlines(): String =
        replace("\\n", "\n").trim()

    // 拉取联想词条列表（联想接口）
    suspend fun fetchSuggestions(word: String, size: Int): List<YoudaoSuggestResponse.Entry> {
        // A blank query returns an empty list without calling the service.
        if (word.isBlank()) return emptyList()

        val response = wordApi.youdaoSuggest(query = word, num = size, doctype = "json")
        if (!response.isSuccessful) return emptyList()

        val body = response.body()
        val code = body?.result?.code
        // A missing body or result gives a null code, which also yields an empty list; only codes
        // 0 and 200 count as success.
        if (code != 0 && code != 200) return emptyList()

        return body?.data?.entries.orEmpty()
    }

    // 拉取英文释义（suggest）
    suspend fun fetchWordData(word: String): QuickWordData? {
        // Requests a single suggestion and returns null when there is none.
        val entry = fetchSuggestions(word, 1).firstOrNull() ?: return null

        val explain = entry.explain?.trim() ?: ""
        if (explain.isBlank()) return null

        val entryWord = entry.entry?.trim()?.takeIf { it.isNotBlank() }

        // The suggest path fills no phonetics, so both stay null here.
        return QuickWordData(
            word = entryWord ?: word,
            ukphone = null,
            usphone = null,
            translation = explain.unescapeNewlines()
        )
    }

    // 拉取词典发音、释义
    internal suspend fun fetchJsonWord(word: String): QuickWordData? {
        // The third argument asks for the ec and simple dictionaries, which are the two sections
        // read from the body below.
        val jsonapiResponse = wordApi.youdaoJsonApi(
            word,
            2,
            "{\"count\":2,\"dicts\":[[\"ec\"],[\"simple\"]]}"
        )

        if (!jsonapiResponse.isSuccessful) {
            XLog.e("有道 jsonapi 请求失败: code=${jsonapiResponse.code()}, msg=${jsonapiResponse.message()}")
            return null
        }

        // A successful response with no body also yields null, and nothing is logged in that case.
        val body = jsonapiResponse.body() ?: return null
        val simpleWord = body.simple?.word?.firstOrNull()
        val ecWord = body.ec?.word?.firstOrNull()

        // Only the simple section supplies the resolved word, while each phonetic prefers simple
        // and falls back to ec.
        val resolvedWord = firstNonBlank(
            simpleWord?.returnPhrase
        ) ?: word

        val ukphone = firstNonBlank(
            simpleWord?.ukphone,
            ecWord?.ukphone
        )

        val usphone = firstNonBlank(
            simpleWord?.usphone,
            ecWord?.usphone
        )

        // Flattens the line items of the first ec word, trims them, drops blanks and duplicates,
        // and joins them one per line; with no ec data the translation is an empty string.
        val translation = ecWord
            ?.trs
            .orEmpty()
            .flatMap { it.tr.orEmpty() }
            .flatMap { it.line?.items.orEmpty() }
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString(separator = "\n")
            .unescapeNewlines()

        return QuickWordData(
            word = resolvedWord,
            ukphone = ukphone,
            usphone = usphone,
            translation = translation
        )
    }

    // 将联想词条的释义拆分为候选英文词，逐个补全为展示项
    suspend fun fetchCnToEnSuggestions(
        entry: YoudaoSuggestResponse.Entry
    ): List<QuickCnToEnItem> {
        val entryText = entry.entry?.trim() ?: ""
        // Below, the explanation is split on ASCII or full-width commas and semicolons, slashes,
        // or the standalone word "or" ("orange" stays whole); for example, "apple; fruit or pear"
        // gives apple, fruit, pear. Hyphens become spaces, and any part with a dot, digit or other
        // symbol fails the letter check.
        val explanation = entry.explain ?: ""

        // 只保留由字母和空白组成的候选词
        val candidates = Regex("\\s*(?:[,\uff0c;\uff1b/]|\\bor\\b)\\s*")
            .split(explanation)
            .mapNotNull { part ->
                part.trim().replace('-', ' ').takeIf { candidate ->
                    candidate.isNotBlank() &&
                        !candidate.contains("...") &&
                        candidate.all { it.isLetter() || it.isWhitespace() }
                }
            }
            .distinct()

        // Each candidate triggers its own jsonapi request, one after another, and the results keep
        // the candidate order.
        return candidates.mapNotNull { candidate ->
            buildCnToEnItem(
                candidateWord = candidate,
                fallbackTranslation = entryText
            )
        }
    }

    // 将中译英候选词转为最终展示项
    private suspend fun buildCnToEnItem(
        candidateWord: String,
        fallbackTranslation: String
    ): QuickCnToEnItem? {
        if (candidateWord.isBlank()) return null

        // A failed or empty jsonapi lookup still produces an item: the candidate becomes the word,
        // the suggest entry text becomes the translation, and the phonetics are null.
        val json = fetchJsonWord(candidateWord)
        return QuickCnToEnItem(
            word = json?.word?.takeIf { it.isNotBlank() } ?: candidateWord,
            ukphone = json?.ukphone,
            usphone = json?.usphone,
            translation = json?.translation?.takeIf { it.isNotBlank() }
                ?: fallbackTranslation.unescapeNewlines()
        )
    }

    // 中文查英文：联想词条逐个展开为英文候选
    suspend fun cnToEnLookup(query: String) = CnToEnLookup(this, query)()
}
