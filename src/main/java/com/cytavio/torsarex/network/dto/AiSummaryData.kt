/*
 * Holds a summary decoded by Gson and gives normalized views that fall back in order: first to the
 * top-level fields, then to a summary object JSON-encoded inside the content string, then to that
 * content as plain text. The normalized title, summary and sections each re-parse the nested JSON
 * on every call, so hasContent and knowledgePointCount repeat that parse.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class AiSummaryData(
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("summary") val summary: String? = null,
    @field:SerializedName("sections") val sections: List<AiSummarySection> = emptyList(),
    @field:SerializedName("content") val legacyContent: String? = null
) {
    /**
     * True when a section keeps a non-blank item after normalization or a summary fallback yields
     * text; content of just "{}" gives false, since the nested parse is empty and JSON-shaped text
     * is never used as plain text.
     */
    fun hasContent(): Boolean = normalizedSections().isNotEmpty() || normalizedSummary().isNotBlank()

    fun normalizedSummary(): String {
        val primary = summary?.trim().orEmpty()
        if (primary.isNotBlank()) return primary
        val nested = nestedStructuredData()?.summary?.trim().orEmpty()
        if (nested.isNotBlank()) return nested
        // Takes the first non-blank line of plain-text content, e.g. "\n  Key point\nMore" gives
        // "Key point"; content that is brace-wrapped as a whole, or whose first line is, yields an
        // empty string.
        val legacySummary = legacyContent
            ?.takeUnless(::looksLikeJsonObject)
            ?.lineSequence()
            ?.map { it.trim() }
            ?.firstOrNull { it.isNotBlank() }
            ?.takeUnless(::looksLikeJsonObject)
        return legacySummary.orEmpty()
    }

    fun normalizedTitle(): String {
        val primary = title.trim()
        if (primary.isNotBlank()) return primary
        val nestedTitle = nestedStructuredData()?.title?.trim().orEmpty()
        return nestedTitle.ifBlank { "对话总结" }
    }

    fun normalizedSections(): List<AiSummarySection> {
        // 1. 尝试当前对象的 sections
        val sections = normalizeStructuredSections(sections)
        if (sections.isNotEmpty()) return sections

        // 2. 尝试嵌套结构 (处理双重编码)
        val nestedSections = normalizeStructuredSections(nestedStructuredData()?.sections.orEmpty())
        if (nestedSections.isNotEmpty()) return nestedSections

        // 3. 兜底：将旧版字符串内容转换为单一 Section
        val legacy = legacyContent?.trim().orEmpty()
        // Plain content becomes one synthetic section holding the whole trimmed text as a single
        // item; brace-wrapped content that failed to parse or parsed empty is dropped rather than
        // shown raw.
        if (legacy.isNotBlank() && !looksLikeJsonObject(legacy)) {
            return listOf(
                AiSummarySection(
                    id = "legacy_section",
                    type = "notes",
                    title = "对话总结",
                    items = listOf(
                        AiSummaryItem(
                            id = "legacy_item_1",
                            type = "point",
                            title = "核心内容",
                            content = legacy
                        )
                    )
                )
            )
        }

        return emptyList()
    }

    /**
     * Counts items only after normalization, so items with blank content and sections left empty
     * add nothing.
     */
    fun knowledgePointCount(): Int {
        return normalizedSections().sumOf { section ->
            section.items.size
        }
    }

    /**
     * Only one level is unwrapped: callers read the nested object's raw fields, not its normalized
     * views, so JSON inside the nested content is not parsed again.
     */
    private fun nestedStructuredData(): AiSummaryData? {
        val candidate = legacyContent?.trim().orEmpty()
        if (!looksLikeJsonObject(candidate)) return null
        // Malformed JSON such as "{not json}" throws inside runCatching and becomes null instead
        // of failing the caller.
        return runCatching {
            gson.fromJson(candidate, AiSummaryData::class.java)
        }.getOrNull()
            ?.takeIf { nested ->
                nested !== this &&
                    (nested.title.isNotBlank() || !nested.summary.isNullOrBlank() || nested.sections.isNotEmpty() || !nested.legacyContent.isNullOrBlank())
            }
    }

    /**
     * Removes items whose trimmed content is blank and sections with no items left; the kept ones
     * are copies with trimmed text, blank examples removed and a blank section summary set to
     * null, while ids and types stay as they are.
     */
    private fun normalizeStructuredSections(source: List<AiSummarySection>): List<AiSummarySection> {
        return source.mapNotNull { section ->
            val items = section.items.mapNotNull { item ->
                val content = item.content.trim()
                if (content.isBlank()) return@mapNotNull null
                item.copy(
                    title = item.title.trim(),
                    content = content,
                    examples = item.examples.mapNotNull { example ->
                        example.trim().takeIf { it.isNotBlank() }
                    },
                    metadata = item.metadata.mapNotNull { entry ->
                        val key = entry.key.trim()
                        val value = entry.value.trim()
                        // Drops entries whose key or value trims to blank; if two keys trim to the
                        // same text, toMap keeps the later one.
                        if (key.isBlank() || value.isBlank()) null else key to value
                    }.toMap()
                )
            }
            if (items.isEmpty()) return@mapNotNull null
            section.copy(
                title = section.title.trim(),
                summary = section.summary?.trim()?.takeIf { it.isNotBlank() },
                items = items
            )
        }
    }

    /**
     * A shape check only: "{ x }" passes, while "[1]" or text with braces only in the middle
     * fails, and no JSON syntax is validated.
     */
    private fun looksLikeJsonObject(text: String): Boolean {
        val trimmed = text.trim()
        return trimmed.startsWith("{") && trimmed.endsWith("}")
    }

    companion object {
        /**
         * One Gson instance serves all nested parses; Gson instances are thread-safe, so
         * concurrent calls can share it.
         */
        private val gson = Gson()
    }
}
