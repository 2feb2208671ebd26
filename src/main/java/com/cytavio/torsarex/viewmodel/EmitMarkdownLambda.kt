/*
 * Emits the cached analysis data, rendered as Markdown and paired with the title, on the view
 * model's markdown event stream.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiAnalyseData

class EmitMarkdownLambda(
    val viewModel: TextChatViewModel,
    val cached: AiAnalyseData,
    val title: String
)

/**
 * 发送 Markdown 事件
 */
suspend fun EmitMarkdownLambda.invoke() {
    // 发送 Markdown 内容和标题
    viewModel._markdownEvent.emit(Pair(cached.toMarkdown(), title))
}
