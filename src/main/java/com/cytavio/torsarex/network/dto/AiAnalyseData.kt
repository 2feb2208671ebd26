/*
 * Holds an AI analysis result parsed with Gson and renders it as Markdown. The title becomes a
 * level-1 heading, each section a level-2 heading and each item a level-3 heading with content,
 * examples and metadata.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiAnalyseData(
    @SerializedName("function") val function: Int,
    @SerializedName("function_name") val functionName: String,
    @SerializedName("title") val title: String,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("sections") val sections: List<AiAnalyseSection> = emptyList()
) {

    /**
     * For title "A", no summary and one section "S" with item "I" whose content is "c", the result
     * is "# A\n\n## S\n\n### I\nc", because trim drops the trailing blank line.
     */
    fun toMarkdown(): String {
        val lines = mutableListOf<String>()

        if (title.isNotBlank()) {
            lines += "# $title"
            lines += ""
        }

        summary?.takeIf { it.isNotBlank() }?.let {
            lines += it.trim()
            lines += ""
        }

        sections.orEmpty().forEach { section ->
            if (section.title.isNotBlank()) {
                lines += "## ${section.title}"
            }
            if (section.summary?.isNotBlank() == true) {
                lines += section.summary.trim()
            }
            if (section.title.isNotBlank() || section.summary.isNullOrBlank().not()) {
                lines += ""
            }

            section.items.orEmpty().forEach { item ->
                lines += "### ${item.title}"
                lines += item.content.trim()

                // Blank examples and metadata entries are dropped. Each labelled block is added
                // only if something remains.
                val examples = item.examples.orEmpty().map { it.trim() }.filter { it.isNotBlank() }
                if (examples.isNotEmpty()) {
                    lines += ""
                    lines += "**示例**"
                    examples.forEach { example ->
                        lines += "- $example"
                    }
                }

                val metadataLines = item.metadata.orEmpty().entries
                    .filter { it.key.isNotBlank() && it.value.isNotBlank() }
                    .map { "- ${it.key}: ${it.value}" }
                if (metadataLines.isNotEmpty()) {
                    lines += ""
                    lines += "**补充信息**"
                    lines += metadataLines
                }

                lines += ""
            }
        }

        // Blank output implies a blank title, so the fallback yields 分析结果.
        return lines.joinToString(separator = "\n")
            .trim()
            .ifBlank { title.ifBlank { "分析结果" } }
    }
}
