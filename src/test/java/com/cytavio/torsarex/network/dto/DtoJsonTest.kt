/*
 * Parses literal server JSON with a default Gson instance into the network DTOs, then checks the
 * Kotlin helpers built on the parsed fields. It covers the response envelope's success flag,
 * paging fields read under either snake_case or camelCase keys, a grammar field kept as a JSON
 * tree, summary fallbacks for nested or plain content, and values for keys the reply leaves out.
 * Each test builds its input inline and no state is shared between tests.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Server replies parsed into the app's DTOs through their Gson names. */
class DtoJsonTest {
    private val gson = Gson()

    /**
     * The Type comes from an anonymous TypeToken subclass, so generic arguments such as
     * ApiResponse<LoginResponse> survive erasure; the inline reified T is what lets this one
     * helper capture them for every call.
     */
    private inline fun <reified T> parse(json: String): T = gson.fromJson(json, object : TypeToken<T>() {}.type)

    @Test
    fun loginReplyIsReadThroughTheEnvelope() {
        val ok = parse<ApiResponse<LoginResponse>>(
            """{"status":200,"message":"ok","data":{"accessToken":"a1","refreshToken":"r1","expiresIn":7200}}"""
        )
        // Status 200 gives isSuccess true here, and status 401 gives false below, with message and
        // data read from the same envelope keys either way.
        assertTrue(ok.isSuccess)
        assertEquals("a1", ok.data!!.accessToken)
        assertEquals("r1", ok.data!!.refreshToken)
        // Compared with 7200L, so the field must be a Long; a boxed Int would not be equal.
        assertEquals(7200L, ok.data!!.expiresIn)

        // A reply with no data key leaves data null, which is why the success case above reads
        // data through !!.
        val refused = parse<ApiResponse<LoginResponse>>("""{"status":401,"message":"密码错误"}""")
        assertFalse(refused.isSuccess)
        assertEquals("密码错误", refused.message)
        assertNull(refused.data)
    }

    @Test
    fun pagingAcceptsEachFieldSpelling() {
        val snake = parse<PagingResponse<SceneResponse>>(
            """{"data":[],"current_page":1,"page_size":10,"total_count":25,"total_pages":3,"has_more":true}"""
        )
        // current_page, page_size, total_count and total_pages fill currentPage, pageSize,
        // totalCount and totalPages.
        assertEquals(listOf(1, 10, 25, 3), listOf(snake.currentPage, snake.pageSize, snake.totalCount, snake.totalPages))
        assertTrue(snake.hasMore)
        // Page 1 counts as the first page, and with 3 total pages it is not the last.
        assertTrue(snake.isFirstPage())
        assertFalse(snake.isLastPage())

        // The camelCase spelling puts the item list under scenes rather than data; page 3 of
        // totalPages 3 reads as the last page.
        val camel = parse<PagingResponse<SceneResponse>>(
            """{"scenes":[],"page":3,"pageSize":10,"total":25,"totalPages":3,"hasMore":false}"""
        )
        // The scenes key still lands in data, and an empty array gives an empty list rather than
        // null.
        assertEquals(0, camel.data!!.size)
        assertEquals(listOf(3, 10, 25, 3), listOf(camel.currentPage, camel.pageSize, camel.totalCount, camel.totalPages))
        assertTrue(camel.isLastPage())

        // no total_pages: the last page is worked out from page, size and total, pages from 0
        val counted = parse<PagingResponse<SceneResponse>>("""{"page":1,"size":20,"total":40}""")
        // Worked: page 1 with size 20 covers items 20 to 39 of 40, so it is last; page 0 covers
        // items 0 to 19 and is not.
        assertTrue(counted.isLastPage())
        assertFalse(parse<PagingResponse<SceneResponse>>("""{"page":0,"size":20,"total":40}""").isLastPage())
    }

    @Test
    fun sceneDetailKeepsGrammarJsonAsAnyJsonValue() {
        val detail = parse<SceneDetailResponse>(
            """{"sceneId":9,"title":"Cafe","imageUrl":"u","categoryId":2,"category":"Food",
               "sentences_json":"[]","grammar_json":{"points":[1]},"annotations":[]}"""
        )
        // sceneId is read into serverSceneId, and sentences_json, sent as a JSON string, stays a
        // plain String.
        assertEquals(9L, detail.serverSceneId)
        assertEquals("[]", detail.sentencesJson)
        // grammar_json arrives as an object rather than a string, so the field holds a parsed JSON
        // tree, and its points array is read back from that tree.
        assertTrue(detail.grammarJson!!.isJsonObject)
        assertEquals(1, detail.grammarJson!!.asJsonObject.getAsJsonArray("points").size())
    }

    @Test
    fun summaryFallsBackToDoubleEncodedThenLegacyContent() {
        // The title is empty and content holds a second JSON document inside a string; the
        // normalizers decode it and take title and summary from it, trimming the summary's spaces.
        val nested = parse<AiSummaryData>(
            """{"title":"","content":"{\"title\":\"Ordering\",\"summary\":\"  You asked for tea. \"}"}"""
        )
        assertEquals("Ordering", nested.normalizedTitle())
        assertEquals("You asked for tea.", nested.normalizedSummary())
        assertTrue(nested.hasContent())

        // Plain-text content falls back to a fixed default title, to its first line with text,
        // trimmed, as the summary, and to a single section with id legacy_section that counts as
        // one knowledge point.
        val legacy = parse<AiSummaryData>("""{"title":"","sections":[],"content":"\n First line \nsecond"}""")
        assertEquals("对话总结", legacy.normalizedTitle())
        assertEquals("First line", legacy.normalizedSummary())
        val sections = legacy.normalizedSections()
        assertEquals("legacy_section", sections.single().id)
        assertEquals(1, legacy.knowledgePointCount())

        // text shaped like a JSON object that doesn't decode is never shown
        val broken = parse<AiSummaryData>("""{"title":"","sections":[],"content":"{not json}"}""")
        assertFalse(broken.hasContent())
        // nor is a JSON object spread over several lines, not even its first line
        val multiLine = parse<AiSummaryData>("""{"title":"","sections":[],"content":"{\n  \"note\": \"x\"\n}"}""")
        assertEquals("", multiLine.normalizedSummary())
    }

    @Test
    fun listsAndCountsMissingFromTheReplyReadAsEmptyOrTheirDefaults() {
        // Gson leaves a missing list null, whatever the Kotlin default says
        assertEquals("# Cafe", parse<AiAnalyseData>("""{"function":1,"function_name":"analyse","title":"Cafe"}""").toMarkdown())
        // The first section has no items key and the second has an empty title, so the markdown is
        // the # title, a ## heading for Tips only, then ### Tea followed by its content.
        val bare = parse<AiAnalyseData>(
            """{"function":1,"function_name":"analyse","title":"Cafe","sections":[{"id":"s","type":"t","title":"Tips"},
               {"id":"s2","type":"t","title":"","items":[{"id":"i","favorite_key":"k","type":"p","title":"Tea","content":"Hot"}]}]}"""
        )
        assertEquals("# Cafe\n\n## Tips\n\n### Tea\nHot", bare.toMarkdown())

        // A task reply without targetCount or rewards still reads as targetCount 1 and an empty
        // rewards list rather than null.
        val task = parse<SceneGrowthTaskDto>("""{"taskCode":"a","title":"t"}""")
        assertEquals(1, task.targetCount)
        assertEquals(emptyList<SceneGrowthRewardDto>(), task.rewards)
    }
}
