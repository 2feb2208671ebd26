package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiMessage

/**
 * 将消息格式化为 role:content
 */
internal val aiMessageFormatter = { message: AiMessage ->
    buildString {
        // Role user and content hi give user:hi; colons are not escaped.
        append(message.role)
        append(":")
        append(message.content)
    }
}
